/*
 * Wraps the views of the common_shop_fragment layout. inflate builds the tree and hands the root
 * to bind, which finds the FrameLayout flController and the TextView tvTitle by id and keeps them
 * with the OKLinearLayout root in final fields. Every instance comes from bind, so all of its
 * fields are non-null; a missing view ends bind with a NullPointerException naming its id.
 */
package com.lorvavik.phone.common.module.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.shop.R;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;

public final class CommonShopFragmentBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final FrameLayout flController;

  @NonNull
  public final TextView tvTitle;

  private CommonShopFragmentBinding(@NonNull OKLinearLayout rootView,
      @NonNull FrameLayout flController, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flController = flController;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonShopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonShopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params
    // while still returning the root itself, which bind needs.
    View root = inflater.inflate(R.layout.common_shop_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonShopFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order fl_controller, then tv_title; the first one not found breaks to the
    // throw with id left on it, so a missing fl_controller is reported even if tv_title is also
    // gone.
    missingId: {
      id = R.id.fl_controller;
      FrameLayout flController = rootView.findViewById(id);
      if (flController == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonShopFragmentBinding((OKLinearLayout) rootView, flController, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
