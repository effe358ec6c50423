/*
 * Binds the fragment_parent_mine layout, whose root is a FrameLayout, to a holder exposing eight
 * required child views of several widget types, among them a ListMineItem, an OKLinearLayout and a
 * RecyclerView. inflate creates the view tree and passes its root to bind. bind resolves each ID
 * in a fixed order and either returns a complete holder or throws, naming the first absent ID.
 * Fields are final and set once in the private constructor, so the references never change after
 * binding.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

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
import com.lorvavik.phone.parent.module.mine.R;

public final class FragmentParentMineBinding implements ViewBinding {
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
  public final RecyclerView rvParentFeatures;

  @NonNull
  public final AppCompatTextView tvName;

  private FragmentParentMineBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clHead, @NonNull ListMineItem clSetting,
      @NonNull AppCompatImageView ivAvatar, @NonNull ImageView ivNext,
      @NonNull AppCompatImageView ivScan, @NonNull OKLinearLayout llParentFeature,
      @NonNull RecyclerView rvParentFeatures, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.clSetting = clSetting;
    this.ivAvatar = ivAvatar;
    this.ivNext = ivNext;
    this.ivScan = ivScan;
    this.llParentFeature = llParentFeature;
    this.rvParentFeatures = rvParentFeatures;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root's layout_ attributes then have no container to build
    // parameters from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so the same bind path
    // runs on the detached root and addView attaches it afterwards. If attachToParent is true and
    // parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_parent_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentMineBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // IDs are checked in field order, so when several views are missing the message names the
    // earliest. For example, if iv_avatar and tv_name are both absent, id still holds
    // R.id.iv_avatar at the break.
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
      // findViewById returns a generic type. Assigning the result to this typed local means a view
      // with this ID but of another class throws ClassCastException instead of being treated as
      // missing.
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

      id = R.id.rv_parent_features;
      RecyclerView rvParentFeatures = rootView.findViewById(id);
      if (rvParentFeatures == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast also requires the bound
      // root itself to be a FrameLayout.
      return new FragmentParentMineBinding((FrameLayout) rootView, clHead, clSetting, ivAvatar,
          ivNext, ivScan, llParentFeature, rvParentFeatures, tvName);
    }
    // Converts the numeric ID into its full resource name so the exception message identifies the
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
