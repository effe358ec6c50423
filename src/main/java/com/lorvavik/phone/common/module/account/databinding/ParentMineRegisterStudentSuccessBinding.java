/*
 * Wraps the parent_mine_register_student_success layout, whose root is an OKRelativeLayout, and
 * holds its button, two text views, a wrapper LinearLayout and the title layout in final fields.
 * inflate builds the view tree and hands it to bind; bind can also be called directly on a tree
 * that was inflated elsewhere. Either way, every view is resolved once, and a missing one stops
 * construction with an exception instead of leaving a null field.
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

public final class ParentMineRegisterStudentSuccessBinding implements ViewBinding {
  /**
   * Typed as OKRelativeLayout so getRoot can return the custom root type without a cast at the
   * call site.
   */
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final CommonButton registerStudentSuccessButton;

  @NonNull
  public final TextView registerStudentSuccessTextView;

  @NonNull
  public final TextView registerStudentSuccessTvCopy;

  @NonNull
  public final LinearLayout registerSuccessStudentMainWrapper;

  @NonNull
  public final OKTitleLayout titleLayout;

  /**
   * Only bind calls this, after confirming that all five views exist.
   */
  private ParentMineRegisterStudentSuccessBinding(@NonNull OKRelativeLayout rootView,
      @NonNull CommonButton registerStudentSuccessButton,
      @NonNull TextView registerStudentSuccessTextView,
      @NonNull TextView registerStudentSuccessTvCopy,
      @NonNull LinearLayout registerSuccessStudentMainWrapper,
      @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.registerStudentSuccessButton = registerStudentSuccessButton;
    this.registerStudentSuccessTextView = registerStudentSuccessTextView;
    this.registerStudentSuccessTvCopy = registerStudentSuccessTvCopy;
    this.registerSuccessStudentMainWrapper = registerSuccessStudentMainWrapper;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentMineRegisterStudentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating a detached root, with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentMineRegisterStudentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is deferred so that root is always
    // the layout's own top view, which bind expects.
    View root = inflater.inflate(R.layout.parent_mine_register_student_success, parent, false);
    // When true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentMineRegisterStudentSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order and id is updated before each one, so the first null found
    // decides the ID named in the exception; e.g. a missing register_student_success_tv_copy
    // leaves id set to that ID even though the two views before it were found.
    missingId: {
      id = R.id.register_student_success_button;
      CommonButton registerStudentSuccessButton = rootView.findViewById(id);
      if (registerStudentSuccessButton == null) {
        break missingId;
      }

      id = R.id.register_student_success_text_view;
      TextView registerStudentSuccessTextView = rootView.findViewById(id);
      if (registerStudentSuccessTextView == null) {
        break missingId;
      }

      id = R.id.register_student_success_tv_copy;
      TextView registerStudentSuccessTvCopy = rootView.findViewById(id);
      if (registerStudentSuccessTvCopy == null) {
        break missingId;
      }

      id = R.id.register_success_student_main_wrapper;
      LinearLayout registerSuccessStudentMainWrapper = rootView.findViewById(id);
      if (registerSuccessStudentMainWrapper == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Succeeds only when the root is an OKRelativeLayout; otherwise the cast throws
      // ClassCastException.
      return new ParentMineRegisterStudentSuccessBinding((OKRelativeLayout) rootView,
          registerStudentSuccessButton, registerStudentSuccessTextView,
          registerStudentSuccessTvCopy, registerSuccessStudentMainWrapper, titleLayout);
    }
    // Reached only by a break, so id always holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
