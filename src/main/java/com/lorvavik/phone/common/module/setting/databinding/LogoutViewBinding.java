/*
 * Binds the two text views of the logout_view resource, tv_cancel and tv_logout, to fields.
 * inflate builds the tree and passes its root to bind. bind returns a binding only when both ids
 * resolve and otherwise throws, naming the first missing one.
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

public final class LogoutViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OKTextView tvCancel;

  @NonNull
  public final OKTextView tvLogout;

  private LogoutViewBinding(@NonNull LinearLayout rootView, @NonNull OKTextView tvCancel,
      @NonNull OKTextView tvLogout) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment, if requested, happens on the next
    // lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.logout_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // If tv_cancel is missing, the block exits at once with its id, so a missing tv_logout is
    // reported only when tv_cancel exists.
    missingId: {
      id = R.id.tv_cancel;
      OKTextView tvCancel = (OKTextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      OKTextView tvLogout = (OKTextView) rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new LogoutViewBinding((LinearLayout) rootView, tvCancel, tvLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
