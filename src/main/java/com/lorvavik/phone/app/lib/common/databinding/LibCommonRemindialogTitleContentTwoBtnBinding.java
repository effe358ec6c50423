/*
 * Gives typed access to the views of the two-button reminder dialog layout, which has stLeft and
 * stRight where the single-button variant has stCenter. Inflation always ends in bind, which
 * checks eight IDs one after another and returns a binding only when every lookup succeeds. The
 * first failed lookup ends the search and raises a NullPointerException naming that ID.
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
 * 两个按钮对话框
 */

public final class LibCommonRemindialogTitleContentTwoBtnBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as OKRelativeLayout because bind casts the root to it, so a
   * layout whose root is another class throws ClassCastException.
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
  public final OKTextView stContent;

  @NonNull
  public final OKTextView stLeft;

  @NonNull
  public final OKTextView stRight;

  @NonNull
  public final OKTextView stTitle;

  @NonNull
  public final OKTextView titleLine;

  /**
   * Reachable only from bind, so every field is guaranteed non-null once the object is
   * constructed.
   */
  private LibCommonRemindialogTitleContentTwoBtnBinding(@NonNull OKRelativeLayout rootView,
      @NonNull OKTextView line, @NonNull OKLinearLayout llBottom,
      @NonNull OKRelativeLayout srTop, @NonNull OKTextView stContent,
      @NonNull OKTextView stLeft, @NonNull OKTextView stRight, @NonNull OKTextView stTitle,
      @NonNull OKTextView titleLine) {
    this.rootView = rootView;
    this.line = line;
    this.llBottom = llBottom;
    this.srTop = srTop;
    this.stContent = stContent;
    this.stLeft = stLeft;
    this.stRight = stRight;
    this.stTitle = stTitle;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no container layout parameters and stays
   * detached.
   */
  @NonNull
  public static LibCommonRemindialogTitleContentTwoBtnBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonRemindialogTitleContentTwoBtnBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is requested, so the returned view is the layout root
    // that bind expects; the parent, if any, is only used to derive layout parameters here.
    View root = inflater.inflate(R.layout.lib_common_remindialog_title_content_two_btn, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonRemindialogTitleContentTwoBtnBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block through break skips the return and falls to the error path, with
    // id still set to the lookup that failed.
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

      return new LibCommonRemindialogTitleContentTwoBtnBinding((OKRelativeLayout) rootView, line,
          llBottom, srTop, stContent, stLeft, stRight, stTitle, titleLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
