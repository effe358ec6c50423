/*
 * Inflates pt_fragment_main and holds typed references to its root LinearLayout, an
 * OKFragmentTabBar and a FrameLayout. inflate() hands the new root to bind(), which looks each
 * child up by id in a fixed order. It throws on the first child that is absent, naming it by its
 * resource name.
 */
package com.lorvavik.phone.common.module.pt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.pt.R;
import com.lorvavik.phone.common.widgets.OKFragmentTabBar;

public final class PtFragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OKFragmentTabBar studentBottomTabBar;

  @NonNull
  public final FrameLayout studentContainer;

  private PtFragmentMainBinding(@NonNull LinearLayout rootView,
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
  public static PtFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PtFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.pt_fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtFragmentMainBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // The tab bar is looked up before the container, so when both are missing only the tab bar
      // id is reported.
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

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException only after both children have been found.
      return new PtFragmentMainBinding((LinearLayout) rootView, studentBottomTabBar,
          studentContainer);
    }
    // id still holds the last id tried. For example, if the tab bar was found but the container
    // was not, the error names student_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
