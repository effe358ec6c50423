/*
 * Gives typed access to the five views of the set-password screen layout, whose root is an
 * OKRelativeLayout. Either inflate overload creates the view tree from the layout resource and
 * passes its root to bind. bind searches that tree for each required ID in turn and builds the
 * binding from the results. The first ID that is not found stops the search and is reported in a
 * NullPointerException, so every public field of a returned instance is set.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.textfield.TextField1;

public final class CommonSetPwdActivityLayoutBinding implements ViewBinding {
  /**
   * Private so that callers go through getRoot, the ViewBinding accessor.
   */
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CommonButton saveBtn;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextField1 updateConfirmPassword;

  @NonNull
  public final TextField1 updateNewPassword;

  private CommonSetPwdActivityLayoutBinding(@NonNull OKRelativeLayout rootView,
      @NonNull LinearLayout ll, @NonNull CommonButton saveBtn,
      @NonNull OKTitleLayout titleLayout, @NonNull TextField1 updateConfirmPassword,
      @NonNull TextField1 updateNewPassword) {
    this.rootView = rootView;
    this.ll = ll;
    this.saveBtn = saveBtn;
    this.titleLayout = titleLayout;
    this.updateConfirmPassword = updateConfirmPassword;
    this.updateNewPassword = updateNewPassword;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSetPwdActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSetPwdActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so bind gets the layout root. addView below handles
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_set_pwd_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSetPwdActivityLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      // findViewById checks the root itself and all its descendants. A layout missing only
      // updateNewPassword passes four checks and breaks on the fifth, with id set to
      // R.id.updateNewPassword.
      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      CommonButton saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.updateConfirmPassword;
      TextField1 updateConfirmPassword = rootView.findViewById(id);
      if (updateConfirmPassword == null) {
        break missingId;
      }

      id = R.id.updateNewPassword;
      TextField1 updateNewPassword = rootView.findViewById(id);
      if (updateNewPassword == null) {
        break missingId;
      }

      return new CommonSetPwdActivityLayoutBinding((OKRelativeLayout) rootView, ll, saveBtn,
          titleLayout, updateConfirmPassword, updateNewPassword);
    }
    // The name comes from the view's resources, so it reads as package:id/entry, for example
    // ending in id/ll when the first check failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
