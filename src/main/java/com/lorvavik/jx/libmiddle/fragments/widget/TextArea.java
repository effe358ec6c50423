/*
 * Multi-line text input with an optional character counter, styled entirely from XML attributes.
 * init builds an EditText that fills the frame and a small TextView pinned to the bottom-right
 * corner, then reads the TextAreaAttr values. When a positive limit is set and the counter is
 * enabled, it installs a length filter plus a watcher that redraws the counter after each edit.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;

public class TextArea extends FrameLayout {

    private EditText editText;

    /**
     * Only this attribute-set constructor exists, and init takes all of its styling from attrs.
     */
    public TextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditText getEditText() {return editText;}

    private void init(AttributeSet attrs) {
        editText = new EditText(getContext());
        editText.setGravity(Gravity.LEFT | Gravity.TOP);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int verticalPadding = SizeComomUtils.Dp2Px(getContext(), 7);
        int horizontalPadding = SizeComomUtils.Dp2Px(getContext(), 8);
        // The extra 23 dp of bottom padding keeps typed text clear of the counter overlaid in the
        // corner.
        editText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding + SizeComomUtils.Dp2Px(getContext(), 23));
        addView(editText);
        final TextView limitText = new TextView(getContext());
        // This 12 sp size is replaced by limitTextSize only when the counter is shown.
        limitText.setTextSize(12);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.rightMargin = lp.bottomMargin = SizeComomUtils.Dp2Px(getContext(), 10);
        limitText.setLayoutParams(lp);
        addView(limitText);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TextAreaAttr);
        // The default of -1, or any value below 1, disables both the counter and the length filter
        // and leaves limitText empty.
        final int limit = ta.getInteger(R.styleable.TextAreaAttr_ta_limit, -1);
        boolean showLimit = ta.getBoolean(R.styleable.TextAreaAttr_ta_show_limit, true);
        int limitTextSize = ta.getDimensionPixelSize(R.styleable.TextAreaAttr_ta_limit_text_size, (int) (12 * getResources().getDisplayMetrics().density));
        String hint = ta.getString(R.styleable.TextAreaAttr_ta_hint);
        int hintColor = ta.getColor(R.styleable.TextAreaAttr_ta_hint_color, Color.parseColor("#435074"));
        int textColor = ta.getColor(R.styleable.TextAreaAttr_ta_text_color, getResources().getColor(R.color.common_text_main));
        int textSize = ta.getDimensionPixelSize(R.styleable.TextAreaAttr_ta_text_size, (int) (14 * getResources().getDisplayMetrics().density));
        int background = ta.getResourceId(R.styleable.TextAreaAttr_ta_background, R.drawable.bg_text_area);
        final int leftColorNormal = ta.getColor(R.styleable.TextAreaAttr_ta_limit_text_color_left_normal, getResources().getColor(R.color.common_text_secondary));
        final int leftColorMax = ta.getColor(R.styleable.TextAreaAttr_ta_limit_text_color_left_max, Color.parseColor("#C47272"));
        final int rightTextColor = ta.getColor(R.styleable.TextAreaAttr_ta_limit_text_color_right, Color.parseColor("#435074"));
        ta.recycle();
        editText.setHint(hint);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The EditText's own background is removed so that only the frame's background resource
        // shows.
        editText.setBackground(null);
        setBackgroundResource(background);
        if (limit > 0 && showLimit) {
            limitText.setText("0/" + limit);
            limitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitTextSize);
            limitText.setTextColor(rightTextColor);
            // The filter blocks input beyond limit characters, so the length can reach limit but
            // never exceed it.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Three cases: empty text shows a plain 0/limit; a length equal to limit
                    // colors the count with leftColorMax; anything else uses leftColorNormal. With
                    // limit 200 and 37 characters the counter reads 37/200, with 37 in the normal
                    // color. The /limit suffix is appended unstyled, so it takes the TextView's
                    // rightTextColor.
                    boolean over = editText.getText().length() == limit;
                    int len = editText.getText().length();
                    if (len == 0) {
                        limitText.setText("0/" + limit);
                    } else {
                        if (over) {
                            limitText.setText(getCountColorText(limit, leftColorMax));
                            limitText.append("/" + limit);
                        } else {
                            limitText.setText(getCountColorText(len, leftColorNormal));
                            limitText.append("/" + limit);
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps the decimal count in a color span covering the whole string, so that a later append
     * adds an uncolored suffix.
     */
    private SpannableString getCountColorText(int len, int color) {
        String text = len + "";
        SpannableString str = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        str.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
}
