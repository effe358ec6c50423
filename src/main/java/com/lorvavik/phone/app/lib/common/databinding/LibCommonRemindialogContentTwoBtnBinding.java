/*
 * Binds the two-button content reminder dialog: an OKRelativeLayout root with a top area, a
 * content text, left and right text buttons, a divider text view and a bottom linear layout. bind
 * resolves six children in order and builds the binding only when all exist. Both inflate
 * overloads inflate the layout and then hand the root to bind.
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

public final class LibCommonRemindialogContentTwoBtnBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  /**
   * Unlike the View-typed line of the agreement dialog binding, this one is declared OKTextView.
   * So the view under the shared line id must be that class in this layout.
   */
  @NonNull
  public final OKTextView line;

  @NonNull
  public final OKLinearLayout llBottom;

  @NonNull
  public final OKRelativeLayout srTop;

  @NonNull
  public final OKTextView stContent;

  @NonNull
  public final OKTextView stLeft;

  @NonNull
  public final OKTextView stRight;

  private LibCommonRemindialogContentTwoBtnBinding(@NonNull OKRelativeLayout rootView,
      @NonNull OKTextView line, @NonNull OKLinearLayout llBottom, @NonNull OKRelativeLayout srTop,
      @NonNull OKTextView stContent, @NonNull OKTextView stLeft, @NonNull OKTextView stRight) {
    this.rootView = rootView;
    this.line = line;
    this.llBottom = llBottom;
    this.srTop = srTop;
    this.stContent = stContent;
    this.stLeft = stLeft;
    this.stRight = stRight;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonRemindialogContentTwoBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached and without
    // parent-derived layout parameters. The caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonRemindialogContentTwoBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lib_common_remindialog_content_two_btn, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true. parent must then be non-null, since addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonRemindialogContentTwoBtnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.line;
      OKTextView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      OKLinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.sr_top;
      OKRelativeLayout srTop = rootView.findViewById(id);
      if (srTop == null) {
        break missingId;
      }

      id = R.id.st_content;
      OKTextView stContent = rootView.findViewById(id);
      if (stContent == null) {
        break missingId;
      }

      id = R.id.st_left;
      OKTextView stLeft = rootView.findViewById(id);
      if (stLeft == null) {
        break missingId;
      }

      id = R.id.st_right;
      OKTextView stRight = rootView.findViewById(id);
      if (stRight == null) {
        break missingId;
      }

      // At this point all six lookups succeeded. The root cast still requires an OKRelativeLayout
      // and throws ClassCastException otherwise.
      return new LibCommonRemindialogContentTwoBtnBinding((OKRelativeLayout) rootView, line,
          llBottom, srTop, stContent, stLeft, stRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
