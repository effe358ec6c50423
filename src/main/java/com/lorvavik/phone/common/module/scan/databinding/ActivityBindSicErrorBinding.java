/*
 * Inflates activity_bind_sic_error and binds its ConstraintLayout root along with a LinearLayout,
 * an OKTitleLayout and two TextViews. bind() looks the four children up by id in a fixed order and
 * throws on the first one missing, naming it by its resource name. The root itself is cast, not
 * looked up.
 */
package com.lorvavik.phone.common.module.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.scan.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;

public final class ActivityBindSicErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutBindStudent;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvErrorTitle;

  private ActivityBindSicErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutBindStudent, @NonNull OKTitleLayout titleLayout,
      @NonNull TextView tvErrorMsg, @NonNull TextView tvErrorTitle) {
    this.rootView = rootView;
    this.layoutBindStudent = layoutBindStudent;
    this.titleLayout = titleLayout;
    this.tvErrorMsg = tvErrorMsg;
    this.tvErrorTitle = tvErrorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindSicErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindSicErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_bind_sic_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindSicErrorBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // The lookup order is layout_bind_student, titleLayout, tv_error_msg and then
      // tv_error_title. Only the first missing id in that order is ever reported, even when
      // several are absent.
      id = R.id.layout_bind_student;
      LinearLayout layoutBindStudent = rootView.findViewById(id);
      if (layoutBindStudent == null) {
        break missingId;
      }

      // This id is written in camel case, so R.id.titleLayout must match the layout exactly. It is
      // a different id from the all-lowercase titlelayout used by the scan screen.
      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = rootView.findViewById(id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_error_title;
      TextView tvErrorTitle = rootView.findViewById(id);
      if (tvErrorTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-id error.
      return new ActivityBindSicErrorBinding((ConstraintLayout) rootView, layoutBindStudent,
          titleLayout, tvErrorMsg, tvErrorTitle);
    }
    // id is the one set just before the failed lookup. For example, if the first three children
    // are found, it names tv_error_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
