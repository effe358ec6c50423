/*
 * Collects the views of a layout whose LinearLayout root contains an accountBind TextView, a
 * register TextView, a close ImageView and four more TextViews, and exposes each as a public final
 * field. Construction goes only through bind, reached directly or through inflate, and bind checks
 * seven IDs in a fixed order. The first null lookup stops the checks and its resource name goes
 * into a NullPointerException. A layout missing several views therefore reports only the earliest
 * one in that order.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;

public final class CommonAccountStuDialogPhoneNotBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountBind;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv22;

  private CommonAccountStuDialogPhoneNotBindBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountBind, @NonNull ImageView close, @NonNull TextView register,
      @NonNull TextView tv1, @NonNull TextView tv11, @NonNull TextView tv2, @NonNull TextView tv22) {
    this.rootView = rootView;
    this.accountBind = accountBind;
    this.close = close;
    this.register = register;
    this.tv1 = tv1;
    this.tv11 = tv11;
    this.tv2 = tv2;
    this.tv22 = tv22;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountStuDialogPhoneNotBindBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountStuDialogPhoneNotBindBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params but unattached. It is added to parent only
    // when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.common_account_stu_dialog_phone_not_bind, parent, false);
    if (attachToParent) {
          parent.addView(root);
        }
    return bind(root);
  }

  @NonNull
  public static CommonAccountStuDialogPhoneNotBindBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Checked first, so if both accountBind and tv22 are absent, the exception names
      // accountBind.
      id = R.id.accountBind;
      TextView accountBind = (TextView) rootView.findViewById(id);
      if (accountBind == null) {
        break missingId;
      }

      // A view with this ID that is not an ImageView throws ClassCastException at the cast instead
      // of being reported as missing.
      id = R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.register;
      TextView register = (TextView) rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = (TextView) rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv11;
      TextView tv11 = (TextView) rootView.findViewById(id);
      if (tv11 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = (TextView) rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv22;
      TextView tv22 = (TextView) rootView.findViewById(id);
      if (tv22 == null) {
        break missingId;
      }

      // All seven lookups returned views if this line is reached. The root is cast to
      // LinearLayout, so a root of another type throws ClassCastException.
      return new CommonAccountStuDialogPhoneNotBindBinding((LinearLayout) rootView, accountBind,
          close, register, tv1, tv11, tv2, tv22);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
