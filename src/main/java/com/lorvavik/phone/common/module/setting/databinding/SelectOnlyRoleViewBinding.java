/*
 * Binds the three text views of the select_only_role_view resource to fields. Both inflate
 * overloads build the tree and pass its root to bind. bind checks tv_cancel, tv_cancel_parent and
 * tv_cancel_teacher in that order and builds the binding only when all three are present.
 */
package com.lorvavik.phone.common.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.setting.R;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class SelectOnlyRoleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OKTextView tvCancel;

  @NonNull
  public final OKTextView tvCancelParent;

  @NonNull
  public final OKTextView tvCancelTeacher;

  /**
   * Private, so that instances come only from bind, after every lookup has returned a non-null
   * view.
   */
  private SelectOnlyRoleViewBinding(@NonNull LinearLayout rootView, @NonNull OKTextView tvCancel,
      @NonNull OKTextView tvCancelParent, @NonNull OKTextView tvCancelTeacher) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvCancelParent = tvCancelParent;
    this.tvCancelTeacher = tvCancelTeacher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectOnlyRoleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectOnlyRoleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so parent only shapes the root's layout params here
    // and must be non-null when attaching.
    View root = inflater.inflate(R.layout.select_only_role_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectOnlyRoleViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets any of the three null checks jump to the shared error path below it.
    missingId: {
      id = R.id.tv_cancel;
      OKTextView tvCancel = (OKTextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_cancel_parent;
      OKTextView tvCancelParent = (OKTextView) rootView.findViewById(id);
      if (tvCancelParent == null) {
        break missingId;
      }

      id = R.id.tv_cancel_teacher;
      OKTextView tvCancelTeacher = (OKTextView) rootView.findViewById(id);
      if (tvCancelTeacher == null) {
        break missingId;
      }

      return new SelectOnlyRoleViewBinding((LinearLayout) rootView, tvCancel, tvCancelParent,
          tvCancelTeacher);
    }
    // Example: with tv_cancel present and tv_cancel_parent absent, id is R.id.tv_cancel_parent, so
    // the NullPointerException message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
