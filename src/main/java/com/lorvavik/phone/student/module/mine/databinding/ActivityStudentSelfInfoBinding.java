/*
 * Holds typed references to the eight child views of the activity_student_self_info layout under
 * an OKLinearLayout root: a header image, four ListItem2 rows, a text view, a content LinearLayout
 * and a title layout. Callers either inflate the layout through an inflate overload, which ends in
 * bind, or hand bind a view tree they already have. bind looks up every child by id and stops at
 * the first absent one, so any returned instance has all fields set.
 */
package com.lorvavik.phone.student.module.mine.databinding;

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
import com.lorvavik.phone.student.module.mine.R;

public final class ActivityStudentSelfInfoBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and exposed through getRoot as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ListItem2 liGrade;

  @NonNull
  public final ListItem2 liName;

  @NonNull
  public final ListItem2 liRegion;

  @NonNull
  public final ListItem2 liSex;

  @NonNull
  public final OKTextView line;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final OKTitleLayout titleLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityStudentSelfInfoBinding(@NonNull OKLinearLayout rootView, @NonNull ImageView ivHeader,
      @NonNull ListItem2 liGrade, @NonNull ListItem2 liName, @NonNull ListItem2 liRegion,
      @NonNull ListItem2 liSex, @NonNull OKTextView line, @NonNull LinearLayout llContent,
      @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.liGrade = liGrade;
    this.liName = liName;
    this.liRegion = liRegion;
    this.liSex = liSex;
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
   * Inflates with no container, so the root gets no layout parameters from a parent and stays
   * detached.
   */
  @NonNull
  public static ActivityStudentSelfInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityStudentSelfInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_student_self_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudentSelfInfoBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id that was not
    // found.
    int id;
    missingId: {
      id = R.id.iv_header;
      // The generic findViewById casts on assignment, so a view with the right id but another type
      // throws ClassCastException here.
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.li_grade;
      ListItem2 liGrade = rootView.findViewById(id);
      if (liGrade == null) {
        break missingId;
      }

      id = R.id.li_name;
      ListItem2 liName = rootView.findViewById(id);
      if (liName == null) {
        break missingId;
      }

      id = R.id.li_region;
      ListItem2 liRegion = rootView.findViewById(id);
      if (liRegion == null) {
        break missingId;
      }

      id = R.id.li_sex;
      ListItem2 liSex = rootView.findViewById(id);
      if (liSex == null) {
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

      // Throws ClassCastException if the given root is not an OKLinearLayout.
      return new ActivityStudentSelfInfoBinding((OKLinearLayout) rootView, ivHeader, liGrade,
          liName, liRegion, liSex, line, llContent, titleLayout);
    }
    // Reached only through a break; for example, with li_region absent, id holds R.id.li_region
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
