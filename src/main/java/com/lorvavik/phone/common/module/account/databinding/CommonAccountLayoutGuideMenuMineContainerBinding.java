/*
 * Wraps a RelativeLayout root and its ImageView ivPopup so callers reach the popup image through a
 * typed field instead of repeated lookups. Both inflate overloads end in bind, which is the only
 * way to get an instance because the constructor is private. bind resolves the child once and
 * throws, naming the resource, if it is absent.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;

public final class CommonAccountLayoutGuideMenuMineContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPopup;

  private CommonAccountLayoutGuideMenuMineContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPopup) {
    this.rootView = rootView;
    this.ivPopup = ivPopup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountLayoutGuideMenuMineContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountLayoutGuideMenuMineContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout parameters suited to it.
    // Attaching happens in the addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.common_account_layout_guide_menu_mine_container, parent, false);
    if (attachToParent) {
          parent.addView(root);
        }
    return bind(root);
  }

  @NonNull
  public static CommonAccountLayoutGuideMenuMineContainerBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_popup;
      ImageView ivPopup = (ImageView) rootView.findViewById(id);
      if (ivPopup == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other root class throws ClassCastException
      // here, after ivPopup was already found.
      return new CommonAccountLayoutGuideMenuMineContainerBinding((RelativeLayout) rootView,
          ivPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
