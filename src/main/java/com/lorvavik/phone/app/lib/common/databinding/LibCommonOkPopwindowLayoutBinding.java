/*
 * Binds the OK popup layout, whose OKRelativeLayout root holds a content linear layout and a
 * cancel text view. bind looks up ol_content, then ot_cancel, and exposes the root twice: through
 * getRoot and publicly as popLayout. Both inflate overloads end in bind, so every instance has all
 * three views.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class LibCommonOkPopwindowLayoutBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final OKLinearLayout olContent;

  @NonNull
  public final OKTextView otCancel;

  /**
   * Same object as the root returned by getRoot, not a separate child. Changes made through either
   * reference act on one view.
   */
  @NonNull
  public final OKRelativeLayout popLayout;

  private LibCommonOkPopwindowLayoutBinding(@NonNull OKRelativeLayout rootView,
      @NonNull OKLinearLayout olContent, @NonNull OKTextView otCancel,
      @NonNull OKRelativeLayout popLayout) {
    this.rootView = rootView;
    this.olContent = olContent;
    this.otCancel = otCancel;
    this.popLayout = popLayout;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonOkPopwindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonOkPopwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lib_common_ok_popwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonOkPopwindowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ol_content;
      OKLinearLayout olContent = rootView.findViewById(id);
      if (olContent == null) {
        break missingId;
      }

      id = R.id.ot_cancel;
      OKTextView otCancel = rootView.findViewById(id);
      if (otCancel == null) {
        break missingId;
      }

      // No lookup is done for popLayout; the root is cast directly. This step cannot reach the
      // missing-id path, only a ClassCastException if the root is not an OKRelativeLayout.
      OKRelativeLayout popLayout = (OKRelativeLayout) rootView;

      return new LibCommonOkPopwindowLayoutBinding((OKRelativeLayout) rootView, olContent, otCancel,
          popLayout);
    }
    // id holds whichever of ol_content or ot_cancel failed, and the resource name resolved from it
    // becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
