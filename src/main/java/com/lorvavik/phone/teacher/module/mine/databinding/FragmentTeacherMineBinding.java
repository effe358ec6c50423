/*
 * Gives typed access to the eight child views of the fragment_teacher_mine layout under a
 * FrameLayout root: a header ConstraintLayout, a ListMineItem, three image views, a feature
 * OKLinearLayout, a feature RecyclerView and a name text view. The inflate overloads inflate the
 * layout and pass its root to bind, and bind can also wrap an existing tree. bind checks each id
 * in order and throws on the first missing one, so a constructed binding never holds a null field.
 */
package com.lorvavik.phone.teacher.module.mine.databinding;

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
import com.lorvavik.phone.teacher.module.mine.R;

public final class FragmentTeacherMineBinding implements ViewBinding {
  /**
   * The FrameLayout root, private and returned through getRoot as ViewBinding requires.
   */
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
  public final OKLinearLayout llTeacherFeature;

  @NonNull
  public final RecyclerView rvTeacherFeatures;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Private; only bind calls it, once every view has been found.
   */
  private FragmentTeacherMineBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clHead, @NonNull ListMineItem clSetting,
      @NonNull AppCompatImageView ivAvatar, @NonNull ImageView ivNext,
      @NonNull AppCompatImageView ivScan, @NonNull OKLinearLayout llTeacherFeature,
      @NonNull RecyclerView rvTeacherFeatures, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.clSetting = clSetting;
    this.ivAvatar = ivAvatar;
    this.ivNext = ivNext;
    this.ivScan = ivScan;
    this.llTeacherFeature = llTeacherFeature;
    this.rvTeacherFeatures = rvTeacherFeatures;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for no parent and no attachment, so the root gets no container layout parameters.
   */
  @NonNull
  public static FragmentTeacherMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView, so the two arguments must agree.
   */
  @NonNull
  public static FragmentTeacherMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_teacher_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeacherMineBinding bind(@NonNull View rootView) {
    // Holds the id under lookup; after a break it still names the first id that was not found.
    int id;
    missingId: {
      id = R.id.cl_head;
      // The generic findViewById casts on assignment, so a view with this id but another type
      // throws ClassCastException.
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

      // Lookup order decides which id is reported: with both iv_next and rv_teacher_features
      // absent, the message names iv_next.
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

      id = R.id.ll_teacher_feature;
      OKLinearLayout llTeacherFeature = rootView.findViewById(id);
      if (llTeacherFeature == null) {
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

      // The cast throws ClassCastException when the supplied root is not a FrameLayout.
      return new FragmentTeacherMineBinding((FrameLayout) rootView, clHead, clSetting, ivAvatar,
          ivNext, ivScan, llTeacherFeature, rvTeacherFeatures, tvName);
    }
    // getResourceName throws Resources.NotFoundException for an unknown id; otherwise the message
    // ends with the missing view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
