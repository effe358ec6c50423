/*
 * Holds typed references to the parts of a ConstraintLayout-rooted view: an icon, a title, a
 * description and a Guideline. Callers get an instance only through inflate or bind, since the
 * constructor is private. inflate builds the views from the layout and delegates to bind, which
 * finds each child by ID in the order icon, guideline, description, title. The first lookup that
 * returns null ends the search, the exception names that ID, and later views are not checked.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;

public final class CommonAccountLayoutRoleSelectableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * A Guideline draws nothing and only positions the ConstraintLayout children constrained to it;
   * it is still exposed like the visible views.
   */
  @NonNull
  public final Guideline roleGlCenter;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private CommonAccountLayoutRoleSelectableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull Guideline roleGlCenter, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.roleGlCenter = roleGlCenter;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountLayoutRoleSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountLayoutRoleSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent.
    // Attaching is a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.common_account_layout_role_selectable, parent, false);
    if (attachToParent) {
          parent.addView(root);
        }
    return bind(root);
  }

  @NonNull
  public static CommonAccountLayoutRoleSelectableBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.role_gl_center;
      // The Guideline is required like the other views, so a layout without role_gl_center fails
      // here even though nothing of it is drawn.
      Guideline roleGlCenter = (Guideline) rootView.findViewById(id);
      if (roleGlCenter == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonAccountLayoutRoleSelectableBinding((ConstraintLayout) rootView, ivIcon,
          roleGlCenter, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
