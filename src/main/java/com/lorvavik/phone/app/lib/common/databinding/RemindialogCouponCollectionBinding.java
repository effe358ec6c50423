/*
 * Binds the coupon dialog layout: a RelativeLayout root holding two image views, four
 * RelativeLayout containers and six text views. inflate builds the tree and hands its root to
 * bind. bind resolves twelve child IDs one after another and constructs the binding only once all
 * twelve are non-null. A missing view stops the lookups at that point and raises a
 * NullPointerException carrying that view's resource name.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;

public final class RemindialogCouponCollectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCouponCollection;

  @NonNull
  public final RelativeLayout ivPicture;

  @NonNull
  public final ImageView ivReceiveCouponClose;

  @NonNull
  public final RelativeLayout rlBig;

  @NonNull
  public final RelativeLayout rlNormal;

  @NonNull
  public final RelativeLayout rlReceiveVip;

  @NonNull
  public final TextView tvCouponName;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvNumbersBig;

  @NonNull
  public final TextView tvNumbersNormal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValidTime;

  /**
   * The constructor is private, so every instance comes from bind with all twelve references
   * already checked.
   */
  private RemindialogCouponCollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCouponCollection, @NonNull RelativeLayout ivPicture,
      @NonNull ImageView ivReceiveCouponClose, @NonNull RelativeLayout rlBig,
      @NonNull RelativeLayout rlNormal, @NonNull RelativeLayout rlReceiveVip,
      @NonNull TextView tvCouponName, @NonNull TextView tvIntro, @NonNull TextView tvNumbersBig,
      @NonNull TextView tvNumbersNormal, @NonNull TextView tvTitle, @NonNull TextView tvValidTime) {
    this.rootView = rootView;
    this.ivCouponCollection = ivCouponCollection;
    this.ivPicture = ivPicture;
    this.ivReceiveCouponClose = ivReceiveCouponClose;
    this.rlBig = rlBig;
    this.rlNormal = rlNormal;
    this.rlReceiveVip = rlReceiveVip;
    this.tvCouponName = tvCouponName;
    this.tvIntro = tvIntro;
    this.tvNumbersBig = tvNumbersBig;
    this.tvNumbersNormal = tvNumbersNormal;
    this.tvTitle = tvTitle;
    this.tvValidTime = tvValidTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindialogCouponCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemindialogCouponCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the dialog root, which bind needs. A true attachToParent
    // adds the root afterwards and then requires a non-null parent.
    View root = inflater.inflate(R.layout.remindialog_coupon_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemindialogCouponCollectionBinding bind(@NonNull View rootView) {
    // id records the ID currently being resolved. For example, if rl_big is missing, the first
    // three lookups have succeeded, id holds rl_big, and the remaining eight lookups are skipped.
    int id;
    missingId: {
      id = R.id.iv_coupon_collection;
      // findViewById returns its generic type, so a view of a different class under one of these
      // IDs fails with ClassCastException at the assignment rather than producing null.
      ImageView ivCouponCollection = rootView.findViewById(id);
      if (ivCouponCollection == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      RelativeLayout ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_receive_coupon_close;
      ImageView ivReceiveCouponClose = rootView.findViewById(id);
      if (ivReceiveCouponClose == null) {
        break missingId;
      }

      id = R.id.rl_big;
      RelativeLayout rlBig = rootView.findViewById(id);
      if (rlBig == null) {
        break missingId;
      }

      id = R.id.rl_normal;
      RelativeLayout rlNormal = rootView.findViewById(id);
      if (rlNormal == null) {
        break missingId;
      }

      id = R.id.rl_receive_vip;
      RelativeLayout rlReceiveVip = rootView.findViewById(id);
      if (rlReceiveVip == null) {
        break missingId;
      }

      id = R.id.tv_coupon_name;
      TextView tvCouponName = rootView.findViewById(id);
      if (tvCouponName == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = rootView.findViewById(id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_numbers_big;
      TextView tvNumbersBig = rootView.findViewById(id);
      if (tvNumbersBig == null) {
        break missingId;
      }

      id = R.id.tv_numbers_normal;
      TextView tvNumbersNormal = rootView.findViewById(id);
      if (tvNumbersNormal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_valid_time;
      TextView tvValidTime = rootView.findViewById(id);
      if (tvValidTime == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Six arguments are TextViews
      // and four are RelativeLayouts, so swapping two of the same type would compile yet bind the
      // wrong views.
      return new RemindialogCouponCollectionBinding((RelativeLayout) rootView, ivCouponCollection,
          ivPicture, ivReceiveCouponClose, rlBig, rlNormal, rlReceiveVip, tvCouponName, tvIntro,
          tvNumbersBig, tvNumbersNormal, tvTitle, tvValidTime);
    }
    // This line is reached only through a break, so id here is always the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
