package com.lorvavik.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.pickerview.lib.WheelView;
import com.lorvavik.pickerview.view.WheelOptions;

import java.util.List;

/**
 * Option picker shown at the bottom of a container: one to three linked wheels under a bar with
 * cancel, title and submit. Submit reports the selected positions and closes it.
 */
public class OptionsPickerView<T> implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private static final int BG_OVERLAY = 0x60000000;

    private final Builder builder;
    private final ViewGroup container;
    private final FrameLayout rootView;
    private final WheelOptions<T> wheelOptions;
    private final TextView btnSubmit;
    private final TextView btnCancel;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        ViewGroup target = builder.container;
        if (target == null && context instanceof Activity) {
            target = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        this.container = target;

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(BG_OVERLAY);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (builder.cancelable) {
                dismiss();
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(builder.bgColorWheel);
        content.setClickable(true);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(content, contentParams);

        int padding = dp(context, 15);
        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackgroundColor(builder.bgColorTitle);
        content.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));

        btnCancel = new TextView(context);
        btnCancel.setId(View.generateViewId());
        btnCancel.setTag("cancel");
        btnCancel.setGravity(Gravity.CENTER_VERTICAL);
        btnCancel.setPadding(padding, 0, padding, 0);
        btnCancel.setText(context.getString(android.R.string.cancel));
        btnCancel.setTextColor(builder.colorCancel);
        btnCancel.setVisibility(builder.showCancelButton ? View.VISIBLE : View.INVISIBLE);
        btnCancel.setOnClickListener(this);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBar.addView(btnCancel, cancelParams);

        TextView tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(builder.textTitle);
        tvTitle.setTextColor(builder.colorTitle);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(tvTitle, titleParams);

        btnSubmit = new TextView(context);
        btnSubmit.setId(View.generateViewId());
        btnSubmit.setTag("submit");
        btnSubmit.setGravity(Gravity.CENTER_VERTICAL);
        btnSubmit.setPadding(padding, 0, padding, 0);
        btnSubmit.setText(builder.textSubmit != null ? builder.textSubmit : context.getString(android.R.string.ok));
        btnSubmit.setTextColor(builder.colorSubmit);
        btnSubmit.setOnClickListener(this);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(btnSubmit, submitParams);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        WheelView wv1 = new WheelView(context);
        WheelView wv2 = new WheelView(context);
        WheelView wv3 = new WheelView(context);
        for (WheelView wv : new WheelView[]{wv1, wv2, wv3}) {
            wheels.addView(wv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheelOptions = new WheelOptions<>(wv1, wv2, wv3);
        wheelOptions.setTextContentSize(builder.textSizeContent);
        if (builder.textColorOut != null) {
            wheelOptions.setTextColorOut(builder.textColorOut);
        }
        if (builder.textColorCenter != null) {
            wheelOptions.setTextColorCenter(builder.textColorCenter);
        }
        if (builder.dividerColor != null) {
            wheelOptions.setDividerColor(builder.dividerColor);
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void setPicker(List<T> optionsItems) {
        wheelOptions.setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        wheelOptions.setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
    }

    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    /**
     * Selects a province, city and area that were chosen before.
     */
    public void setRegionSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        if (isShowing() || container == null) {
            return;
        }
        container.addView(rootView);
        rootView.requestFocus();
    }

    public void dismiss() {
        dismissImmediately();
    }

    public void dismissImmediately() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag()) && builder.optionsSelectListener != null) {
            int[] options = wheelOptions.getCurrentItems();
            builder.optionsSelectListener.onOptionsSelect(options[0], options[1], options[2], v);
        }
        dismiss();
    }

    public static class Builder {
        private final Context context;
        private final ViewGroup container;
        private final OnOptionsSelectListener optionsSelectListener;

        private String textSubmit;
        private String textTitle;
        private int colorSubmit = 0xFF057DFF;
        private int colorCancel = 0xFF057DFF;
        private int colorTitle = Color.BLACK;
        private int bgColorWheel = Color.WHITE;
        private int bgColorTitle = 0xFFF5F5F5;
        private int textSizeContent = 18;
        private Integer textColorOut;
        private Integer textColorCenter;
        private Integer dividerColor;
        private boolean cancelable = true;
        private boolean showCancelButton = true;

        public Builder(Context context, ViewGroup container, OnOptionsSelectListener listener) {
            this.context = context;
            this.container = container;
            this.optionsSelectListener = listener;
        }

        public Builder setSubmitText(String textSubmit) {
            this.textSubmit = textSubmit;
            return this;
        }

        public Builder setTitleText(String textTitle) {
            this.textTitle = textTitle;
            return this;
        }

        public Builder setSubmitColor(int colorSubmit) {
            this.colorSubmit = colorSubmit;
            return this;
        }

        public Builder setCancelColor(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder setTitleBgColor(int bgColorTitle) {
            this.bgColorTitle = bgColorTitle;
            return this;
        }

        /** Text size of the wheels, in sp. */
        public Builder setContentTextSize(int textSizeContent) {
            this.textSizeContent = textSizeContent;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Whether a tap outside the picker closes it. */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowCancelButton(boolean showCancelButton) {
            this.showCancelButton = showCancelButton;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
