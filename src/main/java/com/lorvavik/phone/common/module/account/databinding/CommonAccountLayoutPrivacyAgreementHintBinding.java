/*
 * Binds a privacy-agreement hint layout, whose LinearLayout root holds a CheckBox and three
 * OKTextView children, into one object with a typed field per view. inflate creates the view tree
 * and hands it to bind. bind looks each child up in a fixed order and stops at the first absent
 * one with an exception naming it; otherwise it passes every view to the private constructor. The
 * root also serves as llAgree, so that field and getRoot return the same object.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class CommonAccountLayoutPrivacyAgreementHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAgree;

  /**
   * Refers to the same LinearLayout as rootView, because bind assigns it from the root itself
   * rather than from a lookup.
   */
  @NonNull
  public final LinearLayout llAgree;

  @NonNull
  public final OKTextView privacy;

  @NonNull
  public final OKTextView tvHintAgree;

  @NonNull
  public final OKTextView userProtocol;

  private CommonAccountLayoutPrivacyAgreementHintBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxAgree, @NonNull LinearLayout llAgree, @NonNull OKTextView privacy,
      @NonNull OKTextView tvHintAgree, @NonNull OKTextView userProtocol) {
    this.rootView = rootView;
    this.checkboxAgree = checkboxAgree;
    this.llAgree = llAgree;
    this.privacy = privacy;
    this.tvHintAgree = tvHintAgree;
    this.userProtocol = userProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountLayoutPrivacyAgreementHintBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountLayoutPrivacyAgreementHintBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root comes back detached. With true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.common_account_layout_privacy_agreement_hint, parent, false);
    if (attachToParent) {
          parent.addView(root);
        }
    return bind(root);
  }

  @NonNull
  public static CommonAccountLayoutPrivacyAgreementHintBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkbox_agree;
      CheckBox checkboxAgree = (CheckBox) rootView.findViewById(id);
      if (checkboxAgree == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot break out and id still holds the checkbox ID.
      // A root that is not a LinearLayout throws ClassCastException here, before privacy is
      // checked.
      LinearLayout llAgree = (LinearLayout) rootView;

      id = R.id.privacy;
      OKTextView privacy = (OKTextView) rootView.findViewById(id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.tv_hint_agree;
      OKTextView tvHintAgree = (OKTextView) rootView.findViewById(id);
      if (tvHintAgree == null) {
        break missingId;
      }

      id = R.id.user_protocol;
      OKTextView userProtocol = (OKTextView) rootView.findViewById(id);
      if (userProtocol == null) {
        break missingId;
      }

      return new CommonAccountLayoutPrivacyAgreementHintBinding((LinearLayout) rootView,
          checkboxAgree, llAgree, privacy, tvHintAgree, userProtocol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
