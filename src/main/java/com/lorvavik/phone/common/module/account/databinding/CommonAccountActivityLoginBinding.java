/*
 * Binds the views of the common_account_activity_login layout, rooted in an OKConstraintLayout,
 * including a nested binding for an included privacy agreement hint layout. Callers either go
 * through inflate, which inflates and then calls bind, or call bind on an existing tree. bind
 * resolves each child by ID in a fixed order. For the privacy section it finds the include's root
 * view and builds a CommonAccountLayoutPrivacyAgreementHintBinding from it before it continues.
 * Success yields an instance whose fields are all non-null; the first absent ID ends the lookups
 * with a NullPointerException.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.input.SimpleClearAbleInput;
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput;
import com.lorvavik.phone.common.widgets.skin.OKConstraintLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class CommonAccountActivityLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given view to OKConstraintLayout, so the layout's
   * top element must have that type.
   */
  @NonNull
  private final OKConstraintLayout rootView;

  @NonNull
  public final VerifyCodeInput codeInput;

  @NonNull
  public final Button commonAccountSettings;

  @NonNull
  public final CommonButton confirm;

  @NonNull
  public final SimpleClearAbleInput phoneInput;

  /**
   * Held as a binding object rather than a View, so callers reach the included layout's views
   * through it. It is built from the view found under R.id.privacyLayout.
   */
  @NonNull
  public final CommonAccountLayoutPrivacyAgreementHintBinding privacyLayout;

  @NonNull
  public final OKTextView pwdLoginTV;

  @NonNull
  public final OKTextView registerTextView;

  @NonNull
  public final OKTitleLayout titlebar;

  private CommonAccountActivityLoginBinding(@NonNull OKConstraintLayout rootView,
      @NonNull VerifyCodeInput codeInput, @NonNull Button commonAccountSettings,
      @NonNull CommonButton confirm, @NonNull SimpleClearAbleInput phoneInput,
      @NonNull CommonAccountLayoutPrivacyAgreementHintBinding privacyLayout,
      @NonNull OKTextView pwdLoginTV, @NonNull OKTextView registerTextView,
      @NonNull OKTitleLayout titlebar) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.commonAccountSettings = commonAccountSettings;
    this.confirm = confirm;
    this.phoneInput = phoneInput;
    this.privacyLayout = privacyLayout;
    this.pwdLoginTV = pwdLoginTV;
    this.registerTextView = registerTextView;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public OKConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. Attaching is left
    // to the next step, so the inflated root is what gets bound.
    View root = inflater.inflate(R.layout.common_account_activity_login, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityLoginBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.codeInput;
      VerifyCodeInput codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.common_account_settings;
      Button commonAccountSettings = rootView.findViewById(id);
      if (commonAccountSettings == null) {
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
      // Looked up as a plain View because only the include's root is needed here. The nested
      // binding is created from it right away, before the remaining lookups, so it is built even
      // when a later view turns out to be missing.
      View privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }
      CommonAccountLayoutPrivacyAgreementHintBinding binding_privacyLayout = CommonAccountLayoutPrivacyAgreementHintBinding.bind(privacyLayout);

      id = R.id.pwdLoginTV;
      OKTextView pwdLoginTV = rootView.findViewById(id);
      if (pwdLoginTV == null) {
        break missingId;
      }

      id = R.id.register_text_view;
      OKTextView registerTextView = rootView.findViewById(id);
      if (registerTextView == null) {
        break missingId;
      }

      id = R.id.titlebar;
      OKTitleLayout titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast throws ClassCastException if the root is not an
      // OKConstraintLayout.
      return new CommonAccountActivityLoginBinding((OKConstraintLayout) rootView, codeInput,
          commonAccountSettings, confirm, phoneInput, binding_privacyLayout, pwdLoginTV,
          registerTextView, titlebar);
    }
    // For example, if only phoneInput is missing, codeInput, common_account_settings and confirm
    // pass, the block breaks at the fourth check, and the message names phoneInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
