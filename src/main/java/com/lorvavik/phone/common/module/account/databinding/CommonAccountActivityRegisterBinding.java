/*
 * Binds the views of the registration layout: a code input, a confirm button, a phone input, a
 * title bar and an included privacy-hint section. The included section is found as a plain View
 * and wrapped in its own binding class, so its inner views are reached through privacyLayout
 * rather than through fields here. inflate builds the layout and forwards it to bind, which fails
 * with a NullPointerException naming the first id it cannot find.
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

public final class CommonAccountActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final OKConstraintLayout rootView;

  @NonNull
  public final VerifyCodeInput codeInput;

  @NonNull
  public final CommonButton confirm;

  @NonNull
  public final SimpleClearAbleInput phoneInput;

  /**
   * Nested binding for the included privacy-hint layout; it wraps the view found under the
   * privacyLayout id rather than a widget of its own type.
   */
  @NonNull
  public final CommonAccountLayoutPrivacyAgreementHintBinding privacyLayout;

  @NonNull
  public final OKTitleLayout titlebar;

  private CommonAccountActivityRegisterBinding(@NonNull OKConstraintLayout rootView,
      @NonNull VerifyCodeInput codeInput, @NonNull CommonButton confirm,
      @NonNull SimpleClearAbleInput phoneInput,
      @NonNull CommonAccountLayoutPrivacyAgreementHintBinding privacyLayout,
      @NonNull OKTitleLayout titlebar) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.confirm = confirm;
    this.phoneInput = phoneInput;
    this.privacyLayout = privacyLayout;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public OKConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the returned binding is always rooted at the inflated
    // layout; with attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.common_account_activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityRegisterBinding bind(@NonNull View rootView) {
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

      id = R.id.privacyLayout;
      // Typed as a plain View because this id names the included layout's root; handling of its
      // children is left to the nested binding's bind on the next step.
      View privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }
      // Runs before the titlebar lookup, so any failure raised inside the nested bind surfaces
      // before a missing titlebar would be reported.
      CommonAccountLayoutPrivacyAgreementHintBinding binding_privacyLayout = CommonAccountLayoutPrivacyAgreementHintBinding.bind(privacyLayout);

      id = R.id.titlebar;
      OKTitleLayout titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      return new CommonAccountActivityRegisterBinding((OKConstraintLayout) rootView, codeInput,
          confirm, phoneInput, binding_privacyLayout, titlebar);
    }
    // getResourceName turns the saved id into its full package:type/entry name, so the message
    // shows the id as declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
