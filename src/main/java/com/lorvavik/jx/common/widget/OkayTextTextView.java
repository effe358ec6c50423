/*
 * Compound row view that inflates a two-text layout into itself and fills both sides from optional
 * string resources in XML attributes; only the right text can be replaced later, through
 * setTvRight.
 */
package com.lorvavik.jx.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.jx.R;

/**
 * 类型：text + text
 */

public class OkayTextTextView extends LinearLayout {

    Context context;
    AttributeSet attrs;
    private TextView tvLeft;
    private TextView tvRight;

    public OkayTextTextView(Context context) {
        this(context, null);
    }

    public OkayTextTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init() has to run before the attributes are read, because it is what assigns tvLeft and
     * tvRight. A resource id of 0 means that attribute was not given, so that side keeps whatever
     * text the inflated layout already has.
     */
    public OkayTextTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.text_textview_attrs, 0, 0);
        if (typedArray != null) {
            int leftStrRes = typedArray.getResourceId(0, 0);
            int rightStrRes = typedArray.getResourceId(1, 0);
            if (leftStrRes != 0) {
                tvLeft.setText(getResources().getString(leftStrRes));
            }
            if (rightStrRes != 0) {
                tvRight.setText(getResources().getString(rightStrRes));
            }
            typedArray.recycle();
        }
    }

    public void setTvRight(String content) {
        tvRight.setText(content);
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_text_textview, this);
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
    }
}
