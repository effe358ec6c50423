/*
 * Binds the activity_printer_connect layout, rooted at an OKConstraintLayout, to a holder for the
 * scan-and-connect button, a not-found panel, a loading image, the printer RecyclerView, the title
 * bar and two text views. inflate creates the tree and delegates to bind. bind resolves each view
 * by ID in declaration order and returns a holder only when all seven are present; otherwise it
 * throws a NullPointerException that names the first absent ID.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKConstraintLayout;
import com.lorvavik.phone.student.module.find.R;

public final class ActivityPrinterConnectBinding implements ViewBinding {
  @NonNull
  private final OKConstraintLayout rootView;

  @NonNull
  public final CommonButton cbScanConnect;

  @NonNull
  public final ConstraintLayout clNotFindPrinter;

  /**
   * pbScanLoading is typed as a plain ImageView, so the layout element with that ID must be an
   * ImageView or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final ImageView pbScanLoading;

  /**
   * The binding only holds the RecyclerView and sets no adapter or layout manager; callers must
   * attach both before any items are shown.
   */
  @NonNull
  public final RecyclerView rcPrinters;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvConnectTip;

  @NonNull
  public final TextView tvNotFind;

  private ActivityPrinterConnectBinding(@NonNull OKConstraintLayout rootView,
      @NonNull CommonButton cbScanConnect, @NonNull ConstraintLayout clNotFindPrinter,
      @NonNull ImageView pbScanLoading, @NonNull RecyclerView rcPrinters,
      @NonNull OKTitleLayout titleLayout, @NonNull TextView tvConnectTip,
      @NonNull TextView tvNotFind) {
    this.rootView = rootView;
    this.cbScanConnect = cbScanConnect;
    this.clNotFindPrinter = clNotFindPrinter;
    this.pbScanLoading = pbScanLoading;
    this.rcPrinters = rcPrinters;
    this.titleLayout = titleLayout;
    this.tvConnectTip = tvConnectTip;
    this.tvNotFind = tvNotFind;
  }

  @Override
  @NonNull
  public OKConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params even when attachToParent is
    // false. Attaching is done separately, so the same bind path handles both cases.
    View root = inflater.inflate(R.layout.activity_printer_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterConnectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the exception can name the missing one.
    int id;
    missingId: {
      id = R.id.cb_scan_connect;
      CommonButton cbScanConnect = rootView.findViewById(id);
      if (cbScanConnect == null) {
        break missingId;
      }

      id = R.id.cl_not_find_printer;
      ConstraintLayout clNotFindPrinter = rootView.findViewById(id);
      if (clNotFindPrinter == null) {
        break missingId;
      }

      id = R.id.pb_scan_loading;
      ImageView pbScanLoading = rootView.findViewById(id);
      if (pbScanLoading == null) {
        break missingId;
      }

      id = R.id.rc_printers;
      RecyclerView rcPrinters = rootView.findViewById(id);
      if (rcPrinters == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_connect_tip;
      TextView tvConnectTip = rootView.findViewById(id);
      if (tvConnectTip == null) {
        break missingId;
      }

      id = R.id.tv_not_find;
      TextView tvNotFind = rootView.findViewById(id);
      if (tvNotFind == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is an OKConstraintLayout. A different root
      // type fails here with ClassCastException, after all the lookups have passed.
      return new ActivityPrinterConnectBinding((OKConstraintLayout) rootView, cbScanConnect,
          clNotFindPrinter, pbScanLoading, rcPrinters, titleLayout, tvConnectTip, tvNotFind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
