/*
 * Wraps the views of the single-button reminder dialog layout in typed fields. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up seven required child IDs
 * in a fixed order and builds the binding only if all are found; otherwise it throws with the name
 * of the first absent ID.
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

/**
 * 单个按钮对话框
 */

public final class LibCommonRemindialogTitleContentSingleBtnBinding implements ViewBinding {
  /**
   * bind casts the given view to this type, so a layout with a different root class fails with
   * ClassCastException, not with the missing-ID error.
   */
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final OKTextView line;

  @NonNull
  public final OKLinearLayout llBottom;

  @NonNull
  public final OKRelativeLayout srTop;

  @NonNull
  public final OKTextView stCenter;

  @NonNull
  public final OKTextView stContent;

  @NonNull
  public final OKTextView stTitle;

  @NonNull
  public final OKTextView titleLine;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private LibCommonRemindialogTitleContentSingleBtnBinding(@NonNull OKRelativeLayout rootView,
      @NonNull OKTextView line, @NonNull OKLinearLayout llBottom,
      @NonNull OKRelativeLayout srTop, @NonNull OKTextView stCenter,
      @NonNull OKTextView stContent, @NonNull OKTextView stTitle, @NonNull OKTextView titleLine) {
    this.rootView = rootView;
    this.line = line;
    this.llBottom = llBottom;
    this.srTop = srTop;
    this.stCenter = stCenter;
    this.stContent = stContent;
    this.stTitle = stTitle;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonRemindialogTitleContentSingleBtnBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, because addView is then called on it
   * directly.
   */
  @NonNull
  public static LibCommonRemindialogTitleContentSingleBtnBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the explicit addView below does. That way bind gets the
    // layout's own root rather than the parent, while a non-null parent still supplies the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.lib_common_remindialog_title_content_single_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonRemindialogTitleContentSingleBtnBinding bind(@NonNull View rootView) {
    // id holds the ID being checked when the block is left, so the message names that view; if
    // several are missing, the earliest in this order is reported.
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

      id = R.id.st_center;
      OKTextView stCenter = rootView.findViewById(id);
      if (stCenter == null) {
        break missingId;
      }

      id = R.id.st_content;
      OKTextView stContent = rootView.findViewById(id);
      if (stContent == null) {
        break missingId;
      }

      id = R.id.st_title;
      OKTextView stTitle = rootView.findViewById(id);
      if (stTitle == null) {
        break missingId;
      }

      id = R.id.title_line;
      OKTextView titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      return new LibCommonRemindialogTitleContentSingleBtnBinding((OKRelativeLayout) rootView,
          line, llBottom, srTop, stCenter, stContent, stTitle, titleLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
