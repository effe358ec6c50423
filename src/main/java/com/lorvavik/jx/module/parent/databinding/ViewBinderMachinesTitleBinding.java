/*
 * Typed access to the view_binder_machines_title layout, which exposes one RecyclerView field,
 * rvTitles. The inflate overloads build the layout from its resource id, and the bind overloads
 * wrap a view tree that already exists. Both kinds reach ViewDataBinding with
 * R.layout.view_binder_machines_title. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). ViewBinderMachinesTitleBindingImpl fills rvTitles by
 * passing the found view up through the protected constructor.
 */
package com.lorvavik.jx.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.module.parent.R;

/**
 * Binding for the view_binder_machines_title layout.
 */
public abstract class ViewBinderMachinesTitleBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it refers to the same list for the whole life of
   * this binding.
   */
  @NonNull
  public final RecyclerView rvTitles;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to watch;
   * ViewBinderMachinesTitleBindingImpl passes 0.
   */
  protected ViewBinderMachinesTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvTitles) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTitles = rvTitles;
  }

  @NonNull
  public static ViewBinderMachinesTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBinderMachinesTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when root is null, no parent
    // supplies layout params.
    return ViewDataBinding.<ViewBinderMachinesTitleBinding>inflateInternal(inflater, R.layout.view_binder_machines_title, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBinderMachinesTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBinderMachinesTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root to a parent itself.
    return ViewDataBinding.<ViewBinderMachinesTitleBinding>inflateInternal(inflater, R.layout.view_binder_machines_title, null, false, component);
  }

  public static ViewBinderMachinesTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBinderMachinesTitleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed explicitly, so view is expected to be the root of
    // view_binder_machines_title.
    return (ViewBinderMachinesTitleBinding)bind(component, view, R.layout.view_binder_machines_title);
  }
}
