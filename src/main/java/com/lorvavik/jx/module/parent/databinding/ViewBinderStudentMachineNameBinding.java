/*
 * Typed access to the view_binder_student_machine_name layout through two text fields, tvName and
 * tvSnCode. The inflate overloads create the tree from R.layout.view_binder_student_machine_name.
 * The bind overloads attach a binding to a tree that already exists. Overloads lacking a component
 * fall back to DataBindingUtil.getDefaultComponent(). ViewBinderStudentMachineNameBindingImpl
 * locates both text views and passes them through the protected constructor.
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
 * Binding for the view_binder_student_machine_name layout.
 */
public abstract class ViewBinderStudentMachineNameBinding extends ViewDataBinding {
  /**
   * Found by the tv_name id and placed in slot 1 by the Impl.
   */
  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Found by tv_sn_code, slot 2.
   */
  @NonNull
  public final AppCompatTextView tvSnCode;

  /**
   * tvName comes before tvSnCode, matching slots 1 and 2 in the Impl. Swapping only one side would
   * put each text view in the other's field.
   */
  protected ViewBinderStudentMachineNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView tvName,
      AppCompatTextView tvSnCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvSnCode = tvSnCode;
  }

  @NonNull
  public static ViewBinderStudentMachineNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component, then inflates through the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBinderStudentMachineNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root; a null root leaves it without a parent's layout
    // params.
    return ViewDataBinding.<ViewBinderStudentMachineNameBinding>inflateInternal(inflater, R.layout.view_binder_student_machine_name, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBinderStudentMachineNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBinderStudentMachineNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is unattached and carries no parent layout params.
    return ViewDataBinding.<ViewBinderStudentMachineNameBinding>inflateInternal(inflater, R.layout.view_binder_student_machine_name, null, false, component);
  }

  public static ViewBinderStudentMachineNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBinderStudentMachineNameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes this layout's id, so view should be the root inflated from
    // view_binder_student_machine_name.
    return (ViewBinderStudentMachineNameBinding)bind(component, view, R.layout.view_binder_student_machine_name);
  }
}
