/*
 * Gives typed access to the fragment_parent_and_teacher_mine layout: a FrameLayout root plus ten
 * children, among them two RecyclerViews and two OKLinearLayout containers. inflate builds the
 * tree and always funnels it into bind. bind looks up each child by ID in declaration order and
 * constructs the object only when all ten are found. The first missing child ends the search with
 * a NullPointerException naming it. This class sets no adapter or layout manager on either
 * RecyclerView.
 */
package com.lorvavik.phone.parent_teacher.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.list.ListMineItem;
import com.lorvavik.phone.parent_teacher.module.mine.R;

public final class FragmentParentAndTeacherMineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final ListMineItem clSetting;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final OKLinearLayout llParentFeature;

  @NonNull
  public final OKLinearLayout llTeacherFeature;

  @NonNull
  public final RecyclerView rvParentFeatures;

  @NonNull
  public final RecyclerView rvTeacherFeatures;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Reachable only through bind, which passes views already checked to be non-null.
   */
  private FragmentParentAndTeacherMineBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clHead, @NonNull ListMineItem clSetting,
      @NonNull AppCompatImageView ivAvatar, @NonNull ImageView ivNext,
      @NonNull AppCompatImageView ivScan, @NonNull OKLinearLayout llParentFeature,
      @NonNull OKLinearLayout llTeacherFeature, @NonNull RecyclerView rvParentFeatures,
      @NonNull RecyclerView rvTeacherFeatures, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.clSetting = clSetting;
    this.ivAvatar = ivAvatar;
    this.ivNext = ivNext;
    this.ivScan = ivScan;
    this.llParentFeature = llParentFeature;
    this.llTeacherFeature = llTeacherFeature;
    this.rvParentFeatures = rvParentFeatures;
    this.rvTeacherFeatures = rvTeacherFeatures;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind was given, with the ViewBinding return type narrowed so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentParentAndTeacherMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentAndTeacherMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params. attachToRoot stays false so the returned
    // view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_parent_and_teacher_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentAndTeacherMineBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each ID is written to id before its lookup, so after a break id identifies the failed view
    // rather than an earlier one.
    missingId: {
      id = R.id.cl_head;
      ConstraintLayout clHead = rootView.findViewById(id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.cl_setting;
      ListMineItem clSetting = rootView.findViewById(id);
      if (clSetting == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_parent_feature;
      OKLinearLayout llParentFeature = rootView.findViewById(id);
      if (llParentFeature == null) {
        break missingId;
      }

      id = R.id.ll_teacher_feature;
      OKLinearLayout llTeacherFeature = rootView.findViewById(id);
      if (llTeacherFeature == null) {
        break missingId;
      }

      // Example: if rv_parent_features is absent, the seven lookups before it pass and id is left
      // at R.id.rv_parent_features. rv_teacher_features and tv_name are never looked for.
      id = R.id.rv_parent_features;
      RecyclerView rvParentFeatures = rootView.findViewById(id);
      if (rvParentFeatures == null) {
        break missingId;
      }

      id = R.id.rv_teacher_features;
      RecyclerView rvTeacherFeatures = rootView.findViewById(id);
      if (rvTeacherFeatures == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a FrameLayout.
      return new FragmentParentAndTeacherMineBinding((FrameLayout) rootView, clHead, clSetting,
          ivAvatar, ivNext, ivScan, llParentFeature, llTeacherFeature, rvParentFeatures,
          rvTeacherFeatures, tvName);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
