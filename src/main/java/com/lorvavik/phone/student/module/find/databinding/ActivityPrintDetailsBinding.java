/*
 * Binds the activity_print_details layout, a ConstraintLayout root, to a holder with nine view
 * fields: the print button and its container, a subsampling image view, connected, not-connected
 * and page-info rows, the title bar, a print-count text and an AmountView. The inflate overloads
 * build the view tree and pass it to bind. bind resolves every field by ID before any instance
 * exists, so a holder is only built when all nine views are present.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.student.module.find.R;
import com.lorvavik.phone.student.module.find.widget.AmountView;

public final class ActivityPrintDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton cbPrint;

  @NonNull
  public final ConstraintLayout clPrint;

  /**
   * The field type must match the layout element with ID iv, because findViewById's generic result
   * is cast on assignment in bind and a different view type would throw ClassCastException there.
   */
  @NonNull
  public final SubsamplingScaleImageView iv;

  @NonNull
  public final LinearLayout llConnected;

  @NonNull
  public final LinearLayout llNotConnect;

  @NonNull
  public final LinearLayout llPageInfo;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvPrintNum;

  @NonNull
  public final AmountView viewAmount;

  private ActivityPrintDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton cbPrint, @NonNull ConstraintLayout clPrint,
      @NonNull SubsamplingScaleImageView iv, @NonNull LinearLayout llConnected,
      @NonNull LinearLayout llNotConnect, @NonNull LinearLayout llPageInfo,
      @NonNull OKTitleLayout titleLayout, @NonNull TextView tvPrintNum,
      @NonNull AmountView viewAmount) {
    this.rootView = rootView;
    this.cbPrint = cbPrint;
    this.clPrint = clPrint;
    this.iv = iv;
    this.llConnected = llConnected;
    this.llNotConnect = llNotConnect;
    this.llPageInfo = llPageInfo;
    this.titleLayout = titleLayout;
    this.tvPrintNum = tvPrintNum;
    this.viewAmount = viewAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attachment, so the root gets no layout params
    // from a parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, while attaching is
    // done separately; that way bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_print_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintDetailsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the exception can name the missing one.
    int id;
    // Each lookup first stores its ID in id and then breaks out of the labelled block on null. The
    // checks run in field order, so if both cb_print and iv were absent, the message would name
    // cb_print.
    missingId: {
      id = R.id.cb_print;
      CommonButton cbPrint = rootView.findViewById(id);
      if (cbPrint == null) {
        break missingId;
      }

      id = R.id.cl_print;
      ConstraintLayout clPrint = rootView.findViewById(id);
      if (clPrint == null) {
        break missingId;
      }

      id = R.id.iv;
      SubsamplingScaleImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll_connected;
      LinearLayout llConnected = rootView.findViewById(id);
      if (llConnected == null) {
        break missingId;
      }

      id = R.id.ll_not_connect;
      LinearLayout llNotConnect = rootView.findViewById(id);
      if (llNotConnect == null) {
        break missingId;
      }

      id = R.id.ll_page_info;
      LinearLayout llPageInfo = rootView.findViewById(id);
      if (llPageInfo == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_print_num;
      TextView tvPrintNum = rootView.findViewById(id);
      if (tvPrintNum == null) {
        break missingId;
      }

      id = R.id.view_amount;
      AmountView viewAmount = rootView.findViewById(id);
      if (viewAmount == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the root passed in to be a
      // ConstraintLayout.
      return new ActivityPrintDetailsBinding((ConstraintLayout) rootView, cbPrint, clPrint, iv,
          llConnected, llNotConnect, llPageInfo, titleLayout, tvPrintNum, viewAmount);
    }
    // Only reached through a break. getResourceName turns the stored integer ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
