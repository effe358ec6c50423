/*
 * Binds the seven views of a password-editing screen whose root is an OKRelativeLayout: three
 * TextField1 inputs, a save button, a title bar, a text view and a LinearLayout. Both inflate
 * overloads inflate the layout resource and hand its root to bind. bind finds each view by ID in a
 * fixed order and builds the instance only when all are present. A missing ID ends in a
 * NullPointerException carrying that ID's resource name, so callers can rely on every public field
 * being non-null.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.textfield.TextField1;

public final class CommonModifyPwdActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CommonButton saveBtn;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvForgetPsd;

  @NonNull
  public final TextField1 updateConfirmPassword;

  @NonNull
  public final TextField1 updateNewPassword;

  @NonNull
  public final TextField1 updateOldPassword;

  private CommonModifyPwdActivityLayoutBinding(@NonNull OKRelativeLayout rootView,
      @NonNull LinearLayout ll, @NonNull CommonButton saveBtn,
      @NonNull OKTitleLayout titleLayout, @NonNull TextView tvForgetPsd,
      @NonNull TextField1 updateConfirmPassword, @NonNull TextField1 updateNewPassword,
      @NonNull TextField1 updateOldPassword) {
    this.rootView = rootView;
    this.ll = ll;
    this.saveBtn = saveBtn;
    this.titleLayout = titleLayout;
    this.tvForgetPsd = tvForgetPsd;
    this.updateConfirmPassword = updateConfirmPassword;
    this.updateNewPassword = updateNewPassword;
    this.updateOldPassword = updateOldPassword;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonModifyPwdActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonModifyPwdActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the root's layout params; addView below attaches the root
    // when asked, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.common_modify_pwd_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonModifyPwdActivityLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      // Only the order of these checks decides which ID is reported, not the order of views in the
      // layout. With ll and saveBtn present but titleLayout absent, id is R.id.titleLayout at the
      // break.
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

      id = R.id.tv_forget_psd;
      TextView tvForgetPsd = rootView.findViewById(id);
      if (tvForgetPsd == null) {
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

      // Last of the seven checks; once it passes, every local is non-null.
      id = R.id.updateOldPassword;
      TextField1 updateOldPassword = rootView.findViewById(id);
      if (updateOldPassword == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is an OKRelativeLayout and throws
      // ClassCastException otherwise.
      return new CommonModifyPwdActivityLayoutBinding((OKRelativeLayout) rootView, ll, saveBtn,
          titleLayout, tvForgetPsd, updateConfirmPassword, updateNewPassword, updateOldPassword);
    }
    // Only reached through a break, so id holds the ID of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
