/*
 * Wraps the activity_im_submit_complaint layout: an OKLinearLayout root with a submit button, a
 * content editor, two list items, a scroll view, a picture RecyclerView and a title bar. inflate
 * creates the view tree and hands it to bind, which resolves nine child views by id in a fixed
 * order and stops at the first one absent, so a returned binding has every field non-null. Callers
 * reach children through the public fields and the root through getRoot.
 */
package com.lorvavik.phone.common.module.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.message.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.list.ListItem2;

public final class ActivityImSubmitComplaintBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final CommonButton btnSubmit;

  @NonNull
  public final OKLinearLayout container;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ListItem2 liBeComplainer;

  @NonNull
  public final ListItem2 liReason;

  @NonNull
  public final OKLinearLayout llContentContainer;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RecyclerView rvPic;

  @NonNull
  public final OKTitleLayout titleLayout;

  private ActivityImSubmitComplaintBinding(@NonNull OKLinearLayout rootView,
      @NonNull CommonButton btnSubmit, @NonNull OKLinearLayout container,
      @NonNull EditText etContent, @NonNull ListItem2 liBeComplainer, @NonNull ListItem2 liReason,
      @NonNull OKLinearLayout llContentContainer, @NonNull NestedScrollView nsv,
      @NonNull RecyclerView rvPic, @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.container = container;
    this.etContent = etContent;
    this.liBeComplainer = liBeComplainer;
    this.liReason = liReason;
    this.llContentContainer = llContentContainer;
    this.nsv = nsv;
    this.rvPic = rvPic;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImSubmitComplaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImSubmitComplaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params here; the root is added to it
    // afterwards and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_im_submit_complaint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImSubmitComplaintBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break leaves id
    // naming exactly that view and all later lookups are skipped.
    missingId: {
      id = R.id.btn_submit;
      CommonButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.container;
      OKLinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.li_be_complainer;
      ListItem2 liBeComplainer = rootView.findViewById(id);
      if (liBeComplainer == null) {
        break missingId;
      }

      id = R.id.li_reason;
      ListItem2 liReason = rootView.findViewById(id);
      if (liReason == null) {
        break missingId;
      }

      id = R.id.ll_content_container;
      OKLinearLayout llContentContainer = rootView.findViewById(id);
      if (llContentContainer == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = rootView.findViewById(id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.rv_pic;
      RecyclerView rvPic = rootView.findViewById(id);
      if (rvPic == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast fails with ClassCastException
      // if the layout root is not an OKLinearLayout.
      return new ActivityImSubmitComplaintBinding((OKLinearLayout) rootView, btnSubmit, container,
          etContent, liBeComplainer, liReason, llContentContainer, nsv, rvPic, titleLayout);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so a missing rv_pic yields a message ending in id/rv_pic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
