/*
 * Binds one list row laid out as a RelativeLayout holding an icon image and a name text. bind
 * finds the two children by id, in that order, and throws naming the first absent one. Otherwise
 * it returns a binding whose getRoot is the cast RelativeLayout.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.parent.module.mine.R;

public final class CommonAccountRelationOkItemRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private CommonAccountRelationOkItemRecyclerviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountRelationOkItemRecyclerviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountRelationOkItemRecyclerviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row's own root, which bind needs; with attach true,
    // inflate would return the parent instead.
    View root = inflater.inflate(R.layout.common_account_relation_ok_item_recyclerview, parent,
        false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountRelationOkItemRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    // If tv_name is absent while iv_icon exists, the break leaves id as R.id.tv_name, so the
    // message names tv_name.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new CommonAccountRelationOkItemRecyclerviewBinding((RelativeLayout) rootView, ivIcon,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
