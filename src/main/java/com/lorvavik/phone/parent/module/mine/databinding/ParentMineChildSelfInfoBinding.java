/*
 * Connects the parent_mine_child_self_info layout to a holder that keeps its OKRelativeLayout root
 * and thirteen required children. These include a ScrollView, five ListItem3 rows, an
 * OKTitleLayout and a plain View. Each inflate variant produces the tree, attaches it only on
 * request, and passes the root to bind. bind fetches the children one at a time, in the order the
 * fields are declared, and stops at the first absent ID, so an instance exists only when all
 * thirteen were found. Callers then read the fields, and no lookup is repeated afterwards.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKFrameLayout;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.skin.list.ListItem3;
import com.lorvavik.phone.parent.module.mine.R;

public final class ParentMineChildSelfInfoBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final ScrollView childInfo;

  @NonNull
  public final OKFrameLayout flHeader;

  @NonNull
  public final ImageView ivHeadack;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final ListItem3 okayBtnGrade;

  @NonNull
  public final ListItem3 okayBtnName;

  @NonNull
  public final ListItem3 okayBtnRegion;

  @NonNull
  public final ListItem3 okayBtnRelation;

  @NonNull
  public final ListItem3 okayBtnSex;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final OKTextView tvRepeatRelation;

  /**
   * Typed as View, so any widget with this ID satisfies the lookup; only its presence is checked.
   */
  @NonNull
  public final View viewLine;

  /**
   * Reachable only from bind. The argument order must match the call at the end of bind, because
   * five parameters share the type ListItem3 and two share ImageView, so a swap would still
   * compile but put views in the wrong fields.
   */
  private ParentMineChildSelfInfoBinding(@NonNull OKRelativeLayout rootView,
      @NonNull ScrollView childInfo, @NonNull OKFrameLayout flHeader, @NonNull ImageView ivHeadack,
      @NonNull ImageView ivHeader, @NonNull LinearLayout llCopy, @NonNull ListItem3 okayBtnGrade,
      @NonNull ListItem3 okayBtnName, @NonNull ListItem3 okayBtnRegion,
      @NonNull ListItem3 okayBtnRelation, @NonNull ListItem3 okayBtnSex,
      @NonNull OKTitleLayout titleLayout, @NonNull OKTextView tvRepeatRelation,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.childInfo = childInfo;
    this.flHeader = flHeader;
    this.ivHeadack = ivHeadack;
    this.ivHeader = ivHeader;
    this.llCopy = llCopy;
    this.okayBtnGrade = okayBtnGrade;
    this.okayBtnName = okayBtnName;
    this.okayBtnRegion = okayBtnRegion;
    this.okayBtnRelation = okayBtnRelation;
    this.okayBtnSex = okayBtnSex;
    this.titleLayout = titleLayout;
    this.tvRepeatRelation = tvRepeatRelation;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentMineChildSelfInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching. The root then has no layout
    // parameters until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentMineChildSelfInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. addView below does that only when asked,
    // and it needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.parent_mine_child_self_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentMineChildSelfInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step sets id before searching, so on a break id names the failing lookup. For example,
    // if okay_btn_region is missing, the seven earlier lookups succeed and the message carries the
    // name of R.id.okay_btn_region.
    missingId: {
      id = R.id.child_info;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth. If an ID occurs more than once, the first match found is used.
      ScrollView childInfo = rootView.findViewById(id);
      if (childInfo == null) {
        break missingId;
      }

      id = R.id.fl_header;
      OKFrameLayout flHeader = rootView.findViewById(id);
      if (flHeader == null) {
        break missingId;
      }

      id = R.id.iv_headack;
      ImageView ivHeadack = rootView.findViewById(id);
      if (ivHeadack == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.ll_copy;
      LinearLayout llCopy = rootView.findViewById(id);
      if (llCopy == null) {
        break missingId;
      }

      id = R.id.okay_btn_grade;
      ListItem3 okayBtnGrade = rootView.findViewById(id);
      if (okayBtnGrade == null) {
        break missingId;
      }

      id = R.id.okay_btn_name;
      ListItem3 okayBtnName = rootView.findViewById(id);
      if (okayBtnName == null) {
        break missingId;
      }

      id = R.id.okay_btn_region;
      ListItem3 okayBtnRegion = rootView.findViewById(id);
      if (okayBtnRegion == null) {
        break missingId;
      }

      id = R.id.okay_btn_relation;
      ListItem3 okayBtnRelation = rootView.findViewById(id);
      if (okayBtnRelation == null) {
        break missingId;
      }

      id = R.id.okay_btn_sex;
      ListItem3 okayBtnSex = rootView.findViewById(id);
      if (okayBtnSex == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_repeat_relation;
      OKTextView tvRepeatRelation = rootView.findViewById(id);
      if (tvRepeatRelation == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass. The cast throws ClassCastException if the
      // root is not an OKRelativeLayout.
      return new ParentMineChildSelfInfoBinding((OKRelativeLayout) rootView, childInfo, flHeader,
          ivHeadack, ivHeader, llCopy, okayBtnGrade, okayBtnName, okayBtnRegion, okayBtnRelation,
          okayBtnSex, titleLayout, tvRepeatRelation, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
