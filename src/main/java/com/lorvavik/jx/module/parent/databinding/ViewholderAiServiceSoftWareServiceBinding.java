/*
 * Holds the title text view and the services RecyclerView of the
 * viewholder_ai_service_soft_ware_service layout and provides static factories for the binding.
 * Overloads without a component argument look up DataBindingUtil.getDefaultComponent() and
 * delegate to the overload that takes one, which inflates through inflateInternal using this
 * layout's id. bind attaches to a view that was already inflated. The concrete subclass supplies
 * the actual view references through the protected constructor, and the final fields never change
 * after that.
 */
package com.lorvavik.jx.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.module.parent.R;

public abstract class ViewholderAiServiceSoftWareServiceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvServices;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount tells the base class how many observable fields to track; subclasses fill the
   * two view fields here.
   */
  protected ViewholderAiServiceSoftWareServiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvServices, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvServices = rvServices;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewholderAiServiceSoftWareServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given and attachToRoot is false, root only supplies layout params for the
    // inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewholderAiServiceSoftWareServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewholderAiServiceSoftWareServiceBinding>inflateInternal(inflater, R.layout.viewholder_ai_service_soft_ware_service, root, attachToRoot, component);
  }

  @NonNull
  public static ViewholderAiServiceSoftWareServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewholderAiServiceSoftWareServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, no layout params are derived from one, and the returned root is not
    // attached anywhere.
    return ViewDataBinding.<ViewholderAiServiceSoftWareServiceBinding>inflateInternal(inflater, R.layout.viewholder_ai_service_soft_ware_service, null, false, component);
  }

  public static ViewholderAiServiceSoftWareServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewholderAiServiceSoftWareServiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the base-class result to this binding type for the given layout id.
    return (ViewholderAiServiceSoftWareServiceBinding)bind(component, view, R.layout.viewholder_ai_service_soft_ware_service);
  }
}
