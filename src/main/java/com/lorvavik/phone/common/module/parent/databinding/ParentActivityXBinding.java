/*
 * Inflates the parent_activity_x layout and wraps its root LinearLayout, exposing that same root
 * again as teacherContainer. Both inflate overloads lead to bind(), which casts the root instead
 * of looking anything up by id, so a root that is not a LinearLayout fails with
 * ClassCastException.
 */
package com.lorvavik.phone.common.module.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.parent.R;

public final class ParentActivityXBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout teacherContainer;

  private ParentActivityXBinding(@NonNull LinearLayout rootView,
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
  public static ParentActivityXBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentActivityXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the root of the layout the returned view, not the
    // parent. Attaching is then done by hand, so passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.parent_activity_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentActivityXBinding bind(@NonNull View rootView) {
    // A null view fails here with the argument named, rather than producing a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root layout itself is the teacher container.
    LinearLayout teacherContainer = (LinearLayout) rootView;

    return new ParentActivityXBinding((LinearLayout) rootView,
       teacherContainer
    );
  }
}
