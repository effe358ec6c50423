/*
 * Binds the common_item_service layout, whose root is an OKLinearLayout holding an icon and a
 * title. bind finds the two child views by id and throws if either is missing. The root itself is
 * exposed twice, through getRoot and as llRoot.
 */
package com.lorvavik.phone.common.module.aiservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.aiservice.R;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;

public final class CommonItemServiceBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  /**
   * Same object as rootView; bind assigns it from the root, not from a lookup.
   */
  @NonNull
  public final OKLinearLayout llRoot;

  @NonNull
  public final AppCompatTextView tvTitle;

  private CommonItemServiceBinding(@NonNull OKLinearLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull OKLinearLayout llRoot,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llRoot = llRoot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemServiceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so llRoot needs no null check, and id stays at
      // iv_icon until the next lookup.
      OKLinearLayout llRoot = (OKLinearLayout) rootView;

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both casts need the root to be an OKLinearLayout. If it is not, the cast for llRoot above
      // already throws ClassCastException before tv_title is searched.
      return new CommonItemServiceBinding((OKLinearLayout) rootView, ivIcon, llRoot, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
