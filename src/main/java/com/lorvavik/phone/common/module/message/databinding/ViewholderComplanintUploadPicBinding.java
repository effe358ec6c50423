/*
 * Wraps the viewholder_complanint_upload_pic layout: a ConstraintLayout root holding two
 * FrameLayout containers, four ImageViews and a ComplaintUploadImageLoading view. inflate builds
 * the tree and hands its root to bind, which resolves all seven children by id in declaration
 * order and throws, naming the first missing id, unless every one is present.
 */
package com.lorvavik.phone.common.module.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.message.R;
import com.lorvavik.phone.common.module.message.widget.ComplaintUploadImageLoading;

public final class ViewholderComplanintUploadPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flEmptyContainer;

  @NonNull
  public final FrameLayout flImageContainer;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivOpenPhotoAlbum;

  @NonNull
  public final ComplaintUploadImageLoading loading;

  private ViewholderComplanintUploadPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flEmptyContainer, @NonNull FrameLayout flImageContainer,
      @NonNull ImageView ivDelete, @NonNull ImageView ivFail, @NonNull ImageView ivImage,
      @NonNull ImageView ivOpenPhotoAlbum, @NonNull ComplaintUploadImageLoading loading) {
    this.rootView = rootView;
    this.flEmptyContainer = flEmptyContainer;
    this.flImageContainer = flImageContainer;
    this.ivDelete = ivDelete;
    this.ivFail = ivFail;
    this.ivImage = ivImage;
    this.ivOpenPhotoAlbum = ivOpenPhotoAlbum;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderComplanintUploadPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderComplanintUploadPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the returned root is attached by
    // hand when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_complanint_upload_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderComplanintUploadPicBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Example: with fl_empty_container and fl_image_container found but iv_delete absent, id is
    // left at iv_delete, the remaining four lookups are skipped and the exception names iv_delete.
    missingId: {
      id = R.id.fl_empty_container;
      FrameLayout flEmptyContainer = rootView.findViewById(id);
      if (flEmptyContainer == null) {
        break missingId;
      }

      id = R.id.fl_image_container;
      FrameLayout flImageContainer = rootView.findViewById(id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_fail;
      ImageView ivFail = rootView.findViewById(id);
      if (ivFail == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_open_photo_album;
      ImageView ivOpenPhotoAlbum = rootView.findViewById(id);
      if (ivOpenPhotoAlbum == null) {
        break missingId;
      }

      id = R.id.loading;
      // findViewById casts its result to the declared ComplaintUploadImageLoading type, so a
      // different view class under this id raises ClassCastException rather than returning null.
      ComplaintUploadImageLoading loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ViewholderComplanintUploadPicBinding((ConstraintLayout) rootView, flEmptyContainer,
          flImageContainer, ivDelete, ivFail, ivImage, ivOpenPhotoAlbum, loading);
    }
    // Reached only via a break, so id always names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
