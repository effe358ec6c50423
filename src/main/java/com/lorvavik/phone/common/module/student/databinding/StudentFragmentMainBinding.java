/*
 * Wraps the views of the student_fragment_main layout. inflate builds the tree and passes its root
 * to bind, which finds the OKFragmentTabBar studentBottomTabBar and the FrameLayout
 * studentContainer by id. bind keeps them with the LinearLayout root in final fields. Both views
 * must be found, or bind throws a NullPointerException naming the first missing id, so an instance
 * always holds all three views.
 */
package com.lorvavik.phone.common.module.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.student.R;
import com.lorvavik.phone.common.widgets.OKFragmentTabBar;

public final class StudentFragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OKFragmentTabBar studentBottomTabBar;

  @NonNull
  public final FrameLayout studentContainer;

  private StudentFragmentMainBinding(@NonNull LinearLayout rootView,
      @NonNull OKFragmentTabBar studentBottomTabBar, @NonNull FrameLayout studentContainer) {
    this.rootView = rootView;
    this.studentBottomTabBar = studentBottomTabBar;
    this.studentContainer = studentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false gives the root its layout params yet keeps the root,
    // not the parent, as the value to bind.
    View root = inflater.inflate(R.layout.student_fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentFragmentMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run student_bottom_tab_bar first, then student_container; a miss breaks to the throw
    // with id still on that view, so a missing tab bar is reported before the container is
    // checked.
    missingId: {
      id = R.id.student_bottom_tab_bar;
      OKFragmentTabBar studentBottomTabBar = rootView.findViewById(id);
      if (studentBottomTabBar == null) {
        break missingId;
      }

      id = R.id.student_container;
      FrameLayout studentContainer = rootView.findViewById(id);
      if (studentContainer == null) {
        break missingId;
      }

      return new StudentFragmentMainBinding((LinearLayout) rootView, studentBottomTabBar,
          studentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
