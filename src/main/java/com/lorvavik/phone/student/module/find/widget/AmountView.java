/*
 * A quantity picker made of a decrease button, an amount text and an increase button, keeping an
 * integer amount between 1 and goods_storage. Clicks step the amount by one and rewrite the text.
 * Any text change passes through afterTextChanged, which parses the text and clamps it by
 * rewriting the text, and it reports in-range values to the registered OnAmountChangeListener.
 * setBtnColor recolours each button by whether its limit is reached.
 */
package com.lorvavik.phone.student.module.find.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.phone.student.module.find.R;

public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Starts at 1, the lowest value clicks and edits allow.
     */
    private int amount = 1;

    private TextView etAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    private OnAmountChangeListener mListener;

    /**
     * Upper bound for the amount, default 10; setGoods_storage only stores it, so the current
     * amount and colours are checked against a new bound at the next click or edit.
     */
    private int goods_storage = 10;


    public int getAmount() {
        return amount;
    }

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root adds the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = (TextView) findViewById(R.id.etAmount);
        btnDecrease = (Button) findViewById(R.id.btnDecrease);
        btnIncrease = (Button) findViewById(R.id.btnIncrease);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AmountView);
        int btnWidth = typedArray.getDimensionPixelSize(R.styleable.AmountView_btnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Defaults: buttons wrap their content, and the text is 80 pixels wide because
        // getDimensionPixelSize returns its default unchanged. A size of 0 means the attribute was
        // absent, and the layout's own text size stays.
        int tvWidth = typedArray.getDimensionPixelSize(R.styleable.AmountView_tvWidth, 80);
        int tvTextSize = typedArray.getDimensionPixelSize(R.styleable.AmountView_tvTextSize, 0);
        int btnTextSize = typedArray.getDimensionPixelSize(R.styleable.AmountView_btnTextSize, 0);
        typedArray.recycle();

        // One LayoutParams instance is shared by both buttons, so they always get the same width
        // and the full height.
        LinearLayout.LayoutParams btnLp = new LayoutParams(btnWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(btnLp);
        btnIncrease.setLayoutParams(btnLp);
        if (btnTextSize != 0) {
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }
        LinearLayout.LayoutParams tvLp = new LayoutParams(tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        etAmount.setLayoutParams(tvLp);

        if (tvTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDecrease) {
            if (amount > 1) {
                --amount;
                // setText also runs afterTextChanged, which reports the new amount, so the
                // listener below receives the same value a second time.
                etAmount.setText(amount + "");
            }
        } else if (v.getId() == R.id.btnIncrease) {
            if (amount < goods_storage) {
                ++amount;
                etAmount.setText(amount + "");
            }
        }

        // Colouring and the listener call run on every click, even when a limit blocked the
        // change; for example, pressing decrease at amount 1 reports 1 again.
        setBtnColor(amount);

        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cleared text is ignored: amount keeps its last value and the listener is not called.
        if (s.toString().isEmpty()) {
            return;
        }

        // Text that does not parse as an int is treated as above the stock.
        int amt;
        try {
            amt = Integer.valueOf(s.toString());
        } catch (NumberFormatException e) {
            amt = Integer.MAX_VALUE;
        }
        // amount briefly holds the raw value, such as 0 or Integer.MAX_VALUE. The setText below
        // re-enters this method with the clamped text, which overwrites it. Example with
        // goods_storage 10: typing 25 stores 25 and writes "10", and the nested call stores 10 and
        // reports it.
        this.amount = amt;
        // Typed values below 1 are raised to 1 and values above goods_storage lowered to it.
        if (amt < 1) {
            etAmount.setText("1");
        } else if (amt > goods_storage) {
            // Clamp to the stock; the resulting text change notifies the listener
            etAmount.setText(goods_storage + "");
        } else {

            if (mListener != null) {
                mListener.onAmountChange(this, amt);
            }
        }
    }

    /**
     * The decrease button takes the first colour at or below 1 and the second above it; the
     * increase button likewise switches at goods_storage.
     */
    private void setBtnColor(int amount) {
        if (amount <= 1) {
            btnDecrease.setTextColor(Color.parseColor("#BCC3CA"));
        } else {
            btnDecrease.setTextColor(Color.parseColor("#494949"));
        }
        if (amount >= goods_storage) {
            btnIncrease.setTextColor(Color.parseColor("#BCC3CA"));
        } else {
            btnIncrease.setTextColor(Color.parseColor("#494949"));
        }
    }
}
