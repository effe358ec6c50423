/*
 * Binds the mirror_subject_view layout, a FrameLayout root containing one SubjectListView. Both
 * inflate overloads pass the new root to bind, which requires the subject_list_view ID and reports
 * its resource name in a NullPointerException when it is absent.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.app.lib.common.mirror.widget.SubjectListView;

public final class MirrorSubjectViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubjectListView subjectListView;

  private MirrorSubjectViewBinding(@NonNull FrameLayout rootView,
      @NonNull SubjectListView subjectListView) {
    this.rootView = rootView;
    this.subjectListView = subjectListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MirrorSubjectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MirrorSubjectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below, not by the inflater, so bind receives this
    // layout's root; with attachToParent true a null parent throws.
    View root = inflater.inflate(R.layout.mirror_subject_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MirrorSubjectViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subject_list_view;
      SubjectListView subjectListView = rootView.findViewById(id);
      if (subjectListView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new MirrorSubjectViewBinding((FrameLayout) rootView, subjectListView);
    }
    // Reached only through the break above, with id set to subject_list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
