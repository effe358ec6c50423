/*
 * Binds the student_knowledge_wrap_container layout, whose only named view is its FrameLayout
 * root. bind performs no child lookups: it checks rootView for null and stores the same
 * FrameLayout as both the root and flContainer.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.student.module.find.R;

public final class StudentKnowledgeWrapContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  private StudentKnowledgeWrapContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentKnowledgeWrapContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentKnowledgeWrapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.student_knowledge_wrap_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentKnowledgeWrapContainerBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-id path, so a null rootView is the one failure reported
    // as NullPointerException. A root that is not a FrameLayout fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // flContainer aliases the root, so both fields point at one view.
    FrameLayout flContainer = (FrameLayout) rootView;

    return new StudentKnowledgeWrapContainerBinding((FrameLayout) rootView, flContainer);
  }
}
