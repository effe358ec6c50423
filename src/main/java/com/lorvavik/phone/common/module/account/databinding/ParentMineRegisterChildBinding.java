/*
 * Gives typed access to the views of the parent_mine_register_child layout, whose root must be a
 * RelativeLayout. Callers either inflate the layout through one of the inflate methods or pass an
 * already inflated root to bind. Both paths end in bind, which looks up all ten child views once
 * and keeps them in final fields, so later reads never search the view tree again.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.skin.list.ListItem3;
import com.lorvavik.phone.common.widgets.textfield.TextField4;

public final class ParentMineRegisterChildBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the concrete RelativeLayout
   * type rather than a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonButton commitBtn;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ListItem3 liStudentGrade;

  @NonNull
  public final ListItem3 liStudentRegion;

  @NonNull
  public final ListItem3 liStudentSex;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextField4 tfStudentName;

  @NonNull
  public final OKTextView title;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvAddChild;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the tree and is non-null.
   */
  private ParentMineRegisterChildBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonButton commitBtn, @NonNull FrameLayout flContainer,
      @NonNull ListItem3 liStudentGrade, @NonNull ListItem3 liStudentRegion,
      @NonNull ListItem3 liStudentSex, @NonNull LinearLayout ll,
      @NonNull TextField4 tfStudentName, @NonNull OKTextView title,
      @NonNull OKTitleLayout titleLayout, @NonNull TextView tvAddChild) {
    this.rootView = rootView;
    this.commitBtn = commitBtn;
    this.flContainer = flContainer;
    this.liStudentGrade = liStudentGrade;
    this.liStudentRegion = liStudentRegion;
    this.liStudentSex = liStudentSex;
    this.ll = ll;
    this.tfStudentName = tfStudentName;
    this.title = title;
    this.titleLayout = titleLayout;
    this.tvAddChild = tvAddChild;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentMineRegisterChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container; the caller must
    // attach it and supply params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentMineRegisterChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching so the inflater returns the layout root itself rather than
    // the parent; when a parent is given it is still used to build the root's layout params, and
    // attaching happens by hand below.
    View root = inflater.inflate(R.layout.parent_mine_register_child, parent, false);
    // Passing true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentMineRegisterChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id naming the first view
    // that was not found; e.g. if commitBtn resolves but fl_container does not, the block exits
    // with id = R.id.fl_container and the exception below reports that entry.
    missingId: {
      id = R.id.commitBtn;
      CommonButton commitBtn = rootView.findViewById(id);
      if (commitBtn == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.li_student_grade;
      ListItem3 liStudentGrade = rootView.findViewById(id);
      if (liStudentGrade == null) {
        break missingId;
      }

      id = R.id.li_student_region;
      ListItem3 liStudentRegion = rootView.findViewById(id);
      if (liStudentRegion == null) {
        break missingId;
      }

      id = R.id.li_student_sex;
      ListItem3 liStudentSex = rootView.findViewById(id);
      if (liStudentSex == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.tf_student_name;
      TextField4 tfStudentName = rootView.findViewById(id);
      if (tfStudentName == null) {
        break missingId;
      }

      id = R.id.title;
      OKTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_add_child;
      TextView tvAddChild = rootView.findViewById(id);
      if (tvAddChild == null) {
        break missingId;
      }

      // The cast assumes the root handed to bind is a RelativeLayout; any other root type fails
      // here with ClassCastException, and only after all ten lookups succeed.
      return new ParentMineRegisterChildBinding((RelativeLayout) rootView, commitBtn, flContainer,
          liStudentGrade, liStudentRegion, liStudentSex, ll, tfStudentName, title, titleLayout,
          tvAddChild);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows which
    // layout entry is absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
