/*
 * Binds the activity_student_wrong_answer_web layout, an OKRelativeLayout root, to a holder
 * exposing a FrameLayout container and a KnowledgeDetailTitle bar from the shared mirror widget
 * library. inflate creates the tree and delegates to bind, which resolves both views by ID and
 * throws a NullPointerException naming the first one not found.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.mirror.widget.KnowledgeDetailTitle;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.student.module.find.R;

public final class ActivityStudentWrongAnswerWebBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final KnowledgeDetailTitle titleLayout;

  private ActivityStudentWrongAnswerWebBinding(@NonNull OKRelativeLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull KnowledgeDetailTitle titleLayout) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStudentWrongAnswerWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudentWrongAnswerWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_student_wrong_answer_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentWrongAnswerWebBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the exception can name the missing one.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Here titleLayout is a KnowledgeDetailTitle, not the OKTitleLayout that the other bindings
      // look up under this ID. The layout element must be of this type for the assignment to
      // succeed.
      KnowledgeDetailTitle titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ActivityStudentWrongAnswerWebBinding((OKRelativeLayout) rootView, flContainer,
          titleLayout);
    }
    // Only reached through a break, with id set to R.id.fl_container or R.id.titleLayout depending
    // on which lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
