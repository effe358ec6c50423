/*
 * A subclass supplies getLayoutId and findViews, which the constructor calls in that order; init
 * and notifyDataChanged are left entirely to the subclass.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A list row bound to one item of type T: inflates its layout into itself, finds its views once, and is filled
 * through init for each item it shows.
 */
public abstract class BaseView<T> extends FrameLayout {

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and findViews run inside this constructor, before the subclass's own field
        // initializers and constructor body, so they must not depend on either. A field that
        // findViews sets must have no initializer, or the initializer would overwrite it.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        findViews();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    public abstract void init(T data);

    public abstract void notifyDataChanged();
}
