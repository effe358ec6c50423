/*
 * Typed access to the view_holder_machine_title layout, whose single field is the text view
 * tvTitle. The inflate overloads create the layout from R.layout.view_holder_machine_title. The
 * bind overloads wrap a view that is already inflated. Where no component is passed,
 * DataBindingUtil.getDefaultComponent() is used. ViewHolderMachineTitleBindingImpl finds tvTitle
 * by id and passes it through the protected constructor.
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
 * Binding for the view_holder_machine_title layout.
 */
public abstract class ViewHolderMachineTitleBinding extends ViewDataBinding {
  /**
   * Final, set once in the constructor from the view with id tv_title.
   */
  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount is the number of observable fields ViewDataBinding tracks; the Impl passes 0.
   */
  protected ViewHolderMachineTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ViewHolderMachineTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches the default component and delegates to the overload that accepts one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderMachineTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated tree to root only when attachToRoot is true; a null root leaves it without
    // a parent's layout params.
    return ViewDataBinding.<ViewHolderMachineTitleBinding>inflateInternal(inflater, R.layout.view_holder_machine_title, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderMachineTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderMachineTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the caller attaches the root itself.
    return ViewDataBinding.<ViewHolderMachineTitleBinding>inflateInternal(inflater, R.layout.view_holder_machine_title, null, false, component);
  }

  public static ViewHolderMachineTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderMachineTitleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses this layout's id; view should be the root of view_holder_machine_title.
    return (ViewHolderMachineTitleBinding)bind(component, view, R.layout.view_holder_machine_title);
  }
}
