/*
 * Wraps the fragment_student_or_parent_message layout: an OKLinearLayout root with two ListItem5
 * rows, aiService and messageCenter. inflate builds the tree and passes its root to bind, which
 * looks the rows up by id in that order and returns a binding only if both exist; otherwise it
 * throws naming the missing one.
 */
package com.lorvavik.phone.common.module.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.message.R;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.ui.resouces.ui.list.ListItem5;

public final class FragmentStudentOrParentMessageBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ListItem5 aiService;

  @NonNull
  public final ListItem5 messageCenter;

  private FragmentStudentOrParentMessageBinding(@NonNull OKLinearLayout rootView,
      @NonNull ListItem5 aiService, @NonNull ListItem5 messageCenter) {
    this.rootView = rootView;
    this.aiService = aiService;
    this.messageCenter = messageCenter;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentOrParentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudentOrParentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root joins it solely through
    // the addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_student_or_parent_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentOrParentMessageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // If ai_service is missing, message_center is never looked up and the error names ai_service;
    // both rows must exist for the binding to be built.
    missingId: {
      id = R.id.ai_service;
      ListItem5 aiService = rootView.findViewById(id);
      if (aiService == null) {
        break missingId;
      }

      id = R.id.message_center;
      ListItem5 messageCenter = rootView.findViewById(id);
      if (messageCenter == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout root is an OKLinearLayout.
      return new FragmentStudentOrParentMessageBinding((OKLinearLayout) rootView, aiService,
          messageCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
