/*
 * Wraps Dialog so every loader gets the same theme, no title bar and a given layout.
 * CommonUtils.showLoader creates a new one per call and closes it through showDismiss.
 */
package com.melrozo.helpers;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.melrozo.R;

/**
 * Loading dialog whose content is the given layout, set in the constructor so callers can look
 * up its views (e.g. R.id.progressBar) before show(). It cannot be cancelled by Back or by a
 * touch outside; the caller dismisses it when its request ends.
 */
public class CustomeProgressDialog extends Dialog {

    public CustomeProgressDialog(Context context, int layoutResId) {
        super(context, R.style.CustomDialogTheme);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
