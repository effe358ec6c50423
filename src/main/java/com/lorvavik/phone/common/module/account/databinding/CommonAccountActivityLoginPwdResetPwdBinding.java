/*
 * Binds the views of the common_account_activity_login_pwd_reset_pwd layout under an
 * OKRelativeLayout root: a save button, a title bar, two TextField1 password fields and a
 * LinearLayout. Both inflate overloads create the tree and call bind. bind resolves the five
 * children by ID in a fixed order and returns an instance with all fields set, or throws
 * NullPointerException naming the first missing view.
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

public final class CommonAccountActivityLoginPwdResetPwdBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the given view to OKRelativeLayout, so the layout's top
   * element must have that type.
   */
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CommonButton saveBtn;

  @NonNull
  public final OKTitleLayout titleLayout;

  /**
   * Both password fields share the TextField1 type, so bind tells them apart only by their IDs,
   * updateConfirmPassword and updateNewPassword.
   */
  @NonNull
  public final TextField1 updateConfirmPassword;

  @NonNull
  public final TextField1 updateNewPassword;

  private CommonAccountActivityLoginPwdResetPwdBinding(@NonNull OKRelativeLayout rootView,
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
  public static CommonAccountActivityLoginPwdResetPwdBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityLoginPwdResetPwdBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps the inflater build layout params, but attaching is done below so the
    // inflated root, not the parent, is returned.
    View root = inflater.inflate(R.layout.common_account_activity_login_pwd_reset_pwd, parent, false);
    if (attachToParent) {
      // attachToParent being true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityLoginPwdResetPwdBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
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

      // All five lookups passed. The cast throws ClassCastException if the root is not an
      // OKRelativeLayout.
      return new CommonAccountActivityLoginPwdResetPwdBinding((OKRelativeLayout) rootView, ll,
          saveBtn, titleLayout, updateConfirmPassword, updateNewPassword);
    }
    // Maps the ID to its resource name for the message. If only updateNewPassword is missing, the
    // first four checks pass and the last one reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
