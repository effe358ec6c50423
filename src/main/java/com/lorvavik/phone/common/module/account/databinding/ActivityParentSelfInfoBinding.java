/*
 * Holds typed references to the views of the activity_parent_self_info layout, so callers reach
 * them without repeating lookups. Callers either use one of the two inflate methods, which both
 * end in bind, or pass an already inflated root straight to bind. bind resolves every required
 * child by ID and either returns an instance with every field set or throws. The OKLinearLayout
 * root is reached through getRoot.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKFrameLayout;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.skin.list.ListItem3;

public final class ActivityParentSelfInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to
   * OKLinearLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ListItem3 btnName;

  @NonNull
  public final ListItem3 btnRegion;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final OKFrameLayout flHeader;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final OKTextView line;

  @NonNull
  public final OKLinearLayout llContent;

  @NonNull
  public final OKTitleLayout titleLayout;

  private ActivityParentSelfInfoBinding(@NonNull OKLinearLayout rootView,
      @NonNull ListItem3 btnName, @NonNull ListItem3 btnRegion, @NonNull FrameLayout flContainer,
      @NonNull OKFrameLayout flHeader, @NonNull ImageView ivHeader, @NonNull OKTextView line,
      @NonNull OKLinearLayout llContent, @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.btnName = btnName;
    this.btnRegion = btnRegion;
    this.flContainer = flContainer;
    this.flHeader = flHeader;
    this.ivHeader = ivHeader;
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
  public static ActivityParentSelfInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParentSelfInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false so it can still shape the root's
    // layout params. Attaching is done separately below, which keeps the return value the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_parent_self_info, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation, and only when asked. With attachToParent true,
      // parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParentSelfInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.btn_name;
      ListItem3 btnName = rootView.findViewById(id);
      if (btnName == null) {
        break missingId;
      }

      id = R.id.btn_region;
      ListItem3 btnRegion = rootView.findViewById(id);
      if (btnRegion == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_header;
      OKFrameLayout flHeader = rootView.findViewById(id);
      if (flHeader == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.line;
      OKTextView line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_content;
      OKLinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reaching this line means all eight lookups succeeded. The cast throws ClassCastException
      // if the view passed in is not an OKLinearLayout.
      return new ActivityParentSelfInfoBinding((OKLinearLayout) rootView, btnName, btnRegion,
          flContainer, flHeader, ivHeader, line, llContent, titleLayout);
    }
    // getResourceName turns the numeric ID back into its resource name for the message. For
    // example, if both btn_name and line are missing, the block breaks at the first check and only
    // btn_name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
