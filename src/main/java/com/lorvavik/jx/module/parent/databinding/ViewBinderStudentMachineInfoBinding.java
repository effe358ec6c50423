/*
 * Typed access to the view_binder_student_machine_info layout, exposing an image, a parts list and
 * two text views as final fields. The inflate overloads create the view tree, and the bind
 * overloads wrap one that was already inflated. Every path ends in ViewDataBinding with
 * R.layout.view_binder_student_machine_info. Component-free overloads supply
 * DataBindingUtil.getDefaultComponent(). ViewBinderStudentMachineInfoBindingImpl finds the four
 * views and passes them through the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.module.parent.R;

/**
 * Binding for the view_binder_student_machine_info layout.
 */
public abstract class ViewBinderStudentMachineInfoBinding extends ViewDataBinding {
  /**
   * Comes from the view with id iv_image; the Impl places it in slot 1.
   */
  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * Taken from rv_parts, slot 2 in the Impl's mapping.
   */
  @NonNull
  public final RecyclerView rvParts;

  @NonNull
  public final AppCompatTextView tvAiConsult;

  @NonNull
  public final AppCompatTextView tvProblem;

  /**
   * The parameter order matches slots 1 to 4 in ViewBinderStudentMachineInfoBindingImpl.
   * Reordering either side alone would hand one view to the wrong field and fail its cast.
   */
  protected ViewBinderStudentMachineInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivImage,
      RecyclerView rvParts,
      AppCompatTextView tvAiConsult,
      AppCompatTextView tvProblem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.rvParts = rvParts;
    this.tvAiConsult = tvAiConsult;
    this.tvProblem = tvProblem;
  }

  @NonNull
  public static ViewBinderStudentMachineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Looks up the default component here, then delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBinderStudentMachineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If root is given but attachToRoot is false, root only supplies layout params and the tree
    // stays detached.
    return ViewDataBinding.<ViewBinderStudentMachineInfoBinding>inflateInternal(inflater, R.layout.view_binder_student_machine_info, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBinderStudentMachineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBinderStudentMachineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no layout params until the caller attaches it.
    return ViewDataBinding.<ViewBinderStudentMachineInfoBinding>inflateInternal(inflater, R.layout.view_binder_student_machine_info, null, false, component);
  }

  public static ViewBinderStudentMachineInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBinderStudentMachineInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view using this layout's id; view should be the root of
    // view_binder_student_machine_info.
    return (ViewBinderStudentMachineInfoBinding)bind(component, view, R.layout.view_binder_student_machine_info);
  }
}
