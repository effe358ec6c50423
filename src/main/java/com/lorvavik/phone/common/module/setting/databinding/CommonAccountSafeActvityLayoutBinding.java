/*
 * Binds the views of the common_account_safe_actvity_layout resource to typed fields. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up seven views by id and
 * calls the private constructor only when all of them are found; otherwise it throws, naming the
 * resource of the first missing id.
 */
package com.lorvavik.phone.common.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.setting.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.skin.list.ListItem3;

public final class CommonAccountSafeActvityLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as the layout's root class.
   */
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ListItem3 liAccount;

  @NonNull
  public final ListItem3 liPhone;

  @NonNull
  public final ListItem3 liTeacherAccount;

  @NonNull
  public final ListItem3 liTeacherUpdatePwd;

  @NonNull
  public final ListItem3 liUpdatePwd;

  @NonNull
  public final OKTextView otCancellation;

  @NonNull
  public final OKTitleLayout titleLayout;

  private CommonAccountSafeActvityLayoutBinding(@NonNull OKLinearLayout rootView,
      @NonNull ListItem3 liAccount, @NonNull ListItem3 liPhone,
      @NonNull ListItem3 liTeacherAccount, @NonNull ListItem3 liTeacherUpdatePwd,
      @NonNull ListItem3 liUpdatePwd, @NonNull OKTextView otCancellation,
      @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.liAccount = liAccount;
    this.liPhone = liPhone;
    this.liTeacherAccount = liTeacherAccount;
    this.liTeacherUpdatePwd = liTeacherUpdatePwd;
    this.liUpdatePwd = liUpdatePwd;
    this.otCancellation = otCancellation;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountSafeActvityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountSafeActvityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. Attaching by hand below
    // keeps the returned view the layout's root rather than the parent, and bind requires that
    // root.
    View root = inflater.inflate(R.layout.common_account_safe_actvity_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountSafeActvityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A break leaves this labelled block with id still set to the failed lookup; reaching the
    // return means all seven views were found.
    missingId: {
      id = R.id.li_account;
      // findViewById searches rootView and its descendants; a view of another class under this id
      // makes the cast throw ClassCastException.
      ListItem3 liAccount = (ListItem3) rootView.findViewById(id);
      if (liAccount == null) {
        break missingId;
      }

      id = R.id.li_phone;
      ListItem3 liPhone = (ListItem3) rootView.findViewById(id);
      if (liPhone == null) {
        break missingId;
      }

      id = R.id.li_teacher_account;
      ListItem3 liTeacherAccount = (ListItem3) rootView.findViewById(id);
      if (liTeacherAccount == null) {
        break missingId;
      }

      id = R.id.li_teacher_update_pwd;
      ListItem3 liTeacherUpdatePwd = (ListItem3) rootView.findViewById(id);
      if (liTeacherUpdatePwd == null) {
        break missingId;
      }

      id = R.id.li_update_pwd;
      ListItem3 liUpdatePwd = (ListItem3) rootView.findViewById(id);
      if (liUpdatePwd == null) {
        break missingId;
      }

      id = R.id.ot_cancellation;
      OKTextView otCancellation = (OKTextView) rootView.findViewById(id);
      if (otCancellation == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = (OKTitleLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // rootView must itself be an OKLinearLayout, or this cast throws.
      return new CommonAccountSafeActvityLayoutBinding((OKLinearLayout) rootView, liAccount,
          liPhone, liTeacherAccount, liTeacherUpdatePwd, liUpdatePwd, otCancellation, titleLayout);
    }
    // Example: if li_account and li_phone are found but li_teacher_account is not, id holds
    // R.id.li_teacher_account and its full resource name ends the message. The later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
