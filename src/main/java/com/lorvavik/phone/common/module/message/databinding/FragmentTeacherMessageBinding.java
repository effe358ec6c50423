/*
 * Wraps the fragment_teacher_message layout, whose only bound view is its OKConstraintLayout root;
 * inflate builds the tree and bind casts and wraps the root, with no child lookups.
 */
package com.lorvavik.phone.common.module.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.message.R;
import com.lorvavik.phone.common.widgets.skin.OKConstraintLayout;

public final class FragmentTeacherMessageBinding implements ViewBinding {
  @NonNull
  private final OKConstraintLayout rootView;

  private FragmentTeacherMessageBinding(@NonNull OKConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public OKConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeacherMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeacherMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the root is attached afterwards and only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_teacher_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeacherMessageBinding bind(@NonNull View rootView) {
    // With no child views to resolve, the only checks are this explicit null test, which fails
    // with the message rootView, and the cast below, which fails for any root that is not an
    // OKConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentTeacherMessageBinding((OKConstraintLayout) rootView);
  }
}
