/*
 * Binds the student_knowledge_wrong_question_container layout: a FrameLayout root, exposed both
 * through getRoot and as flContainer, holding a CriticalViewPager. bind casts the root once, then
 * looks up knowledge_viewpager as its only child lookup. A missing pager makes it throw with the
 * id's resource name.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.widgets.CriticalViewPager;
import com.lorvavik.phone.student.module.find.R;

public final class StudentKnowledgeWrongQuestionContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * The only field resolved by findViewById; a layout without knowledge_viewpager cannot be bound.
   */
  @NonNull
  public final CriticalViewPager knowledgeViewpager;

  private StudentKnowledgeWrongQuestionContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull CriticalViewPager knowledgeViewpager) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.knowledgeViewpager = knowledgeViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentKnowledgeWrongQuestionContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentKnowledgeWrongQuestionContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than the parent, so the cast in
    // bind applies to the FrameLayout. The flag is honoured below with addView.
    View root = inflater.inflate(R.layout.student_knowledge_wrong_question_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentKnowledgeWrongQuestionContainerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast comes before id is ever assigned, so a wrong root type throws ClassCastException.
      // The only path to the error below sets id first.
      FrameLayout flContainer = (FrameLayout) rootView;

      id = R.id.knowledge_viewpager;
      CriticalViewPager knowledgeViewpager = rootView.findViewById(id);
      if (knowledgeViewpager == null) {
        break missingId;
      }

      return new StudentKnowledgeWrongQuestionContainerBinding((FrameLayout) rootView, flContainer,
          knowledgeViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
