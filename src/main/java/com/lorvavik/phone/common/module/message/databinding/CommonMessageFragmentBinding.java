/*
 * Wraps the common_message_fragment layout, an OKLinearLayout root holding one FrameLayout,
 * flController. inflate builds the tree and delegates to bind, which resolves flController by id
 * and throws with its resource name if absent, so a binding never holds a null child.
 */
package com.lorvavik.phone.common.module.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.message.R;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;

public final class CommonMessageFragmentBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final FrameLayout flController;

  private CommonMessageFragmentBinding(@NonNull OKLinearLayout rootView,
      @NonNull FrameLayout flController) {
    this.rootView = rootView;
    this.flController = flController;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; the root is added to it
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.common_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMessageFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // With a single lookup, a break here always reports fl_controller as the missing view.
    missingId: {
      id = R.id.fl_controller;
      FrameLayout flController = rootView.findViewById(id);
      if (flController == null) {
        break missingId;
      }

      // Casts the root without a type check; a layout whose root is not an OKLinearLayout raises
      // ClassCastException.
      return new CommonMessageFragmentBinding((OKLinearLayout) rootView, flController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
