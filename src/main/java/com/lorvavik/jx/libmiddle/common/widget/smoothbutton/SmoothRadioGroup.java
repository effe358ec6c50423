package com.lorvavik.jx.libmiddle.common.widget.smoothbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A group of radio buttons of which one is checked; its listener is told the group and the checked button's id.
 */
public class SmoothRadioGroup extends RadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothRadioGroup group, int checkedId);
    }

    public SmoothRadioGroup(Context context) {
        super(context);
    }

    public SmoothRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null
                : (RadioGroup.OnCheckedChangeListener) (group, checkedId) -> listener.onCheckedChanged(this, checkedId));
    }
}
