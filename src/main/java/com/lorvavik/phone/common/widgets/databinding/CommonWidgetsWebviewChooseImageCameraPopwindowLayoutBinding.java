/*
 * Binds a layout whose root is an OKLinearLayout holding two OKTextView views for the camera and
 * image choices. Both inflate overloads produce the root and pass it to bind. bind looks up
 * choose_camera and then choose_image, and constructs the binding only when both are present. If
 * either is absent, the exception names that id, checking the camera first.
 */
package com.lorvavik.phone.common.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.R;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class CommonWidgetsWebviewChooseImageCameraPopwindowLayoutBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final OKTextView chooseCamera;

  @NonNull
  public final OKTextView chooseImage;

  private CommonWidgetsWebviewChooseImageCameraPopwindowLayoutBinding(
      @NonNull OKLinearLayout rootView, @NonNull OKTextView chooseCamera,
      @NonNull OKTextView chooseImage) {
    this.rootView = rootView;
    this.chooseCamera = chooseCamera;
    this.chooseImage = chooseImage;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    // getRoot returns the narrowed OKLinearLayout type, so callers can use its methods without
    // casting.
    return rootView;
  }

  @NonNull
  public static CommonWidgetsWebviewChooseImageCameraPopwindowLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A binding made this way is detached; the caller must add getRoot to a window or container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWidgetsWebviewChooseImageCameraPopwindowLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_widgets_webview_choose_image_camera_popwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWidgetsWebviewChooseImageCameraPopwindowLayoutBinding bind(
      @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.choose_camera;
      OKTextView chooseCamera = (OKTextView) rootView.findViewById(id);
      if (chooseCamera == null) {
        break missingId;
      }

      id = R.id.choose_image;
      OKTextView chooseImage = (OKTextView) rootView.findViewById(id);
      if (chooseImage == null) {
        break missingId;
      }

      // The root is cast to OKLinearLayout, so binding a view of any other type fails with
      // ClassCastException even when both children exist.
      return new CommonWidgetsWebviewChooseImageCameraPopwindowLayoutBinding((OKLinearLayout) rootView,
          chooseCamera, chooseImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
