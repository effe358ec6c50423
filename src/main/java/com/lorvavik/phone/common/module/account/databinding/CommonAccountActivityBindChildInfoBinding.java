/*
 * Wraps the common_account_activity_bind_child_info layout, whose root FrameLayout is the only
 * view it exposes. Both inflate methods feed bind, which looks up no children: the root itself
 * serves as both rootView and container.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;

public final class CommonAccountActivityBindChildInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private CommonAccountActivityBindChildInfoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    // container and rootView point to one and the same FrameLayout, so changes made through either
    // field affect that single view.
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityBindChildInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityBindChildInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_account_activity_bind_child_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityBindChildInfoBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard. A null root throws NullPointerException
    // with the message rootView, not a missing-ID message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout container = (FrameLayout) rootView;

    return new CommonAccountActivityBindChildInfoBinding((FrameLayout) rootView, container);
  }
}
