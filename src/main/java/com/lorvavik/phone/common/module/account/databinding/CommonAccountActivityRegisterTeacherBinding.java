/*
 * Turns the teacher registration screen's layout into an object with one typed field per needed
 * view, so callers do not search the view tree again. inflate builds the tree from the layout
 * resource and hands its root to bind. bind looks up eleven child views by id and passes them,
 * with the root, to the private constructor. Every field is set once there and never reassigned.
 * If any id cannot be found, bind throws a NullPointerException naming the first missing id, so a
 * layout edit that drops or renames one of these ids fails on the first bind.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;

public final class CommonAccountActivityRegisterTeacherBinding implements ViewBinding {
  /**
   * Top-level container of the inflated tree; it is private and handed out only through getRoot,
   * typed as the layout's real root class.
   */
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final CommonButton confirm;

  @NonNull
  public final TextView registerCompleteGenderText;

  @NonNull
  public final LinearLayout registerInfoCompleteGenderWrapper;

  @NonNull
  public final EditText registerInfoCompleteNameEdit;

  @NonNull
  public final LinearLayout schoolLayout;

  @NonNull
  public final TextView schoolText;

  @NonNull
  public final LinearLayout stageLayout;

  @NonNull
  public final TextView stageText;

  @NonNull
  public final LinearLayout subjectLayout;

  @NonNull
  public final TextView subjectText;

  @NonNull
  public final OKTitleLayout titlebar;

  /**
   * Private so that an instance exists only after bind has found every view non-null.
   */
  private CommonAccountActivityRegisterTeacherBinding(@NonNull OKRelativeLayout rootView,
      @NonNull CommonButton confirm, @NonNull TextView registerCompleteGenderText,
      @NonNull LinearLayout registerInfoCompleteGenderWrapper,
      @NonNull EditText registerInfoCompleteNameEdit, @NonNull LinearLayout schoolLayout,
      @NonNull TextView schoolText, @NonNull LinearLayout stageLayout, @NonNull TextView stageText,
      @NonNull LinearLayout subjectLayout, @NonNull TextView subjectText,
      @NonNull OKTitleLayout titlebar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.registerCompleteGenderText = registerCompleteGenderText;
    this.registerInfoCompleteGenderWrapper = registerInfoCompleteGenderWrapper;
    this.registerInfoCompleteNameEdit = registerInfoCompleteNameEdit;
    this.schoolLayout = schoolLayout;
    this.schoolText = schoolText;
    this.stageLayout = stageLayout;
    this.stageText = stageText;
    this.subjectLayout = subjectLayout;
    this.subjectText = subjectText;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters generated
   * from a parent.
   */
  @NonNull
  public static CommonAccountActivityRegisterTeacherBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build layout parameters for the root, while the
   * inflater is always told not to attach. Attaching, when asked for, is done afterwards with
   * addView, so a non-null parent is needed whenever attachToParent is true.
   */
  @NonNull
  public static CommonAccountActivityRegisterTeacherBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_account_activity_register_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in a fixed order, confirm first and titlebar last, and stops at the
   * first miss. findViewById searches the root and all its descendants, so an id may sit at any
   * depth. For example, if subjectText is absent, the first nine lookups succeed, id is left at
   * R.id.subjectText, and titlebar is never looked up. A view found with the wrong class, or a
   * root that is not an OKRelativeLayout, fails with a ClassCastException instead.
   */
  @NonNull
  public static CommonAccountActivityRegisterTeacherBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.confirm;
      CommonButton confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.register_complete_gender_text;
      TextView registerCompleteGenderText = rootView.findViewById(id);
      if (registerCompleteGenderText == null) {
        break missingId;
      }

      id = R.id.register_info_complete_gender_wrapper;
      LinearLayout registerInfoCompleteGenderWrapper = rootView.findViewById(id);
      if (registerInfoCompleteGenderWrapper == null) {
        break missingId;
      }

      id = R.id.register_info_complete_name_edit;
      EditText registerInfoCompleteNameEdit = rootView.findViewById(id);
      if (registerInfoCompleteNameEdit == null) {
        break missingId;
      }

      id = R.id.schoolLayout;
      LinearLayout schoolLayout = rootView.findViewById(id);
      if (schoolLayout == null) {
        break missingId;
      }

      id = R.id.schoolText;
      TextView schoolText = rootView.findViewById(id);
      if (schoolText == null) {
        break missingId;
      }

      id = R.id.stageLayout;
      LinearLayout stageLayout = rootView.findViewById(id);
      if (stageLayout == null) {
        break missingId;
      }

      id = R.id.stageText;
      TextView stageText = rootView.findViewById(id);
      if (stageText == null) {
        break missingId;
      }

      id = R.id.subjectLayout;
      LinearLayout subjectLayout = rootView.findViewById(id);
      if (subjectLayout == null) {
        break missingId;
      }

      id = R.id.subjectText;
      TextView subjectText = rootView.findViewById(id);
      if (subjectText == null) {
        break missingId;
      }

      id = R.id.titlebar;
      OKTitleLayout titlebar = rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      return new CommonAccountActivityRegisterTeacherBinding((OKRelativeLayout) rootView, confirm,
          registerCompleteGenderText, registerInfoCompleteGenderWrapper,
          registerInfoCompleteNameEdit, schoolLayout, schoolText, stageLayout, stageText,
          subjectLayout, subjectText, titlebar);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the id as
    // written in the layout rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
