/*
 * Binds a layout holding a WebView, two images and a clickable OKRelativeLayout to typed fields.
 * Both inflate forms end in bind, which requires five child IDs and throws a NullPointerException
 * naming the first one not found. Unlike the dialog bindings beside it, the root here is a plain
 * RelativeLayout.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.tencent.smtt.sdk.WebView;

public final class LibCommonRemindialogUseVipWebviewBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so any other root class fails with ClassCastException
   * before the binding exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivReceiveVipClose;

  @NonNull
  public final OKRelativeLayout rlClickExp;

  /**
   * The st_center view of this layout is looked up as an ImageView; a view of another class under
   * that ID would fail the assignment with ClassCastException.
   */
  @NonNull
  public final ImageView stCenter;

  @NonNull
  public final WebView wbAgreeContent;

  private LibCommonRemindialogUseVipWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPicture, @NonNull ImageView ivReceiveVipClose,
      @NonNull OKRelativeLayout rlClickExp, @NonNull ImageView stCenter,
      @NonNull WebView wbAgreeContent) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
    this.ivReceiveVipClose = ivReceiveVipClose;
    this.rlClickExp = rlClickExp;
    this.stCenter = stCenter;
    this.wbAgreeContent = wbAgreeContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonRemindialogUseVipWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonRemindialogUseVipWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives this layout's root. Attaching, if asked
    // for, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.lib_common_remindialog_use_vip_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonRemindialogUseVipWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves the failing ID for the message below; the
    // checks run in this order and stop at the first miss.
    missingId: {
      id = R.id.iv_picture;
      ImageView ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_receive_vip_close;
      ImageView ivReceiveVipClose = rootView.findViewById(id);
      if (ivReceiveVipClose == null) {
        break missingId;
      }

      id = R.id.rl_click_exp;
      OKRelativeLayout rlClickExp = rootView.findViewById(id);
      if (rlClickExp == null) {
        break missingId;
      }

      id = R.id.st_center;
      ImageView stCenter = rootView.findViewById(id);
      if (stCenter == null) {
        break missingId;
      }

      id = R.id.wb_agree_content;
      WebView wbAgreeContent = rootView.findViewById(id);
      if (wbAgreeContent == null) {
        break missingId;
      }

      return new LibCommonRemindialogUseVipWebviewBinding((RelativeLayout) rootView, ivPicture,
          ivReceiveVipClose, rlClickExp, stCenter, wbAgreeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
