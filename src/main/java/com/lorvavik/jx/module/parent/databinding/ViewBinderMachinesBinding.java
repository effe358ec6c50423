/*
 * Wraps the view_binder_machines layout, whose one named view is the ViewPager vpMachines. The
 * inflate overloads create the tree from R.layout.view_binder_machines, attached to a parent or
 * not, and bind adopts an existing tree. Each public overload without a component forwards
 * DataBindingUtil's default one to a deprecated overload that calls into ViewDataBinding.
 */
package com.lorvavik.jx.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lorvavik.jx.module.parent.R;

/**
 * Binding for the view_binder_machines layout.
 */
public abstract class ViewBinderMachinesBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager vpMachines;

  /**
   * Receives the pager already cast by the subclass, and the field is not reassigned afterwards.
   */
  protected ViewBinderMachinesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager vpMachines) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vpMachines = vpMachines;
  }

  @NonNull
  public static ViewBinderMachinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null there is no parent to attach to, so the tree is returned detached whatever
    // attachToRoot says.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBinderMachinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewBinderMachinesBinding>inflateInternal(inflater, R.layout.view_binder_machines, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBinderMachinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBinderMachinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewBinderMachinesBinding>inflateInternal(inflater, R.layout.view_binder_machines, null, false, component);
  }

  public static ViewBinderMachinesBinding bind(@NonNull View view) {
    // Uses the default component. view is expected to be the root of an inflated
    // view_binder_machines tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBinderMachinesBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewBinderMachinesBinding)bind(component, view, R.layout.view_binder_machines);
  }
}
