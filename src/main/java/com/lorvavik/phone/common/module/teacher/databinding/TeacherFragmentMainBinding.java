/*
 * Binds the teacher_fragment_main layout to typed fields: the LinearLayout root, an
 * OKFragmentTabBar and a FrameLayout found by id. Either inflate call inflates detached,
 * optionally adds the view to the parent, then passes it to bind, which looks up each required
 * child and throws if any is absent.
 */
package com.lorvavik.phone.common.module.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.teacher.R;
import com.lorvavik.phone.common.widgets.OKFragmentTabBar;

public final class TeacherFragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OKFragmentTabBar studentBottomTabBar;

  @NonNull
  public final FrameLayout studentContainer;

  private TeacherFragmentMainBinding(@NonNull LinearLayout rootView,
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
  public static TeacherFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.teacher_fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TeacherFragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each lookup store its id in id and break out on a miss; only when
    // both views are found does the return inside the block run.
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

      return new TeacherFragmentMainBinding((LinearLayout) rootView, studentBottomTabBar,
          studentContainer);
    }
    // Turns the id of the first missing view into its resource name for the message; for example,
    // if student_container is absent, id still holds R.id.student_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
