/*
 * Holds direct references to the five views of the forgot-password code-entry screen layout,
 * rooted in an OKLinearLayout. inflate builds the tree from the layout resource and always
 * delegates to bind; bind can also wrap a tree inflated elsewhere. Lookups run in a fixed order
 * and stop at the first ID not found, which becomes the text of a NullPointerException. An
 * instance therefore only exists with all fields non-null.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;

public final class CommonForgetPwdFillCodeActivityLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the concrete OKLinearLayout type so callers need
   * no cast.
   */
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final CommonButton goResetPwd;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneHint;

  @NonNull
  public final VerifyCodeInput userVerifyCode;

  private CommonForgetPwdFillCodeActivityLayoutBinding(@NonNull OKLinearLayout rootView,
      @NonNull CommonButton goResetPwd, @NonNull OKTitleLayout titleLayout,
      @NonNull TextView tvPhone, @NonNull TextView tvPhoneHint,
      @NonNull VerifyCodeInput userVerifyCode) {
    this.rootView = rootView;
    this.goResetPwd = goResetPwd;
    this.titleLayout = titleLayout;
    this.tvPhone = tvPhone;
    this.tvPhoneHint = tvPhoneHint;
    this.userVerifyCode = userVerifyCode;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonForgetPwdFillCodeActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root is not attached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonForgetPwdFillCodeActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, and the add happens below. This way bind
    // always receives the inflated root itself rather than the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.common_forget_pwd_fill_code_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonForgetPwdFillCodeActivityLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      // Lookups run in this order. If goResetPwd is found but titleLayout is not, the block exits
      // at the second step with id on R.id.titleLayout, and the later three views are never
      // searched.
      id = R.id.goResetPwd;
      CommonButton goResetPwd = rootView.findViewById(id);
      if (goResetPwd == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_hint;
      TextView tvPhoneHint = rootView.findViewById(id);
      if (tvPhoneHint == null) {
        break missingId;
      }

      id = R.id.userVerifyCode;
      VerifyCodeInput userVerifyCode = rootView.findViewById(id);
      if (userVerifyCode == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root is cast to OKLinearLayout, throwing
      // ClassCastException for any other type.
      return new CommonForgetPwdFillCodeActivityLayoutBinding((OKLinearLayout) rootView, goResetPwd,
          titleLayout, tvPhone, tvPhoneHint, userVerifyCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
