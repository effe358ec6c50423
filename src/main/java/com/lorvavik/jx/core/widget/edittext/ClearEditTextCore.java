/*
 * Edit text that keeps the right compound drawable it was given at construction and shows it only
 * while the field is focused and not empty. The constructor, every text change and every focus
 * change call updateClearIcon to decide again. An up-touch on the drawable's area clears the text,
 * and the watcher then hides the icon.
 */
package com.lorvavik.jx.core.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field that shows its right-hand drawable as a clear button while it has focus and text;
 * a tap on that drawable empties the field. setInputNumber limits the length of the text.
 */
public class ClearEditTextCore extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditTextCore(Context context) {
        this(context, null);
    }

    public ClearEditTextCore(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditTextCore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right-hand drawable (the order is left, top, right, bottom); null here
        // turns the whole clear feature off.
        clearDrawable = getCompoundDrawables()[2];
        // Called by hand because text set from XML during super's constructor arrives before the
        // watcher below is added.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Replaces every filter set before; for example, 11 lets at most 11 characters be typed or
     * pasted.
     */
    public void setInputNumber(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The x range is the strip between the text area and the right padding, where the drawable
        // sits. With width 600, paddingRight 20 and totalPaddingRight 78, a tap at x 540 clears
        // the text and a tap at 590 does not. Only ACTION_UP is checked, and consuming it keeps
        // the tap from reaching the text.
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // The left, top and bottom drawables stay as they are; only the right slot swaps between
        // the saved drawable and null.
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }
}
