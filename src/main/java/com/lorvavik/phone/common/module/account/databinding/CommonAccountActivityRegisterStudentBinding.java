/*
 * Binds the views of the student registration form to typed fields. These are a name edit field,
 * three framed wrappers with the texts shown in them for area, class and gender, a progress bar
 * for the class row, two views typed only as View, a confirm button and a title bar. inflate
 * builds the layout and passes its root to bind. bind checks all twelve child ids in order and
 * constructs the binding only when every one resolves; otherwise it throws, naming the first
 * missing id. The root here is a plain ConstraintLayout, and getRoot returns that type.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;

public final class CommonAccountActivityRegisterStudentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton confirm;

  /**
   * Held as a plain View, so callers can set visibility or layout state on it but must cast for
   * anything widget-specific; the same holds for the next field.
   */
  @NonNull
  public final View phoneRegisterPhoneNumberBottomL;

  @NonNull
  public final View phoneRegisterPhoneNumberBottomLi;

  @NonNull
  public final TextView registerCompleteAreaText;

  /**
   * Typed as ProgressBar, so bind requires the view under this id to be a ProgressBar or a
   * subclass; otherwise the implicit cast of findViewById's generic result throws
   * ClassCastException.
   */
  @NonNull
  public final ProgressBar registerCompleteClassProgress;

  @NonNull
  public final TextView registerCompleteClassText;

  @NonNull
  public final TextView registerCompleteGenderText;

  @NonNull
  public final FrameLayout registerInfoCompleteAreaWrapper;

  @NonNull
  public final FrameLayout registerInfoCompleteClassWrapper;

  @NonNull
  public final FrameLayout registerInfoCompleteGenderWrapper;

  @NonNull
  public final EditText registerInfoCompleteNameEdit;

  @NonNull
  public final OKTitleLayout titlebar;

  /**
   * Only bind calls this, after every lookup has succeeded, so the non-null annotations hold for
   * each field of a constructed binding.
   */
  private CommonAccountActivityRegisterStudentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton confirm, @NonNull View phoneRegisterPhoneNumberBottomL,
      @NonNull View phoneRegisterPhoneNumberBottomLi, @NonNull TextView registerCompleteAreaText,
      @NonNull ProgressBar registerCompleteClassProgress,
      @NonNull TextView registerCompleteClassText, @NonNull TextView registerCompleteGenderText,
      @NonNull FrameLayout registerInfoCompleteAreaWrapper,
      @NonNull FrameLayout registerInfoCompleteClassWrapper,
      @NonNull FrameLayout registerInfoCompleteGenderWrapper,
      @NonNull EditText registerInfoCompleteNameEdit, @NonNull OKTitleLayout titlebar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.phoneRegisterPhoneNumberBottomL = phoneRegisterPhoneNumberBottomL;
    this.phoneRegisterPhoneNumberBottomLi = phoneRegisterPhoneNumberBottomLi;
    this.registerCompleteAreaText = registerCompleteAreaText;
    this.registerCompleteClassProgress = registerCompleteClassProgress;
    this.registerCompleteClassText = registerCompleteClassText;
    this.registerCompleteGenderText = registerCompleteGenderText;
    this.registerInfoCompleteAreaWrapper = registerInfoCompleteAreaWrapper;
    this.registerInfoCompleteClassWrapper = registerInfoCompleteClassWrapper;
    this.registerInfoCompleteGenderWrapper = registerInfoCompleteGenderWrapper;
    this.registerInfoCompleteNameEdit = registerInfoCompleteNameEdit;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivityRegisterStudentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no parent to resolve against, and the
    // view stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAccountActivityRegisterStudentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches separately, so the result is always the layout's root;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.common_account_activity_register_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAccountActivityRegisterStudentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so on break the variable names exactly the view
      // that was missing; views checked earlier were found, and views after it were never
      // searched.
      id = R.id.confirm;
      CommonButton confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.phone_register_phone_number_bottom_l;
      View phoneRegisterPhoneNumberBottomL = rootView.findViewById(id);
      if (phoneRegisterPhoneNumberBottomL == null) {
        break missingId;
      }

      id = R.id.phone_register_phone_number_bottom_li;
      View phoneRegisterPhoneNumberBottomLi = rootView.findViewById(id);
      if (phoneRegisterPhoneNumberBottomLi == null) {
        break missingId;
      }

      id = R.id.register_complete_area_text;
      TextView registerCompleteAreaText = rootView.findViewById(id);
      if (registerCompleteAreaText == null) {
        break missingId;
      }

      id = R.id.register_complete_class_progress;
      ProgressBar registerCompleteClassProgress = rootView.findViewById(id);
      if (registerCompleteClassProgress == null) {
        break missingId;
      }

      id = R.id.register_complete_class_text;
      TextView registerCompleteClassText = rootView.findViewById(id);
      if (registerCompleteClassText == null) {
        break missingId;
      }

      id = R.id.register_complete_gender_text;
      TextView registerCompleteGenderText = rootView.findViewById(id);
      if (registerCompleteGenderText == null) {
        break missingId;
      }

      id = R.id.register_info_complete_area_wrapper;
      FrameLayout registerInfoCompleteAreaWrapper = rootView.findViewById(id);
      if (registerInfoCompleteAreaWrapper == null) {
        break missingId;
      }

      id = R.id.register_info_complete_class_wrapper;
      FrameLayout registerInfoCompleteClassWrapper = rootView.findViewById(id);
      if (registerInfoCompleteClassWrapper == null) {
        break missingId;
      }

      id = R.id.register_info_complete_gender_wrapper;
      FrameLayout registerInfoCompleteGenderWrapper = rootView.findViewById(id);
      if (registerInfoCompleteGenderWrapper == null) {
        break missingId;
      }

      id = R.id.register_info_complete_name_edit;
      EditText registerInfoCompleteNameEdit = rootView.findViewById(id);
      if (registerInfoCompleteNameEdit == null) {
        break missingId;
      }

      id = R.id.titlebar;
      OKTitleLayout titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout or a subclass; a different
      // root fails here even though all twelve children were found.
      return new CommonAccountActivityRegisterStudentBinding((ConstraintLayout) rootView, confirm,
          phoneRegisterPhoneNumberBottomL, phoneRegisterPhoneNumberBottomLi,
          registerCompleteAreaText, registerCompleteClassProgress, registerCompleteClassText,
          registerCompleteGenderText, registerInfoCompleteAreaWrapper,
          registerInfoCompleteClassWrapper, registerInfoCompleteGenderWrapper,
          registerInfoCompleteNameEdit, titlebar);
    }
    // Reached only by a break; getResourceName converts the saved id to its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
