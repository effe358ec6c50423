/*
 * View binding for the role feature item of a mine page: inflate creates the layout and bind looks
 * up the four child views by id, keeping them in final fields. A holder calls inflate once per
 * item and then reads ivFeatureIcon, ivFeatureName, tvUnread and tvUnreadEmpty without calling
 * findViewById again.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;

/**
 * Binding for one role feature of a mine page: icon, name, unread count and unread dot.
 */
public final class CommonViewholderMineRoleFeatureItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFeatureIcon;

  @NonNull
  public final TextView ivFeatureName;

  @NonNull
  public final TextView tvUnread;

  @NonNull
  public final View tvUnreadEmpty;

  private CommonViewholderMineRoleFeatureItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFeatureIcon, @NonNull TextView ivFeatureName,
      @NonNull TextView tvUnread, @NonNull View tvUnreadEmpty) {
    this.rootView = rootView;
    this.ivFeatureIcon = ivFeatureIcon;
    this.ivFeatureName = ivFeatureName;
    this.tvUnread = tvUnread;
    this.tvUnreadEmpty = tvUnreadEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewholderMineRoleFeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not applied, because inflate has
    // no container to build params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewholderMineRoleFeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params. The root is
    // then added by hand, so bind always gets the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.common_viewholder_mine_role_feature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonViewholderMineRoleFeatureItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that was not found, and
    // the message below names that view.
    missingId: {
      id = R.id.iv_feature_icon;
      ImageView ivFeatureIcon = rootView.findViewById(id);
      if (ivFeatureIcon == null) {
        break missingId;
      }

      id = R.id.iv_feature_name;
      TextView ivFeatureName = rootView.findViewById(id);
      if (ivFeatureName == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = rootView.findViewById(id);
      if (tvUnread == null) {
        break missingId;
      }

      id = R.id.tv_unread_empty;
      View tvUnreadEmpty = rootView.findViewById(id);
      if (tvUnreadEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CommonViewholderMineRoleFeatureItemBinding((LinearLayout) rootView, ivFeatureIcon,
          ivFeatureName, tvUnread, tvUnreadEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
