/*
 * Binds the views of the phone-verification layout used for a login password reset to typed
 * fields, so callers reach the code input, confirm button, phone input and title bar without doing
 * their own lookups. Either inflate overload creates the layout and hands its root to bind. bind
 * resolves each child by id and builds the instance only when all four are found; otherwise it
 * throws, naming the first id it could not find. bind can also be called directly on a view that
 * was inflated elsewhere.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.input.SimpleClearAbleInput;
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput;
import com.lorvavik.phone.common.widgets.skin.OKConstraintLayout;

public final class CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding implements ViewBinding {
  @NonNull
  private final OKConstraintLayout rootView;

  @NonNull
  public final VerifyCodeInput codeInput;

  @NonNull
  public final CommonButton confirm;

  @NonNull
  public final SimpleClearAbleInput phoneInput;

  @NonNull
  public final OKTitleLayout titlebar;

  private CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding(@NonNull OKConstraintLayout rootView,
      @NonNull VerifyCodeInput codeInput, @NonNull CommonButton confirm,
      @NonNull SimpleClearAbleInput phoneInput, @NonNull OKTitleLayout titlebar) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.confirm = confirm;
    this.phoneInput = phoneInput;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public OKConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is inflated without a parent and is not attached
    // anywhere; the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the view returned is the layout's own root rather than the parent; addView below
    // then attaches it. A true attachToParent with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.common_account_activity_login_pwd_reset_pwd_verify_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.codeInput;
      VerifyCodeInput codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.confirm;
      CommonButton confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      SimpleClearAbleInput phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.titlebar;
      OKTitleLayout titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      return new CommonAccountActivityLoginPwdResetPwdVerifyPhoneBinding((OKConstraintLayout) rootView,
          codeInput, confirm, phoneInput, titlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
