/*
 * Binds the printer list item layout to typed references for its twelve child views plus the root.
 * inflate builds the tree from view_holder_printer_item and passes the root to bind, which finds
 * each child by id in a fixed order and only constructs the binding once every lookup has
 * succeeded. The first absent view ends the search with a NullPointerException naming that view's
 * resource. A finished binding only hands out the views it found; it holds no other state.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.skin.OKConstraintLayout;
import com.lorvavik.phone.student.module.find.R;

@SuppressWarnings("all")
public final class ViewHolderPrinterItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its concrete type, so callers need no cast.
   */
  @NonNull
  private final OKConstraintLayout rootView;

  /**
   * Every public view field is assigned once in the constructor and is non-null, since bind only
   * reaches the constructor after all twelve lookups return a view.
   */
  @NonNull
  public final FrameLayout flBattery;

  @NonNull
  public final AppCompatImageView ivNameEdit;

  @NonNull
  public final AppCompatImageView ivPage;

  @NonNull
  public final AppCompatImageView ivPrinterIcon;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final ProgressBar pbConnectLoading;

  @NonNull
  public final ProgressBar pgbBattery;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvNotConnected;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final AppCompatTextView tvPrintName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewHolderPrinterItemBinding(@NonNull OKConstraintLayout rootView,
      @NonNull FrameLayout flBattery, @NonNull AppCompatImageView ivNameEdit,
      @NonNull AppCompatImageView ivPage, @NonNull AppCompatImageView ivPrinterIcon,
      @NonNull LinearLayout llConnect, @NonNull ProgressBar pbConnectLoading,
      @NonNull ProgressBar pgbBattery, @NonNull TextView tvBattery, @NonNull TextView tvConnect,
      @NonNull TextView tvNotConnected, @NonNull TextView tvPage,
      @NonNull AppCompatTextView tvPrintName) {
    this.rootView = rootView;
    this.flBattery = flBattery;
    this.ivNameEdit = ivNameEdit;
    this.ivPage = ivPage;
    this.ivPrinterIcon = ivPrinterIcon;
    this.llConnect = llConnect;
    this.pbConnectLoading = pbConnectLoading;
    this.pgbBattery = pgbBattery;
    this.tvBattery = tvBattery;
    this.tvConnect = tvConnect;
    this.tvNotConnected = tvNotConnected;
    this.tvPage = tvPage;
    this.tvPrintName = tvPrintName;
  }

  @Override
  @NonNull
  public OKConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPrinterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPrinterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the parent only provides layout params, and
    // attaching is done below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_printer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPrinterItemBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, which is the one reported if the search stops.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first that returns null breaks out of the block, so
      // only that view is reported even if later ones are also absent. Example: if fl_battery is
      // found but iv_name_edit is not, id equals R.id.iv_name_edit when the block exits, and the
      // message carries that resource's name.
      id = R.id.fl_battery;
      FrameLayout flBattery = rootView.findViewById(id);
      if (flBattery == null) {
        break missingId;
      }

      id = R.id.iv_name_edit;
      AppCompatImageView ivNameEdit = rootView.findViewById(id);
      if (ivNameEdit == null) {
        break missingId;
      }

      id = R.id.iv_page;
      AppCompatImageView ivPage = rootView.findViewById(id);
      if (ivPage == null) {
        break missingId;
      }

      id = R.id.iv_printer_icon;
      AppCompatImageView ivPrinterIcon = rootView.findViewById(id);
      if (ivPrinterIcon == null) {
        break missingId;
      }

      id = R.id.ll_connect;
      LinearLayout llConnect = rootView.findViewById(id);
      if (llConnect == null) {
        break missingId;
      }

      id = R.id.pb_connect_loading;
      ProgressBar pbConnectLoading = rootView.findViewById(id);
      if (pbConnectLoading == null) {
        break missingId;
      }

      id = R.id.pgb_battery;
      ProgressBar pgbBattery = rootView.findViewById(id);
      if (pgbBattery == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      TextView tvConnect = rootView.findViewById(id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_not_connected;
      TextView tvNotConnected = rootView.findViewById(id);
      if (tvNotConnected == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_print_name;
      AppCompatTextView tvPrintName = rootView.findViewById(id);
      if (tvPrintName == null) {
        break missingId;
      }

      // The cast requires the root to be an OKConstraintLayout; any other root type throws
      // ClassCastException.
      return new ViewHolderPrinterItemBinding((OKConstraintLayout) rootView, flBattery, ivNameEdit,
          ivPage, ivPrinterIcon, llConnect, pbConnectLoading, pgbBattery, tvBattery, tvConnect,
          tvNotConnected, tvPage, tvPrintName);
    }
    // getResourceName gives the package-qualified name in package:type/entry form, which
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
