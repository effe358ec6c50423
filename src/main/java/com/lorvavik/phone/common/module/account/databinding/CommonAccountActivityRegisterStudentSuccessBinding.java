/*
 * Binds the views of the screen shown after a student registers: a title layout, a main linear
 * wrapper, two texts and a button. Either inflate overload builds the layout and passes its root
 * to bind. bind resolves the five children in a fixed order and constructs the binding only if
 * every one is present; otherwise it throws a NullPointerException naming the first missing id.
 * getRoot returns the root as OKRelativeLayout, the type bind casts it to.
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

public final class CommonAccountActivityRegisterStudentSuccessBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  /**
   * Fields are filled once by the private constructor and are final, so a binding always points at
   * the views of the single root it was bound to.
   */
  @NonNull
  public final CommonButton registerSuccessButton;

  @NonNull
  public final LinearLayout registerSuccessMainWrapper;

  @NonNull
  public final TextView registerSuccessTextView;

  @NonNull
  public final OKTitleLayout registerSuccessTitleLayout;

  @NonNull
  public final TextView registerSuccessTvCopy;

  private CommonAccountActivityRegisterStudentSuccessBinding(@NonNull OKRelativeLayout rootView,
      @NonNull CommonButton registerSuccessButton,
      @NonNull LinearLayout registerSuccessMainWrapper, @NonNull TextView registerSuccessTextView,
      @NonNull OKTitleLayout registerSuccessTitleLayout, @NonNull TextView registerSuccessTvCopy) {
    this.rootView = rootView;
    this.registerSuccessButton = registerSuccessButton;
    this.registerSuccessMainWrapper = registerSuccessMainWrapper;
    this.registerSuccessTextView = registerSuccessTextView;
    this.registerSuccessTitleLayout = registerSuccessTitleLayout;
    this.registerSuccessTvCopy = registerSuccessTvCopy;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityRegisterStudentSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience for callers that add the root themselves; equivalent to inflating with no parent
    // and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityRegisterStudentSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's root, not the
    // parent; when attachToParent is true, addView attaches it afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.common_account_activity_register_student_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityRegisterStudentSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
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

      // Ids are checked in the order the fields are declared, so if this view and a later one are
      // both missing, only register_success_titleLayout is reported.
      id = R.id.register_success_titleLayout;
      OKTitleLayout registerSuccessTitleLayout = rootView.findViewById(id);
      if (registerSuccessTitleLayout == null) {
        break missingId;
      }

      id = R.id.register_success_tv_copy;
      TextView registerSuccessTvCopy = rootView.findViewById(id);
      if (registerSuccessTvCopy == null) {
        break missingId;
      }

      return new CommonAccountActivityRegisterStudentSuccessBinding((OKRelativeLayout) rootView,
          registerSuccessButton, registerSuccessMainWrapper, registerSuccessTextView,
          registerSuccessTitleLayout, registerSuccessTvCopy);
    }
    // The message carries the resource name rather than the raw integer id, so the failing view
    // can be found in the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
