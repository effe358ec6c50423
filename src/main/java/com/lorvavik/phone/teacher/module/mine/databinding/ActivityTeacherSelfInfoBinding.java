/*
 * Holds typed references to the ten child views of the activity_teacher_self_info layout under an
 * OKLinearLayout root: a header image, six ListItem2 rows, a text view, a content LinearLayout and
 * a title layout. Both inflate overloads inflate the layout and then call bind; bind can also be
 * used on a tree the caller already inflated. bind resolves the ids in a fixed order and throws at
 * the first absent one, so a returned binding has every field non-null.
 */
package com.lorvavik.phone.teacher.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.skin.list.ListItem2;
import com.lorvavik.phone.teacher.module.mine.R;

public final class ActivityTeacherSelfInfoBinding implements ViewBinding {
  /**
   * The bound tree's root, private and exposed only through getRoot for the ViewBinding interface.
   */
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ListItem2 liName;

  @NonNull
  public final ListItem2 liOkAccount;

  @NonNull
  public final ListItem2 liRole;

  @NonNull
  public final ListItem2 liSchool;

  @NonNull
  public final ListItem2 liStage;

  @NonNull
  public final ListItem2 liSubject;

  @NonNull
  public final OKTextView line;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final OKTitleLayout titleLayout;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * found.
   */
  private ActivityTeacherSelfInfoBinding(@NonNull OKLinearLayout rootView,
      @NonNull ImageView ivHeader, @NonNull ListItem2 liName, @NonNull ListItem2 liOkAccount,
      @NonNull ListItem2 liRole, @NonNull ListItem2 liSchool, @NonNull ListItem2 liStage,
      @NonNull ListItem2 liSubject, @NonNull OKTextView line, @NonNull LinearLayout llContent,
      @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.liName = liName;
    this.liOkAccount = liOkAccount;
    this.liRole = liRole;
    this.liSchool = liSchool;
    this.liStage = liStage;
    this.liSubject = liSubject;
    this.line = line;
    this.llContent = llContent;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container: the root is neither attached nor given layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityTeacherSelfInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it directly.
   */
  @NonNull
  public static ActivityTeacherSelfInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that container
    // while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.activity_teacher_self_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherSelfInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block breaks it still holds the id whose view is
    // missing.
    int id;
    missingId: {
      id = R.id.iv_header;
      // findViewById also checks rootView itself, so a root carrying one of these ids would be
      // returned for it.
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.li_name;
      ListItem2 liName = rootView.findViewById(id);
      if (liName == null) {
        break missingId;
      }

      // Each of the six ListItem2 rows is a separate required id; losing any one of them from the
      // layout makes bind throw.
      id = R.id.li_ok_account;
      ListItem2 liOkAccount = rootView.findViewById(id);
      if (liOkAccount == null) {
        break missingId;
      }

      id = R.id.li_role;
      ListItem2 liRole = rootView.findViewById(id);
      if (liRole == null) {
        break missingId;
      }

      id = R.id.li_school;
      ListItem2 liSchool = rootView.findViewById(id);
      if (liSchool == null) {
        break missingId;
      }

      id = R.id.li_stage;
      ListItem2 liStage = rootView.findViewById(id);
      if (liStage == null) {
        break missingId;
      }

      id = R.id.li_subject;
      ListItem2 liSubject = rootView.findViewById(id);
      if (liSubject == null) {
        break missingId;
      }

      id = R.id.line;
      OKTextView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an OKLinearLayout.
      return new ActivityTeacherSelfInfoBinding((OKLinearLayout) rootView, ivHeader, liName,
          liOkAccount, liRole, liSchool, liStage, liSubject, line, llContent, titleLayout);
    }
    // Reached only through a break; for example, with li_stage absent but the earlier rows
    // present, id holds R.id.li_stage and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
