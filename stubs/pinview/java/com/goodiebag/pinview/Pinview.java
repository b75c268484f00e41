/*
 * Stand-in for the com.goodiebag pinview library, which is not available to this build. Written
 * from its callers in this app: only the members they use, with the behaviour they rely on.
 */
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A horizontal row of one-character EditText boxes for entering a pin. Its children are those
 * EditTexts only, in order. Typing a character moves the focus to the next box, and Delete in an
 * empty box goes back to the previous one. When every box holds a character the
 * PinViewEventListener is told.
 */
public class Pinview extends LinearLayout {

    /**
     * Told when all boxes are filled. fromUser is true for typing and false for setValue.
     */
    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private static final int DEFAULT_PIN_LENGTH = 4;
    private static final int BOX_SIZE_DP = 48;
    private static final int BOX_MARGIN_DP = 4;
    private static final int TEXT_SIZE_SP = 20;

    /**
     * The pin length is always four in this stub, and the attrs passed to the constructor are
     * ignored. The library's Pinview, by contrast, takes pinLength, box size, input type and other
     * settings from XML attributes.
     */
    private final int mPinLength = DEFAULT_PIN_LENGTH;
    private final EditText[] mBoxes = new EditText[DEFAULT_PIN_LENGTH];
    private PinViewEventListener mListener;
    /**
     * Set while setValue writes the boxes, so their watchers neither move focus nor report.
     */
    private boolean mSettingValue = false;

    public Pinview(Context context) {
        super(context);
        init(context);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        int boxSize = dp(BOX_SIZE_DP);
        int margin = dp(BOX_MARGIN_DP);
        for (int i = 0; i < mPinLength; i++) {
            EditText box = new EditText(context);
            LayoutParams params = new LayoutParams(boxSize, boxSize);
            params.setMargins(margin, 0, margin, 0);
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            box.setPadding(0, 0, 0, 0);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setSingleLine(true);
            // Selecting the character on focus lets a new keystroke replace it.
            box.setSelectAllOnFocus(true);
            box.setImeOptions(i == mPinLength - 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
            box.addTextChangedListener(new BoxWatcher(i));
            box.setOnKeyListener(new BoxKeyListener(i));
            mBoxes[i] = box;
            addView(box);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The characters of all boxes joined in order; empty boxes add nothing.
     */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : mBoxes) {
            value.append(box.getText().toString());
        }
        return value.toString();
    }

    /**
     * Puts one character of value in each box from the first; boxes past its end are emptied and
     * extra characters are dropped. A value that fills every box is reported with fromUser false.
     */
    public void setValue(String value) {
        String text = value == null ? "" : value;
        mSettingValue = true;
        try {
            for (int i = 0; i < mPinLength; i++) {
                mBoxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
            }
        } finally {
            mSettingValue = false;
        }
        if (hasFocus()) {
            focusBox(Math.min(text.length(), mPinLength - 1));
        }
        if (isComplete() && mListener != null) {
            mListener.onDataEntered(this, false);
        }
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        mListener = listener;
    }

    private boolean isComplete() {
        for (EditText box : mBoxes) {
            if (box.getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    private void focusBox(int index) {
        mBoxes[index].requestFocus();
    }

    private class BoxWatcher implements TextWatcher {

        private final int mIndex;

        BoxWatcher(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mSettingValue || s.length() == 0) {
                return;
            }
            if (mIndex < mPinLength - 1) {
                focusBox(mIndex + 1);
            }
            if (isComplete() && mListener != null) {
                mListener.onDataEntered(Pinview.this, true);
            }
        }
    }

    /**
     * Delete in an empty box empties the previous box and moves the focus there.
     */
    private class BoxKeyListener implements OnKeyListener {

        private final int mIndex;

        BoxKeyListener(int index) {
            mIndex = index;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && mBoxes[mIndex].getText().length() == 0 && mIndex > 0) {
                mBoxes[mIndex - 1].setText("");
                focusBox(mIndex - 1);
                return true;
            }
            return false;
        }
    }
}
