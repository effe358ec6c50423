/*
 * Inflates activity_teacher_scan_login_success and binds its FrameLayout root, a Button and an
 * ImageView. bind() looks up btn and then close by id, throwing on the first one missing with its
 * resource name, and casts the root only once both are found.
 */
package com.lorvavik.phone.common.module.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.scan.R;

public final class ActivityTeacherScanLoginSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ImageView close;

  private ActivityTeacherScanLoginSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull Button btn, @NonNull ImageView close) {
    this.rootView = rootView;
    this.btn = btn;
    this.close = close;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherScanLoginSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherScanLoginSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_teacher_scan_login_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherScanLoginSuccessBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // btn is checked first, so if both views are missing only btn is reported.
      id = R.id.btn;
      Button btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both children have
      // been found.
      return new ActivityTeacherScanLoginSuccessBinding((FrameLayout) rootView, btn, close);
    }
    // id is the one that failed. For example, if btn is present and close is not, the error names
    // close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
