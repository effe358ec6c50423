/*
 * Binds a layout with a RelativeLayout root, an ImageView icon and a TextView name.
 * inflate(inflater) creates a detached view, while the three-argument form can also attach it.
 * Both rely on bind to look up the two children and build the instance, and bind throws
 * NullPointerException naming the first absent child ID.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;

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
    // Passing parent with false lets the inflater create layout params for parent without adding
    // the view. The view is attached below only when attachToParent is true, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.common_account_relation_ok_item_recyclerview, parent, false);
    if (attachToParent) {
          parent.addView(root);
        }
    return bind(root);
  }

  @NonNull
  public static CommonAccountRelationOkItemRecyclerviewBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Both children were found by this point, but the root must still be a RelativeLayout; any
      // other type throws ClassCastException.
      return new CommonAccountRelationOkItemRecyclerviewBinding((RelativeLayout) rootView, ivIcon,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
