/*
 * Wraps the bottom pop dialog layout, whose only kept view is its FrameLayout root. So bind does
 * no child lookups and never throws the missing-id exception the other bindings use.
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

public final class LibCommonLayoutDialogBottomPopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LibCommonLayoutDialogBottomPopBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonLayoutDialogBottomPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonLayoutDialogBottomPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lib_common_layout_dialog_bottom_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonLayoutDialogBottomPopBinding bind(@NonNull View rootView) {
    // This explicit check stands in for the lookups. Without it a null root would pass the cast
    // unnoticed, since casting null does not throw, and the binding would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LibCommonLayoutDialogBottomPopBinding((FrameLayout) rootView);
  }
}
