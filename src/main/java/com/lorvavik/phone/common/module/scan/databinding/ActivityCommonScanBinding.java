/*
 * Inflates activity_common_scan and binds its ConstraintLayout root along with five children: a
 * GraphicOverlay, a CameraSourcePreview and a ViewfinderView from the barcode library, an
 * OKTitleLayout and an OKTextView. bind() resolves them by id in a fixed order and throws on the
 * first one missing, naming it by its resource name. Both inflate overloads finish in bind().
 */
package com.lorvavik.phone.common.module.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kathline.barcode.CameraSourcePreview;
import com.kathline.barcode.GraphicOverlay;
import com.kathline.barcode.ViewfinderView;
import com.lorvavik.phone.common.module.scan.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class ActivityCommonScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final CameraSourcePreview previewView;

  @NonNull
  public final OKTitleLayout titlelayout;

  @NonNull
  public final OKTextView tvPhoto;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityCommonScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull GraphicOverlay graphicOverlay, @NonNull CameraSourcePreview previewView,
      @NonNull OKTitleLayout titlelayout, @NonNull OKTextView tvPhoto,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.graphicOverlay = graphicOverlay;
    this.previewView = previewView;
    this.titlelayout = titlelayout;
    this.tvPhoto = tvPhoto;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_common_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonScanBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // The lookup order is graphic_overlay, preview_view, titlelayout, tv_photo and then
      // viewfinder_view. Only the first missing id in that order is reported.
      id = R.id.graphic_overlay;
      GraphicOverlay graphicOverlay = rootView.findViewById(id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.preview_view;
      CameraSourcePreview previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      // This id is titlelayout in all lower case, which is distinct from R.id.titleLayout.
      // Renaming one does not affect the other.
      id = R.id.titlelayout;
      OKTitleLayout titlelayout = rootView.findViewById(id);
      if (titlelayout == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      OKTextView tvPhoto = rootView.findViewById(id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = rootView.findViewById(id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The root is cast only after all five children resolve, so a root of the wrong type throws
      // ClassCastException instead of the missing-id error.
      return new ActivityCommonScanBinding((ConstraintLayout) rootView, graphicOverlay, previewView,
          titlelayout, tvPhoto, viewfinderView);
    }
    // id holds the last id set before the failed lookup. For example, if the overlay and preview
    // are present but the title layout is not, the error names titlelayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
