/*
 * Wraps the student_or_teacher_shop_fragment layout, which exposes no child views. inflate builds
 * the tree, and bind only keeps its root, cast to ConstraintLayout, for getRoot to return.
 */
package com.lorvavik.phone.common.module.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.shop.R;

public final class StudentOrTeacherShopFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private StudentOrTeacherShopFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentOrTeacherShopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentOrTeacherShopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.student_or_teacher_shop_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentOrTeacherShopFragmentBinding bind(@NonNull View rootView) {
    // With no ids to look up, a null root is the only case checked here; it throws
    // NullPointerException with the message rootView, while a root of another type fails on the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StudentOrTeacherShopFragmentBinding((ConstraintLayout) rootView);
  }
}
