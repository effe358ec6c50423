/*
 * Binds the student_knowledge_point_detail layout: an OKRelativeLayout root holding a
 * KnowledgeDetailTitle and a FrameLayout container. Both inflate overloads feed bind, which
 * resolves fl_container and then titleLayout and stores them with the root in final fields. It
 * throws a NullPointerException naming the first id it could not find.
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

public final class StudentKnowledgePointDetailBinding implements ViewBinding {
  /**
   * getRoot returns this typed as OKRelativeLayout, which holds only if the cast in bind succeeds.
   */
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final KnowledgeDetailTitle titleLayout;

  private StudentKnowledgePointDetailBinding(@NonNull OKRelativeLayout rootView,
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
  public static StudentKnowledgePointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentKnowledgePointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout root, not the parent. bind needs
    // that so its lookups and cast start at the layout's own top element.
    View root = inflater.inflate(R.layout.student_knowledge_point_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentKnowledgePointDetailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      KnowledgeDetailTitle titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // If fl_container is found but titleLayout is absent, control never reaches here: id is
      // R.id.titleLayout and the message below names it.
      return new StudentKnowledgePointDetailBinding((OKRelativeLayout) rootView, flContainer,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
