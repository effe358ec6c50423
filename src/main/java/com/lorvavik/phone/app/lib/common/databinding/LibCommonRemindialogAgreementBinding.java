/*
 * Binds the agreement reminder dialog layout: a RelativeLayout root with a top bar, a title, two
 * side text views, divider views, a bottom linear layout and a WebView for the agreement content.
 * bind resolves nine children in a fixed order, from line through wb_agree_content. It calls the
 * private constructor only after every one is found. The inflate overloads add only inflation and
 * optional attachment before delegating to bind.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;

public final class LibCommonRemindialogAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so bind accepts any view class under the line id. Callers who need a
   * specific type must cast it themselves.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout srTop;

  @NonNull
  public final TextView stLeft;

  @NonNull
  public final TextView stRight;

  @NonNull
  public final TextView stTitle;

  @NonNull
  public final View vMline;

  @NonNull
  public final View viewContentBottomInternal;

  /**
   * The platform WebView found under wb_agree_content. The binding only holds it and does not load
   * or configure it.
   */
  @NonNull
  public final WebView wbAgreeContent;

  private LibCommonRemindialogAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull View line, @NonNull LinearLayout llBottom, @NonNull RelativeLayout srTop,
      @NonNull TextView stLeft, @NonNull TextView stRight, @NonNull TextView stTitle,
      @NonNull View vMline, @NonNull View viewContentBottomInternal,
      @NonNull WebView wbAgreeContent) {
    this.rootView = rootView;
    this.line = line;
    this.llBottom = llBottom;
    this.srTop = srTop;
    this.stLeft = stLeft;
    this.stRight = stRight;
    this.stTitle = stTitle;
    this.vMline = vMline;
    this.viewContentBottomInternal = viewContentBottomInternal;
    this.wbAgreeContent = wbAgreeContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonRemindialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonRemindialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attach false, the inflater returns the layout root itself, which bind
    // must cast to RelativeLayout. With attach true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.lib_common_remindialog_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonRemindialogAgreementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor arguments. If several ids are absent, the
      // exception reports the earliest, for example line before wb_agree_content.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.sr_top;
      RelativeLayout srTop = rootView.findViewById(id);
      if (srTop == null) {
        break missingId;
      }

      id = R.id.st_left;
      TextView stLeft = rootView.findViewById(id);
      if (stLeft == null) {
        break missingId;
      }

      id = R.id.st_right;
      TextView stRight = rootView.findViewById(id);
      if (stRight == null) {
        break missingId;
      }

      id = R.id.st_title;
      TextView stTitle = rootView.findViewById(id);
      if (stTitle == null) {
        break missingId;
      }

      id = R.id.v_mline;
      View vMline = rootView.findViewById(id);
      if (vMline == null) {
        break missingId;
      }

      id = R.id.view_content_bottom_internal;
      View viewContentBottomInternal = rootView.findViewById(id);
      if (viewContentBottomInternal == null) {
        break missingId;
      }

      id = R.id.wb_agree_content;
      WebView wbAgreeContent = rootView.findViewById(id);
      if (wbAgreeContent == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null, which is what lets every field carry
      // @NonNull.
      return new LibCommonRemindialogAgreementBinding((RelativeLayout) rootView, line, llBottom,
          srTop, stLeft, stRight, stTitle, vMline, viewContentBottomInternal, wbAgreeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
