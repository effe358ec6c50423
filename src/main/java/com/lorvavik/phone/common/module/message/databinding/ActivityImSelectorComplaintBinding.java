/*
 * Wraps the activity_im_selector_complaint layout, a LinearLayout root holding a reason container
 * and a title bar. Both inflate overloads funnel into bind, which looks up each child by id in
 * turn and either returns a binding holding all of them or throws naming the first id it could not
 * find.
 */
package com.lorvavik.phone.common.module.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.message.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;

public final class ActivityImSelectorComplaintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llReasonContainer;

  @NonNull
  public final OKTitleLayout titleLayout;

  private ActivityImSelectorComplaintBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llReasonContainer, @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.llReasonContainer = llReasonContainer;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImSelectorComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImSelectorComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets matching layout params; attaching waits
    // for the flag, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_im_selector_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImSelectorComplaintBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run in field order and the first miss breaks out with id still set to that view's
    // id; for example, if ll_reason_container is found but titleLayout is not, the error names
    // titleLayout.
    missingId: {
      id = R.id.ll_reason_container;
      LinearLayout llReasonContainer = rootView.findViewById(id);
      if (llReasonContainer == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ActivityImSelectorComplaintBinding((LinearLayout) rootView, llReasonContainer,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
