package com.lorvavik.jx.module.parent.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lorvavik.jx.module.parent.discover.model.entity.DiscoversBean;

/**
 * Base of the discover list rows: inflates the row's layout into itself, then lets the row find
 * its views; init binds one DiscoversBean.
 */
public abstract class OkQBaseView extends LinearLayout {

    protected Context mContext;

    public OkQBaseView(Context context) {
        this(context, null);
    }

    public OkQBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OkQBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        findViews();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    public abstract void init(DiscoversBean discoversBean);

    public abstract void notifyDataChanged();
}
