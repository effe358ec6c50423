/*
 * Wraps the views of the student_activity_main layout. inflate builds the tree and passes its root
 * to bind, which finds the FrameLayout studentMainFragmentContainer and the Button
 * studentMainLogout by id. bind stores them, the LinearLayout root and studentMainRoot in final
 * fields. studentMainRoot is the root itself, not a child, so only the first two views can be
 * missing, and a miss throws a NullPointerException naming that id.
 */
package com.lorvavik.phone.common.module.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.student.R;

public final class StudentActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout studentMainFragmentContainer;

  @NonNull
  public final Button studentMainLogout;

  @NonNull
  public final LinearLayout studentMainRoot;

  private StudentActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout studentMainFragmentContainer, @NonNull Button studentMainLogout,
      @NonNull LinearLayout studentMainRoot) {
    this.rootView = rootView;
    this.studentMainFragmentContainer = studentMainFragmentContainer;
    this.studentMainLogout = studentMainLogout;
    this.studentMainRoot = studentMainRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; with false the inflater returns the new root, which is
    // attached below when asked and then bound.
    View root = inflater.inflate(R.layout.student_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks to the throw with id left on the view not found; if the container
    // is present but the logout button is not, the message names student_main_logout.
    missingId: {
      id = R.id.student_main_fragment_container;
      FrameLayout studentMainFragmentContainer = rootView.findViewById(id);
      if (studentMainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.student_main_logout;
      Button studentMainLogout = rootView.findViewById(id);
      if (studentMainLogout == null) {
        break missingId;
      }

      // Taken by cast instead of findViewById, since the root is the view with this id;
      // studentMainRoot and getRoot() are therefore the same object.
      LinearLayout studentMainRoot = (LinearLayout) rootView;

      return new StudentActivityMainBinding((LinearLayout) rootView, studentMainFragmentContainer,
          studentMainLogout, studentMainRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
