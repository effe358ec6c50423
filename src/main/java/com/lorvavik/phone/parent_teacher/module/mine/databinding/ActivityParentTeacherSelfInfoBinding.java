/*
 * Binds the activity_parent_teacher_self_info layout to eleven typed child-view fields plus its
 * OKLinearLayout root. The two inflate methods only create the view tree, and bind does the real
 * work. It resolves every ID in the order the fields are declared and builds the object through
 * the private constructor once all eleven are present. One missing view ends the search with a
 * NullPointerException naming that view's resource, so no partly bound instance exists. Each
 * lookup result is cast to its field type on assignment, so a type that differs in the layout
 * throws ClassCastException.
 */
package com.lorvavik.phone.parent_teacher.module.mine.databinding;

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
import com.lorvavik.phone.common.widgets.skin.list.ListItem3;
import com.lorvavik.phone.parent_teacher.module.mine.R;

public final class ActivityParentTeacherSelfInfoBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ListItem3 btnRegion;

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
   * Only bind calls this, after checking every argument, so each field stays non-null for the
   * object's lifetime.
   */
  private ActivityParentTeacherSelfInfoBinding(@NonNull OKLinearLayout rootView,
      @NonNull ListItem3 btnRegion, @NonNull ImageView ivHeader, @NonNull ListItem2 liName,
      @NonNull ListItem2 liOkAccount, @NonNull ListItem2 liRole, @NonNull ListItem2 liSchool,
      @NonNull ListItem2 liStage, @NonNull ListItem2 liSubject, @NonNull OKTextView line,
      @NonNull LinearLayout llContent, @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.btnRegion = btnRegion;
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

  @NonNull
  public static ActivityParentTeacherSelfInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached, and the root's layout_ attributes have no parent
    // from which to produce layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentTeacherSelfInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent instead of the new root, which bind
    // would then search and cast. So the root is inflated detached and added by hand.
    View root = inflater.inflate(R.layout.activity_parent_teacher_self_info, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here, because the view is added directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentTeacherSelfInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call, with id
    // still set to the ID that failed.
    missingId: {
      id = R.id.btn_region;
      ListItem3 btnRegion = rootView.findViewById(id);
      if (btnRegion == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.li_name;
      ListItem2 liName = rootView.findViewById(id);
      if (liName == null) {
        break missingId;
      }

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

      // Example: if line is absent, the eight earlier lookups succeed and the break leaves id as
      // R.id.line, which the message reports. ll_content and titleLayout are never searched.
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

      return new ActivityParentTeacherSelfInfoBinding((OKLinearLayout) rootView, btnRegion,
          ivHeader, liName, liOkAccount, liRole, liSchool, liStage, liSubject, line, llContent,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
