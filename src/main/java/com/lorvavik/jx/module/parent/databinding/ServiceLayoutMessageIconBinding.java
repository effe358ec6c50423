/*
 * Exposes the tv_red text view of the service_layout_message_icon layout and the usual ways to
 * obtain the binding. The inflate overloads build a new tree, either inside a given parent or
 * detached, and bind wraps a tree that already exists. Overloads without a component fill in
 * DataBindingUtil's default one and forward to the deprecated variants, which make the only calls
 * into ViewDataBinding.
 */
package com.lorvavik.jx.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorvavik.jx.module.parent.R;

/**
 * Binding for the service_layout_message_icon layout.
 */
public abstract class ServiceLayoutMessageIconBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvRed;

  /**
   * Called only by the subclass after it has found and cast tvRed. The field then stays the same
   * for the binding's life.
   */
  protected ServiceLayoutMessageIconBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvRed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRed = tvRed;
  }

  @NonNull
  public static ServiceLayoutMessageIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ServiceLayoutMessageIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ServiceLayoutMessageIconBinding>inflateInternal(inflater, R.layout.service_layout_message_icon, root, attachToRoot, component);
  }

  @NonNull
  public static ServiceLayoutMessageIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ServiceLayoutMessageIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the parent overload with a null parent and no attaching, so the caller decides
    // where the root view goes.
    return ViewDataBinding.<ServiceLayoutMessageIconBinding>inflateInternal(inflater, R.layout.service_layout_message_icon, null, false, component);
  }

  public static ServiceLayoutMessageIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServiceLayoutMessageIconBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ServiceLayoutMessageIconBinding)bind(component, view, R.layout.service_layout_message_icon);
  }
}
