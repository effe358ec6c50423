/*
 * Wraps the add-device screen layout, finding seven child views by id once so callers reach them
 * as final fields. Both inflate overloads lead into bind, which checks each lookup in turn and
 * throws on the first absent view. getRoot returns the outer ConstraintLayout that bind cast the
 * root to.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.parent.module.mine.R;

public final class ActivityAddDeviceBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is typed as ConstraintLayout because bind casts
   * the root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSic;

  @NonNull
  public final AppCompatImageView ivSicIcon;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvBindTutorial;

  @NonNull
  public final TextView tvSicName;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View viewLine;

  private ActivityAddDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSic, @NonNull AppCompatImageView ivSicIcon,
      @NonNull OKTitleLayout titleLayout, @NonNull TextView tvBindTutorial,
      @NonNull TextView tvSicName, @NonNull TextView tvTip, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clSic = clSic;
    this.ivSicIcon = ivSicIcon;
    this.titleLayout = titleLayout;
    this.tvBindTutorial = tvBindTutorial;
    this.tvSicName = tvSicName;
    this.tvTip = tvTip;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, then adds the view itself below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the error path while id still holds the id
    // that failed.
    missingId: {
      id = R.id.cl_sic;
      ConstraintLayout clSic = rootView.findViewById(id);
      if (clSic == null) {
        break missingId;
      }

      id = R.id.iv_sic_icon;
      AppCompatImageView ivSicIcon = rootView.findViewById(id);
      if (ivSicIcon == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_bind_tutorial;
      TextView tvBindTutorial = rootView.findViewById(id);
      if (tvBindTutorial == null) {
        break missingId;
      }

      id = R.id.tv_sic_name;
      TextView tvSicName = rootView.findViewById(id);
      if (tvSicName == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityAddDeviceBinding((ConstraintLayout) rootView, clSic, ivSicIcon,
          titleLayout, tvBindTutorial, tvSicName, tvTip, viewLine);
    }
    // getResourceName gives the full name, e.g. package:id/tv_tip when tv_tip was the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
