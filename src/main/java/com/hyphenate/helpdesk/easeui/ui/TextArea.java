/*
 * Builds a multi-line text box with an optional character counter in its bottom-right corner,
 * configured from TextAreaAttr XML attributes. The constructor calls init, which adds an EditText
 * and a counter TextView to this FrameLayout, reads the attributes and styles the editor. If a
 * positive limit is set and the counter is shown, a length filter caps input and a text watcher
 * redraws the counter as "current/limit" on every change.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.helpdesk.R;

public class TextArea extends FrameLayout {
    /**
     * Created in init and exposed through getEditText, so callers can read or change the entered
     * text.
     */
    private EditText editText;

    /**
     * The only constructor, the one layout inflation uses, so the view is meant to be declared in
     * XML with its attributes.
     */
    public TextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditText getEditText(){
        return editText;
    }

    private void init(AttributeSet attrs) {
        /**
         * 初始化子控件
         */
        editText = new EditText(getContext());
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int tpadding = Dp2Px(getContext(), 15);
        int hpadding = Dp2Px(getContext(), 15);
        int bpadding = Dp2Px(getContext(), 23);
        // The bottom padding adds 23dp to the usual 15dp, so typed text stops above the counter
        // that sits over the editor's lower edge.
        editText.setPadding(hpadding, tpadding, hpadding, bpadding + tpadding);
        this.addView(editText);

        // Added after the EditText, so it draws on top of it in the frame.
        final TextView limitText = new TextView(getContext());
        limitText.setTextSize(12);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = params.bottomMargin = Dp2Px(getContext(), 15);
        limitText.setLayoutParams(params);
        this.addView(limitText);
        /**
         * 加载控件属性
         */
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextAreaAttr);

        // Defaults to -1, which turns off both the counter and the length cap at the early return
        // below.
        final int limit = typedArray.getInteger(R.styleable.TextAreaAttr_ta_limit, -1);
        boolean showLimit = typedArray.getBoolean(R.styleable.TextAreaAttr_ta_show_limit, true);
        final int limitLeftColorNormal, limitLeftColorMax;
        limitLeftColorNormal = typedArray.getColor(R.styleable.TextAreaAttr_ta_limit_text_color_left_normal, getResources().getColor(R.color.common_text_secondary));
        limitLeftColorMax = typedArray.getColor(R.styleable.TextAreaAttr_ta_limit_text_color_left_max, Color.parseColor("#C47272"));
        // The default is 12dp in pixels, since getDimensionPixelSize returns pixels; with density
        // 2.0 that is 24px.
        int limitSize = typedArray.getDimensionPixelSize(R.styleable.TextAreaAttr_ta_limit_text_size, (int) (12 * getResources().getDisplayMetrics().density));

        String hint = typedArray.getString(R.styleable.TextAreaAttr_ta_hint);
        int hintColor = typedArray.getColor(R.styleable.TextAreaAttr_ta_hint_color, Color.parseColor("#435074"));
        int textColor = typedArray.getColor(R.styleable.TextAreaAttr_ta_text_color, getResources().getColor(R.color.common_text_main));
        int textSize = typedArray.getDimensionPixelSize(R.styleable.TextAreaAttr_ta_text_size, (int) (14 * getResources().getDisplayMetrics().density));
        typedArray.getResourceId(R.styleable.TextAreaAttr_ta_background, R.drawable.bg_text_area);

        int limitColor = typedArray.getColor(R.styleable.TextAreaAttr_ta_limit_text_color, Color.parseColor("#435074"));
        // Every attribute is read into a local before the TypedArray is recycled, so nothing
        // touches it afterwards.
        typedArray.recycle();
        /**
         * 设置控件属性
         */
        editText.setHint(hint);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);
        // The size is already in pixels, so COMPLEX_UNIT_PX stops Android from scaling it a second
        // time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setBackground(null);
        setBackgroundColor(Color.parseColor("#ffffff"));

        // With no positive limit, or with the counter hidden, the counter view stays empty and
        // input is not capped.
        if (limit <= 0 || !showLimit) return;
        limitText.setText("0/" + limit);
        limitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, limitSize);
        limitText.setTextColor(limitColor);
        // The filter keeps typed text at or below limit characters, so the watcher below only sees
        // lengths from 0 to limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the editor's full length rather than the changed range, so pasting or
                // deleting several characters at once still gives the right count.
                int curLength = editText.getText().length();
                boolean isReach = curLength == limit;
                if (curLength == 0) {
                    limitText.setText("0/" + limit);
                    limitText.setTextColor(Color.parseColor("#bbbbbb"));
                } else if (isReach) {
                    // At the cap the current number takes the "max" colour, e.g. limit 200 shows
                    // "200/200" with "200" in that colour.
                    limitText.setText(getCountColorText(limit, limit, limitLeftColorMax, Color.parseColor("#bbbbbb")));
                } else {
                    limitText.setText(getCountColorText(curLength, limit, limitLeftColorNormal, Color.parseColor("#bbbbbb")));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取数字颜色不同的字符串
     */
    private SpannableString getCountColorText(int curLength, int limit, int colorLeft, int colorRight) {
        // Example: curLength 5 and limit 100 give "5/100", where span 0–1 colours "5" and span 1–5
        // colours "/100".
        String left = "" + curLength;
        String str = left + "/" + limit;
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(colorLeft), 0, left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(colorRight), left.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 将dp转换为对应的像素px
     */
    private int Dp2Px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // plus 0.5 gives 23.
        return (int) (dp * scale + 0.5f);
    }
}
