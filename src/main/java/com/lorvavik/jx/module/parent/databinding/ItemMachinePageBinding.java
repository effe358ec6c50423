/*
 * Gives typed access to the image view and two text views of the item_machine_page layout, and
 * offers the ways to create it. The inflate overloads build a fresh tree from
 * R.layout.item_machine_page, while bind attaches to a tree that already exists. The short
 * overloads fill in DataBindingUtil's default component and forward to the deprecated overloads
 * that take it explicitly, so every path ends in inflateInternal or the base class bind.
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
 * Binding for the item_machine_page layout.
 */
public abstract class ItemMachinePageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivMachine;

  @NonNull
  public final AppCompatTextView tvAiConsult;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The subclass locates and casts these views before passing them here. The fields are final, so
   * callers may hold them for the binding's whole life.
   */
  protected ItemMachinePageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivMachine,
      AppCompatTextView tvAiConsult,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMachine = ivMachine;
    this.tvAiConsult = tvAiConsult;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemMachinePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMachinePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMachinePageBinding>inflateInternal(inflater, R.layout.item_machine_page, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMachinePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMachinePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new tree is not attached and its root layout params
    // are not resolved against any parent.
    return ViewDataBinding.<ItemMachinePageBinding>inflateInternal(inflater, R.layout.item_machine_page, null, false, component);
  }

  public static ItemMachinePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMachinePageBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemMachinePageBinding)bind(component, view, R.layout.item_machine_page);
  }
}
