/*
 * Binds the teacher_activity_x layout, whose root is itself a LinearLayout, to typed fields:
 * either inflate call builds the view tree and passes it to bind, which casts the root and wraps
 * it.
 */
package com.lorvavik.phone.common.module.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.teacher.R;

public final class TeacherActivityXBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout teacherContainer;

  private TeacherActivityXBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout teacherContainer) {
    this.rootView = rootView;
    this.teacherContainer = teacherContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherActivityXBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherActivityXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind always receives the layout's own root; when attachToParent is
    // true, parent must be non-null or addView throws.
    View view = inflater.inflate(R.layout.teacher_activity_x, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TeacherActivityXBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // teacherContainer is the root view itself, so both fields hold the same LinearLayout; a root
    // of another type fails this cast.
    LinearLayout teacherContainer = (LinearLayout) rootView;

    return new TeacherActivityXBinding((LinearLayout) rootView, teacherContainer);
  }
}
