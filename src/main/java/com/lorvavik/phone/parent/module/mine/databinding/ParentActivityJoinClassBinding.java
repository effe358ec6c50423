/*
 * Wraps the parent_activity_join_class layout in a holder whose root is an OKRelativeLayout and
 * whose six public fields point at required children, among them a TextField3, a CommonButton and
 * an OKTitleLayout. inflate builds the tree without attaching it, adds it to the given parent only
 * on request, then delegates to bind. bind is the only producer of instances. It checks every
 * required ID and throws NullPointerException with the resource name of the first one it cannot
 * find.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.textfield.TextField3;
import com.lorvavik.phone.parent.module.mine.R;

public final class ParentActivityJoinClassBinding implements ViewBinding {
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final FrameLayout flRed;

  @NonNull
  public final CommonButton joinClassBtn;

  @NonNull
  public final TextView stvText;

  @NonNull
  public final TextField3 tfClassCode;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final OKTextView tvUnread;

  private ParentActivityJoinClassBinding(@NonNull OKRelativeLayout rootView,
      @NonNull FrameLayout flRed, @NonNull CommonButton joinClassBtn, @NonNull TextView stvText,
      @NonNull TextField3 tfClassCode, @NonNull OKTitleLayout titleLayout,
      @NonNull OKTextView tvUnread) {
    this.rootView = rootView;
    this.flRed = flRed;
    this.joinClassBtn = joinClassBtn;
    this.stvText = stvText;
    this.tfClassCode = tfClassCode;
    this.titleLayout = titleLayout;
    this.tvUnread = tvUnread;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentActivityJoinClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentActivityJoinClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters of the parent's type for the root.
    // The false flag defers attaching until addView, so bind sees the same root whether or not it
    // ends up attached.
    View root = inflater.inflate(R.layout.parent_activity_join_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentActivityJoinClassBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Leaving this labelled block early skips the constructor and falls through to the throw.
    // Control cannot leave it any other way, because the block ends in a return.
    missingId: {
      id = R.id.fl_red;
      FrameLayout flRed = rootView.findViewById(id);
      if (flRed == null) {
        break missingId;
      }

      // If fl_red was found but this ID is absent, id now holds R.id.joinClassBtn, and that name
      // appears in the exception.
      id = R.id.joinClassBtn;
      CommonButton joinClassBtn = rootView.findViewById(id);
      if (joinClassBtn == null) {
        break missingId;
      }

      id = R.id.stv_text;
      TextView stvText = rootView.findViewById(id);
      if (stvText == null) {
        break missingId;
      }

      id = R.id.tf_classCode;
      TextField3 tfClassCode = rootView.findViewById(id);
      if (tfClassCode == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      OKTextView tvUnread = rootView.findViewById(id);
      if (tvUnread == null) {
        break missingId;
      }

      // A root of any class other than OKRelativeLayout makes this cast throw ClassCastException,
      // even when every child was found.
      return new ParentActivityJoinClassBinding((OKRelativeLayout) rootView, flRed, joinClassBtn,
          stvText, tfClassCode, titleLayout, tvUnread);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
