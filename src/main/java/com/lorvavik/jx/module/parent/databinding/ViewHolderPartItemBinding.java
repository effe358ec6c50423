/*
 * Typed access to the view_holder_part_item layout, exposing two image views and a name text view.
 * The inflate overloads create the row from R.layout.view_holder_part_item. The bind overloads
 * wrap an existing tree. Overloads without a component use DataBindingUtil.getDefaultComponent().
 * ViewHolderPartItemBindingImpl maps the three views by id and passes them through the protected
 * constructor.
 */
package com.lorvavik.jx.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorvavik.jx.module.parent.R;

/**
 * Binding for the view_holder_part_item layout.
 */
public abstract class ViewHolderPartItemBinding extends ViewDataBinding {
  /**
   * From iv_icon, slot 1 in the Impl.
   */
  @NonNull
  public final AppCompatImageView ivIcon;

  /**
   * From iv_message_icon, slot 2.
   */
  @NonNull
  public final AppCompatImageView ivMessageIcon;

  /**
   * From tv_name, slot 3.
   */
  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Parameter order follows slots 1 to 3 in ViewHolderPartItemBindingImpl; the two image views
   * share a type, so swapping them would not fail a cast but would fill the wrong fields.
   */
  protected ViewHolderPartItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivIcon,
      AppCompatImageView ivMessageIcon,
      AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.ivMessageIcon = ivMessageIcon;
    this.tvName = tvName;
  }

  @NonNull
  public static ViewHolderPartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Looks up the default component and hands off to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderPartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row joins root at once; with false, root only lends layout
    // params.
    return ViewDataBinding.<ViewHolderPartItemBinding>inflateInternal(inflater, R.layout.view_holder_part_item, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderPartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewHolderPartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the row without a parent; the caller is responsible for attaching it.
    return ViewDataBinding.<ViewHolderPartItemBinding>inflateInternal(inflater, R.layout.view_holder_part_item, null, false, component);
  }

  public static ViewHolderPartItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderPartItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds with this layout's id, so view should be the root of view_holder_part_item.
    return (ViewHolderPartItemBinding)bind(component, view, R.layout.view_holder_part_item);
  }
}
