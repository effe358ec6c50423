/*
 * Turns the role selection screen's layout into an object holding a ConstraintLayout root and four
 * typed children: a container, two text views and a title bar. inflate builds the tree and always
 * ends in bind. bind looks each view up by id and builds the object only when all four exist.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;

public final class CommonAccountActivityRoleSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerSelect;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final OKTitleLayout titlebar;

  @NonNull
  public final TextView tvTitle;

  private CommonAccountActivityRoleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerSelect, @NonNull TextView subtitle,
      @NonNull OKTitleLayout titlebar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.containerSelect = containerSelect;
    this.subtitle = subtitle;
    this.titlebar = titlebar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityRoleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; attaching happens afterwards
   * through addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static CommonAccountActivityRoleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_account_activity_role_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is container_select, subtitle, titlebar, tv_title. If, say, titlebar is absent, two
   * lookups succeed, id is left at R.id.titlebar, and tv_title is never looked up. The root must
   * itself be a ConstraintLayout or the cast fails.
   */
  @NonNull
  public static CommonAccountActivityRoleSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.container_select;
      LinearLayout containerSelect = rootView.findViewById(id);
      if (containerSelect == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.titlebar;
      OKTitleLayout titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonAccountActivityRoleSelectBinding((ConstraintLayout) rootView, containerSelect,
          subtitle, titlebar, tvTitle);
    }
    // Turns the integer id into its package:type/entry name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
