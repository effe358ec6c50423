/*
 * Binds the views of the common_account_activity_login_pwd layout under an OKConstraintLayout
 * root: two text fields, tf_uid and tf_pwd, a confirm button, a forgotTextView text, a title bar
 * and an included privacy agreement hint. The inflate overloads build the tree and pass it to
 * bind. bind checks each ID in order, wraps the include's root in its own binding, and either
 * returns an instance with all fields set or throws on the first missing view.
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
import com.lorvavik.phone.common.widgets.skin.OKConstraintLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.textfield.TextField1;
import com.lorvavik.phone.common.widgets.textfield.TextField2;

public final class CommonAccountActivityLoginPwdBinding implements ViewBinding {
  /**
   * Reached through getRoot. bind casts the given view to OKConstraintLayout, so the layout's top
   * element must be of that type.
   */
  @NonNull
  private final OKConstraintLayout rootView;

  @NonNull
  public final CommonButton confirm;

  @NonNull
  public final OKTextView forgotTextView;

  /**
   * A nested binding for the included layout, built in bind from the view found under
   * R.id.privacyLayout.
   */
  @NonNull
  public final CommonAccountLayoutPrivacyAgreementHintBinding privacyLayout;

  @NonNull
  public final TextField1 tfPwd;

  @NonNull
  public final TextField2 tfUid;

  @NonNull
  public final OKTitleLayout titlebar;

  private CommonAccountActivityLoginPwdBinding(@NonNull OKConstraintLayout rootView,
      @NonNull CommonButton confirm, @NonNull OKTextView forgotTextView,
      @NonNull CommonAccountLayoutPrivacyAgreementHintBinding privacyLayout,
      @NonNull TextField1 tfPwd, @NonNull TextField2 tfUid, @NonNull OKTitleLayout titlebar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.forgotTextView = forgotTextView;
    this.privacyLayout = privacyLayout;
    this.tfPwd = tfPwd;
    this.tfUid = tfUid;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public OKConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the inflater size the root for that
    // parent while still returning the root itself. Attaching follows separately.
    View root = inflater.inflate(R.layout.common_account_activity_login_pwd, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityLoginPwdBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.confirm;
      CommonButton confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.forgotTextView;
      OKTextView forgotTextView = rootView.findViewById(id);
      if (forgotTextView == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      // Only the include's root is fetched as a View. It is wrapped in its binding immediately,
      // ahead of the lookups for tf_pwd, tf_uid and titlebar.
      View privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }
      CommonAccountLayoutPrivacyAgreementHintBinding binding_privacyLayout = CommonAccountLayoutPrivacyAgreementHintBinding.bind(privacyLayout);

      id = R.id.tf_pwd;
      TextField1 tfPwd = rootView.findViewById(id);
      if (tfPwd == null) {
        break missingId;
      }

      id = R.id.tf_uid;
      TextField2 tfUid = rootView.findViewById(id);
      if (tfUid == null) {
        break missingId;
      }

      id = R.id.titlebar;
      OKTitleLayout titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not an OKConstraintLayout.
      return new CommonAccountActivityLoginPwdBinding((OKConstraintLayout) rootView, confirm,
          forgotTextView, binding_privacyLayout, tfPwd, tfUid, titlebar);
    }
    // The ID is turned back into its resource name. If tf_pwd and titlebar are both absent, tf_pwd
    // is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
