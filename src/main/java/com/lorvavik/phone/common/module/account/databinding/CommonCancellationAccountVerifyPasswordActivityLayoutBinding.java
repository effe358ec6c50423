/*
 * Wraps the view tree of the cancellation password-verify screen layout. The inflate overloads
 * build the tree from the layout resource and hand it to bind, which looks up six child views by
 * ID and stores them in final fields alongside the root. Callers get the root through getRoot and
 * then read the public fields directly instead of repeating lookups. A layout lacking any of the
 * six IDs fails at bind time with a NullPointerException naming that ID, and a root that is not an
 * OKLinearLayout fails the cast.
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
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.textfield.TextField1;

public final class CommonCancellationAccountVerifyPasswordActivityLayoutBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the concrete OKLinearLayout type
   * rather than plain View.
   */
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final LinearLayout llOldphone;

  @NonNull
  public final CommonButton loginBtn;

  @NonNull
  public final TextField1 tfPwd;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final OKTextView tvAccount;

  @NonNull
  public final TextView verifyCheck;

  private CommonCancellationAccountVerifyPasswordActivityLayoutBinding(@NonNull OKLinearLayout rootView,
      @NonNull LinearLayout llOldphone, @NonNull CommonButton loginBtn, @NonNull TextField1 tfPwd,
      @NonNull OKTitleLayout titleLayout, @NonNull OKTextView tvAccount,
      @NonNull TextView verifyCheck) {
    this.rootView = rootView;
    this.llOldphone = llOldphone;
    this.loginBtn = loginBtn;
    this.tfPwd = tfPwd;
    this.titleLayout = titleLayout;
    this.tvAccount = tvAccount;
    this.verifyCheck = verifyCheck;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCancellationAccountVerifyPasswordActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCancellationAccountVerifyPasswordActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done below rather than by the inflater, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.common_cancellation_account_verify_password_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCancellationAccountVerifyPasswordActivityLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it on the view that failed. For example,
      // if ll_oldphone and loginBtn are found but tf_pwd is not, id is R.id.tf_pwd when the block
      // exits.
      id = R.id.ll_oldphone;
      LinearLayout llOldphone = rootView.findViewById(id);
      if (llOldphone == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      CommonButton loginBtn = rootView.findViewById(id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.tf_pwd;
      TextField1 tfPwd = rootView.findViewById(id);
      if (tfPwd == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      OKTextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.verify_check;
      TextView verifyCheck = rootView.findViewById(id);
      if (verifyCheck == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // layout root is not an OKLinearLayout.
      return new CommonCancellationAccountVerifyPasswordActivityLayoutBinding((OKLinearLayout) rootView,
          llOldphone, loginBtn, tfPwd, titleLayout, tvAccount, verifyCheck);
    }
    // getResourceName returns the full package:type/entry form, so a missing tf_pwd produces a
    // message ending in id/tf_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
