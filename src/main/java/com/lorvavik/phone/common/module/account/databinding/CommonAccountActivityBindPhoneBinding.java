/*
 * Binds the views of the common_account_activity_bind_phone layout under a FrameLayout root: a
 * phone input, a verification code input, a confirm button, a title bar and three text views. Both
 * inflate overloads build the view tree and hand it to bind. bind resolves each required child by
 * ID in a fixed order. A returned instance has all seven child fields set; a missing child makes
 * bind throw NullPointerException naming that view's resource.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.input.SimpleClearAbleInput;
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput;

public final class CommonAccountActivityBindPhoneBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to FrameLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VerifyCodeInput codeInput;

  @NonNull
  public final CommonButton confirm;

  @NonNull
  public final SimpleClearAbleInput phoneInput;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvCurrentPhone;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTypeText;

  private CommonAccountActivityBindPhoneBinding(@NonNull FrameLayout rootView,
      @NonNull VerifyCodeInput codeInput, @NonNull CommonButton confirm,
      @NonNull SimpleClearAbleInput phoneInput, @NonNull OKTitleLayout titleLayout,
      @NonNull TextView tvCurrentPhone, @NonNull TextView tvHint, @NonNull TextView tvTypeText) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.confirm = confirm;
    this.phoneInput = phoneInput;
    this.titleLayout = titleLayout;
    this.tvCurrentPhone = tvCurrentPhone;
    this.tvHint = tvHint;
    this.tvTypeText = tvTypeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attach is false lets the inflater build fitting layout params but
    // leaves attaching to the step below. That keeps the return value the inflated root.
    View root = inflater.inflate(R.layout.common_account_activity_bind_phone, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityBindPhoneBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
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

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The order of checks decides which ID is reported. If tv_current_phone and tv_hint are both
      // missing, tv_current_phone is named because it is checked first.
      id = R.id.tv_current_phone;
      TextView tvCurrentPhone = rootView.findViewById(id);
      if (tvCurrentPhone == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_type_text;
      TextView tvTypeText = rootView.findViewById(id);
      if (tvTypeText == null) {
        break missingId;
      }

      // All seven lookups succeeded. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new CommonAccountActivityBindPhoneBinding((FrameLayout) rootView, codeInput, confirm,
          phoneInput, titleLayout, tvCurrentPhone, tvHint, tvTypeText);
    }
    // Converts the numeric ID into its resource name, so the message names the view in the layout
    // rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
