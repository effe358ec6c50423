/*
 * Binds the activity_printer_scan layout, a ConstraintLayout root, to a holder for a camera
 * preview, a graphic overlay and a viewfinder from the barcode library, a hint row with its hide
 * icon, a not-found button and the title bar. Both inflate overloads end in bind. bind looks up
 * the seven views in field order and either builds the holder with all of them or throws a
 * NullPointerException naming the first missing ID.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.kathline.barcode.CameraSourcePreview;
import com.kathline.barcode.GraphicOverlay;
import com.kathline.barcode.ViewfinderView;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.student.module.find.R;

public final class ActivityPrinterScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton cbNotFindQr;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final AppCompatImageView ivHideTip;

  @NonNull
  public final LinearLayout llPrinterQrTip;

  @NonNull
  public final CameraSourcePreview previewView;

  /**
   * This field matches R.id.titlelayout, which differs in case from the R.id.titleLayout used by
   * the other bindings. Resource IDs are case-sensitive, so these are two distinct IDs.
   */
  @NonNull
  public final OKTitleLayout titlelayout;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityPrinterScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton cbNotFindQr, @NonNull GraphicOverlay graphicOverlay,
      @NonNull AppCompatImageView ivHideTip, @NonNull LinearLayout llPrinterQrTip,
      @NonNull CameraSourcePreview previewView, @NonNull OKTitleLayout titlelayout,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.cbNotFindQr = cbNotFindQr;
    this.graphicOverlay = graphicOverlay;
    this.ivHideTip = ivHideTip;
    this.llPrinterQrTip = llPrinterQrTip;
    this.previewView = previewView;
    this.titlelayout = titlelayout;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's own layout attributes are not turned into layout params
    // until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_printer_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterScanBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the exception can name the missing one.
    int id;
    // The labelled block is the single exit for failure. Every null check breaks to the code after
    // the block, while success returns from inside it, so the throw below never runs after a
    // complete lookup.
    missingId: {
      id = R.id.cb_not_find_qr;
      CommonButton cbNotFindQr = rootView.findViewById(id);
      if (cbNotFindQr == null) {
        break missingId;
      }

      id = R.id.graphic_overlay;
      GraphicOverlay graphicOverlay = rootView.findViewById(id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.iv_hide_tip;
      AppCompatImageView ivHideTip = rootView.findViewById(id);
      if (ivHideTip == null) {
        break missingId;
      }

      id = R.id.ll_printer_qr_tip;
      LinearLayout llPrinterQrTip = rootView.findViewById(id);
      if (llPrinterQrTip == null) {
        break missingId;
      }

      id = R.id.preview_view;
      CameraSourcePreview previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.titlelayout;
      OKTitleLayout titlelayout = rootView.findViewById(id);
      if (titlelayout == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = rootView.findViewById(id);
      if (viewfinderView == null) {
        break missingId;
      }

      // All seven arguments have distinct types, so the compiler rejects any swap against the
      // private constructor's parameter order.
      return new ActivityPrinterScanBinding((ConstraintLayout) rootView, cbNotFindQr,
          graphicOverlay, ivHideTip, llPrinterQrTip, previewView, titlelayout, viewfinderView);
    }
    // id still holds the failing lookup, for example R.id.preview_view if the camera preview were
    // missing, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
