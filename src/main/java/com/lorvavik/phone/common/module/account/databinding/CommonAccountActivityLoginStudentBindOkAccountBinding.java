/*
 * Binds the views of the layout where a student links an account by phone and password: a back
 * image, a login button, two linear sections, the phone and password text fields, a title and a
 * tips text. inflate creates the layout and passes the root to bind, which looks up all eight
 * children by id in a fixed order and only then constructs the binding. The private constructor
 * just stores what bind found, so every public field is non-null once an instance exists.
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
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.textfield.TextField1;
import com.lorvavik.phone.common.widgets.textfield.TextField2;

public final class CommonAccountActivityLoginStudentBindOkAccountBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CommonButton cbLogin;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llForgetTips;

  @NonNull
  public final TextField2 tfPhone;

  @NonNull
  public final TextField1 tfPwd;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTips;

  private CommonAccountActivityLoginStudentBindOkAccountBinding(@NonNull OKRelativeLayout rootView,
      @NonNull ImageView back, @NonNull CommonButton cbLogin, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llForgetTips, @NonNull TextField2 tfPhone, @NonNull TextField1 tfPwd,
      @NonNull TextView title, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.back = back;
    this.cbLogin = cbLogin;
    this.llAccount = llAccount;
    this.llForgetTips = llForgetTips;
    this.tfPhone = tfPhone;
    this.tfPwd = tfPwd;
    this.title = title;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    // Returns the root typed as OKRelativeLayout, the type bind cast it to, so callers need no
    // cast of their own.
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityLoginStudentBindOkAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityLoginStudentBindOkAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are read against it; attaching is
    // done separately with addView, so one code path serves both the attached and the detached
    // case.
    View root = inflater.inflate(R.layout.common_account_activity_login_student_bind_ok_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityLoginStudentBindOkAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are missing only the first one in
      // this order is reported; for example, if tf_phone and title are both absent, id holds
      // tf_phone when the block is left.
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cb_login;
      CommonButton cbLogin = rootView.findViewById(id);
      if (cbLogin == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = rootView.findViewById(id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_forget_tips;
      LinearLayout llForgetTips = rootView.findViewById(id);
      if (llForgetTips == null) {
        break missingId;
      }

      id = R.id.tf_phone;
      TextField2 tfPhone = rootView.findViewById(id);
      if (tfPhone == null) {
        break missingId;
      }

      id = R.id.tf_pwd;
      TextField1 tfPwd = rootView.findViewById(id);
      if (tfPwd == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast assumes the layout's root is an OKRelativeLayout; a different root type fails
      // here with ClassCastException even after every lookup succeeded.
      return new CommonAccountActivityLoginStudentBindOkAccountBinding((OKRelativeLayout) rootView,
          back, cbLogin, llAccount, llForgetTips, tfPhone, tfPwd, title, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
