/*
 * Turns the layout shown after a teacher registration succeeds into an object holding its root and
 * five typed child views. Callers get an instance from either inflate overload or from bind on an
 * existing tree; both inflate paths end in bind. bind finds each view by id and builds the object
 * only when all five are present. Otherwise it throws a NullPointerException carrying the resource
 * name of the first id it could not find.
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
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;

public final class CommonAccountActivityRegisterTeacherSuccessBinding implements ViewBinding {
  /**
   * Root container of the tree; only getRoot exposes it.
   */
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final CommonButton registerSuccessButton;

  @NonNull
  public final LinearLayout registerSuccessMainWrapper;

  @NonNull
  public final TextView registerSuccessTextView;

  @NonNull
  public final TextView registerSuccessTvCopy;

  @NonNull
  public final OKTitleLayout teacherRegisterSuccessTitleLayout;

  /**
   * Reached only from bind, which has already checked every argument for null.
   */
  private CommonAccountActivityRegisterTeacherSuccessBinding(@NonNull OKRelativeLayout rootView,
      @NonNull CommonButton registerSuccessButton,
      @NonNull LinearLayout registerSuccessMainWrapper, @NonNull TextView registerSuccessTextView,
      @NonNull TextView registerSuccessTvCopy,
      @NonNull OKTitleLayout teacherRegisterSuccessTitleLayout) {
    this.rootView = rootView;
    this.registerSuccessButton = registerSuccessButton;
    this.registerSuccessMainWrapper = registerSuccessMainWrapper;
    this.registerSuccessTextView = registerSuccessTextView;
    this.registerSuccessTvCopy = registerSuccessTvCopy;
    this.teacherRegisterSuccessTitleLayout = teacherRegisterSuccessTitleLayout;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityRegisterTeacherSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent for layout parameters but never attaches; addView attaches
   * afterwards if attachToParent is true, and that needs a non-null parent.
   */
  @NonNull
  public static CommonAccountActivityRegisterTeacherSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_account_activity_register_teacher_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the five ids in declaration order and stops at the first null. Example: if
   * register_success_tv_copy is missing, the first three lookups succeed, id stays at
   * R.id.register_success_tv_copy, and the title layout is never looked up. The final cast
   * requires the root itself to be an OKRelativeLayout.
   */
  @NonNull
  public static CommonAccountActivityRegisterTeacherSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.register_success_button;
      CommonButton registerSuccessButton = rootView.findViewById(id);
      if (registerSuccessButton == null) {
        break missingId;
      }

      id = R.id.register_success_main_wrapper;
      LinearLayout registerSuccessMainWrapper = rootView.findViewById(id);
      if (registerSuccessMainWrapper == null) {
        break missingId;
      }

      id = R.id.register_success_text_view;
      TextView registerSuccessTextView = rootView.findViewById(id);
      if (registerSuccessTextView == null) {
        break missingId;
      }

      id = R.id.register_success_tv_copy;
      TextView registerSuccessTvCopy = rootView.findViewById(id);
      if (registerSuccessTvCopy == null) {
        break missingId;
      }

      id = R.id.teacher_register_success_titleLayout;
      OKTitleLayout teacherRegisterSuccessTitleLayout = rootView.findViewById(id);
      if (teacherRegisterSuccessTitleLayout == null) {
        break missingId;
      }

      return new CommonAccountActivityRegisterTeacherSuccessBinding((OKRelativeLayout) rootView,
          registerSuccessButton, registerSuccessMainWrapper, registerSuccessTextView,
          registerSuccessTvCopy, teacherRegisterSuccessTitleLayout);
    }
    // The full resource name makes the message point at the exact layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
