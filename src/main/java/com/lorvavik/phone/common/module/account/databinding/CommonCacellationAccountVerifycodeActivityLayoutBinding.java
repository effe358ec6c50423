/*
 * Binds a layout rooted in an OKLinearLayout that holds a VerifyCodeInput, a CommonButton, a
 * nested LinearLayout, a TextView, an OKTitleLayout and an OKTextView, giving each a typed public
 * field. inflate turns the layout resource into views and passes the root to bind. bind resolves
 * the six children in declaration order and builds the instance through the private constructor,
 * so every field is non-null once an instance exists. A missing child ends bind with a
 * NullPointerException naming its ID, and no partial binding is returned.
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
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class CommonCacellationAccountVerifycodeActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  /**
   * bind casts the view found under the codeInput ID straight to VerifyCodeInput, so that view
   * must be of this class or a subclass.
   */
  @NonNull
  public final VerifyCodeInput codeInput;

  @NonNull
  public final CommonButton confirm;

  @NonNull
  public final LinearLayout llOldphone;

  @NonNull
  public final TextView psdCheck;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final OKTextView tvPhone;

  private CommonCacellationAccountVerifycodeActivityLayoutBinding(@NonNull OKLinearLayout rootView,
      @NonNull VerifyCodeInput codeInput, @NonNull CommonButton confirm,
      @NonNull LinearLayout llOldphone, @NonNull TextView psdCheck,
      @NonNull OKTitleLayout titleLayout, @NonNull OKTextView tvPhone) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.confirm = confirm;
    this.llOldphone = llOldphone;
    this.psdCheck = psdCheck;
    this.titleLayout = titleLayout;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCacellationAccountVerifycodeActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCacellationAccountVerifycodeActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The addView below attaches the root, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.common_cacellation_account_verifycode_activity_layout, parent, false);
    if (attachToParent) {
          parent.addView(root);
        }
    return bind(root);
  }

  @NonNull
  public static CommonCacellationAccountVerifycodeActivityLayoutBinding bind(
      @NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.codeInput;
      VerifyCodeInput codeInput = (VerifyCodeInput) rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.confirm;
      CommonButton confirm = (CommonButton) rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.ll_oldphone;
      LinearLayout llOldphone = (LinearLayout) rootView.findViewById(id);
      if (llOldphone == null) {
        break missingId;
      }

      id = R.id.psd_check;
      TextView psdCheck = (TextView) rootView.findViewById(id);
      if (psdCheck == null) {
        break missingId;
      }

      // findViewById searches only this root and its descendants, so the titleLayout ID used by
      // other layouts does not clash here.
      id = R.id.titleLayout;
      OKTitleLayout titleLayout = (OKTitleLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      OKTextView tvPhone = (OKTextView) rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      // The root must be an OKLinearLayout. A root of another class passes all six lookups and
      // then throws ClassCastException at this cast.
      return new CommonCacellationAccountVerifycodeActivityLayoutBinding((OKLinearLayout) rootView,
          codeInput, confirm, llOldphone, psdCheck, titleLayout, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
