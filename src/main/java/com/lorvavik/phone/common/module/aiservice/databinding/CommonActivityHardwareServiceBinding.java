/*
 * Binds the common_activity_hardware_service layout to typed fields. inflate builds the view tree
 * from the layout and hands the root to bind, which finds eleven required views by id in a fixed
 * order and stores them with the root LinearLayout. If any lookup returns null, bind stops at that
 * view and throws, so a returned binding has every field set. getRoot gives the top view to place
 * in a screen or parent.
 */
package com.lorvavik.phone.common.module.aiservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.aiservice.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;

public final class CommonActivityHardwareServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clList;

  @NonNull
  public final LinearLayout cvKf;

  @NonNull
  public final ImageView ivKfIcon;

  @NonNull
  public final OKLinearLayout llKf;

  @NonNull
  public final ImageView menuRight1;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View shadow;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvKfLabel;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvLabel1;

  /**
   * Arguments must follow the order bind passes them. Several share a type (two LinearLayouts, two
   * ImageViews, three TextViews), so a swap would still compile and bind the wrong view to a
   * field.
   */
  private CommonActivityHardwareServiceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clList, @NonNull LinearLayout cvKf, @NonNull ImageView ivKfIcon,
      @NonNull OKLinearLayout llKf, @NonNull ImageView menuRight1, @NonNull RecyclerView rv,
      @NonNull View shadow, @NonNull OKTitleLayout titleLayout, @NonNull TextView tvKfLabel,
      @NonNull TextView tvLabel, @NonNull TextView tvLabel1) {
    this.rootView = rootView;
    this.clList = clList;
    this.cvKf = cvKf;
    this.ivKfIcon = ivKfIcon;
    this.llKf = llKf;
    this.menuRight1 = menuRight1;
    this.rv = rv;
    this.shadow = shadow;
    this.titleLayout = titleLayout;
    this.tvKfLabel = tvKfLabel;
    this.tvLabel = tvLabel;
    this.tvLabel1 = tvLabel1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityHardwareServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated detached, so layout_ attributes on the root are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityHardwareServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_activity_hardware_service, parent, false);
    // attachToParent true with a null parent reaches parent.addView and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityHardwareServiceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // Lookups run in field order and stop at the first miss. For example, if rv is absent, the
    // five earlier views are found, id holds R.id.rv, and the thrown message names that entry.
    missingId: {
      id = R.id.cl_list;
      LinearLayout clList = (LinearLayout) rootView.findViewById(id);
      if (clList == null) {
        break missingId;
      }

      id = R.id.cv_kf;
      LinearLayout cvKf = (LinearLayout) rootView.findViewById(id);
      if (cvKf == null) {
        break missingId;
      }

      id = R.id.iv_kf_icon;
      ImageView ivKfIcon = (ImageView) rootView.findViewById(id);
      if (ivKfIcon == null) {
        break missingId;
      }

      id = R.id.ll_kf;
      OKLinearLayout llKf = (OKLinearLayout) rootView.findViewById(id);
      if (llKf == null) {
        break missingId;
      }

      id = R.id.menu_right1;
      ImageView menuRight1 = (ImageView) rootView.findViewById(id);
      if (menuRight1 == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = (RecyclerView) rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.shadow;
      // Looked up as a plain View, so no cast is applied and any view type with this id is
      // accepted.
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = (OKTitleLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_kf_label;
      TextView tvKfLabel = (TextView) rootView.findViewById(id);
      if (tvKfLabel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = (TextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_1;
      TextView tvLabel1 = (TextView) rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeed. The root is cast to LinearLayout, so any
      // other root type throws ClassCastException.
      return new CommonActivityHardwareServiceBinding((LinearLayout) rootView, clList, cvKf,
          ivKfIcon, llKf, menuRight1, rv, shadow, titleLayout, tvKfLabel, tvLabel, tvLabel1);
    }
    // getResourceName yields the package:type/entry form of the id, so the message shows the name
    // rather than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
