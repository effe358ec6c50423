/*
 * Binds five views of the password-reset screen layout under an OKRelativeLayout root: a
 * LinearLayout, a save button, a title bar and two TextField1 inputs. The inflate overloads create
 * the tree from the layout resource and pass it to bind. bind resolves each child by ID and
 * returns an instance only when all five are found. Otherwise it throws a NullPointerException
 * with the missing ID's resource name, so a returned binding never holds a null field.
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

public final class CommonResetPwdActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CommonButton saveBtn;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextField1 updateConfirmPassword;

  @NonNull
  public final TextField1 updateNewPassword;

  private CommonResetPwdActivityLayoutBinding(@NonNull OKRelativeLayout rootView,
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
  public static CommonResetPwdActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonResetPwdActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attaching is a separate addView below,
    // so bind receives this layout's root. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.common_reset_pwd_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonResetPwdActivityLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup. If updateConfirmPassword is the first view
      // missing, the four earlier views were found and id is R.id.updateConfirmPassword at the
      // break.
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

      // All five lookups succeeded; the cast to OKRelativeLayout throws ClassCastException if the
      // bound view is of another type.
      return new CommonResetPwdActivityLayoutBinding((OKRelativeLayout) rootView, ll, saveBtn,
          titleLayout, updateConfirmPassword, updateNewPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
