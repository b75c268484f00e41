/*
 * Shows a web page inside the home screen, with its URL and toolbar title taken from the fragment
 * arguments "url" and "title". onCreateView inflates the layout only the first time, and
 * onActivityCreated then binds the WebView once, sets up the ActHome toolbar and starts the load
 * on every call. loadWebView opens the loader from CommonUtils and hides the WebView. The inner
 * client shows the view again and closes the loader when a page finishes. The host activity must
 * be an ActHome, because the fragment casts its context to that type.
 */
package com.melrozo.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrozo.R;
import com.melrozo.activity.ActHome;
import com.melrozo.helpers.CommonUtils;
import com.melrozo.helpers.CustomeProgressDialog;
import com.melrozo.helpers.HorizontalDottedProgress;

public class FragTermsCondition extends Fragment {

    private View rootView;


    private Context mContext;
    private boolean mAlreadyLoaded;

    private WebView webview;
    private CustomeProgressDialog customeProgressDialog;
    private HorizontalDottedProgress progressBar;
    private String url;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // same tree and WebView are returned instead of a new layout.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_terms, container, false);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read again on each call; with no arguments, url and title keep their
        // earlier values, which start as null.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
        }
        // Views are bound once per instance, a restored one included.
            if (!mAlreadyLoaded) {

                mContext = getActivity();
                mAlreadyLoaded = true;
                initViews();
            }
        // mContext is assigned only in the first-load branch, so it is null here only if
        // getActivity() returned null at that point.
        if (mContext != null) {
            ((ActHome) mContext).setToolbarHeader(title);
            ((ActHome) mContext).hideRightIcon();
            ((ActHome) mContext).showBackIcon();
            // This runs on every onActivityCreated, so the page is requested again each time, even
            // though the views were bound only once.
            loadWebView();
        }

    }

    private void initViews() {
        webview = rootView.findViewById(R.id.webview);
    }

    private void loadWebView() {

        CommonUtils.showLoader(mContext);

        // Kept hidden until the requested page has finished loading
        webview.setVisibility(View.INVISIBLE);
        // A new client is attached on each load, so the finish callback always refers to this
        // fragment's WebView.
        webview.setWebViewClient(new MyWebViewClient(mContext, webview));
        // Scripts on the loaded page are allowed to run in this WebView.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }

    /**
     * This is a non-static inner class, so its callbacks can read the enclosing fragment's
     * mContext.
     */
    public class MyWebViewClient extends WebViewClient {

        private Context laiContext;
        private WebView mWebView;

        public MyWebViewClient(Context context, WebView webview) {
            this.laiContext = context;
            mWebView = webview;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Page starts are only printed to standard output and change nothing on screen.
            System.out.println("ON Page Start " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            System.out.println(url + "........url..............");

            // Any finished page, the requested one or one it redirects to, shows the view and
            // closes the loader.
            mWebView.setVisibility(View.VISIBLE);
            CommonUtils.showDismiss(mContext);

        }


    }

}
