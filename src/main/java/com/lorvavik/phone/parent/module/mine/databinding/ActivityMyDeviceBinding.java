/*
 * Binds the my-device screen layout, looking up nineteen child views by id and keeping them as
 * final fields. inflate resolves to bind, which checks the views in a fixed order and stops at the
 * first absent one, throwing with its resource name. Otherwise bind builds the binding with the
 * root cast to ConstraintLayout, which getRoot then returns. Several fields use the custom
 * OKTitleLayout and OKTextView types, so the layout must declare those exact types under these
 * ids.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.parent.module.mine.R;

public final class ActivityMyDeviceBinding implements ViewBinding {
  /**
   * Kept private; the constructor stores the already-cast root so getRoot can return it as a
   * ConstraintLayout without another cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSic;

  @NonNull
  public final ConstraintLayout dataLayout;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final ImageView ivLigalExplain;

  @NonNull
  public final AppCompatImageView ivSicIcon;

  @NonNull
  public final LinearLayout llLayoutCall;

  @NonNull
  public final LinearLayout llLigalExplain;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvDeviceManage;

  @NonNull
  public final TextView tvElectricity;

  @NonNull
  public final TextView tvIccidCode;

  @NonNull
  public final TextView tvImeiCode;

  @NonNull
  public final TextView tvLigalExplain;

  @NonNull
  public final TextView tvSicName;

  @NonNull
  public final TextView tvUnbind;

  /**
   * Typed as OKTextView rather than TextView, so callers get that widget's own API; the lookup in
   * bind casts to this type.
   */
  @NonNull
  public final OKTextView tvUnread;

  @NonNull
  public final OKTextView tvUnreadEmpty;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; each argument is
   * stored as-is into the matching field.
   */
  private ActivityMyDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSic, @NonNull ConstraintLayout dataLayout,
      @NonNull AppCompatImageView ivAdd, @NonNull ImageView ivLigalExplain,
      @NonNull AppCompatImageView ivSicIcon, @NonNull LinearLayout llLayoutCall,
      @NonNull LinearLayout llLigalExplain, @NonNull OKTitleLayout titleLayout,
      @NonNull TextView tvCall, @NonNull TextView tvDeviceManage, @NonNull TextView tvElectricity,
      @NonNull TextView tvIccidCode, @NonNull TextView tvImeiCode, @NonNull TextView tvLigalExplain,
      @NonNull TextView tvSicName, @NonNull TextView tvUnbind, @NonNull OKTextView tvUnread,
      @NonNull OKTextView tvUnreadEmpty, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clSic = clSic;
    this.dataLayout = dataLayout;
    this.ivAdd = ivAdd;
    this.ivLigalExplain = ivLigalExplain;
    this.ivSicIcon = ivSicIcon;
    this.llLayoutCall = llLayoutCall;
    this.llLigalExplain = llLigalExplain;
    this.titleLayout = titleLayout;
    this.tvCall = tvCall;
    this.tvDeviceManage = tvDeviceManage;
    this.tvElectricity = tvElectricity;
    this.tvIccidCode = tvIccidCode;
    this.tvImeiCode = tvImeiCode;
    this.tvLigalExplain = tvLigalExplain;
    this.tvSicName = tvSicName;
    this.tvUnbind = tvUnbind;
    this.tvUnread = tvUnread;
    this.tvUnreadEmpty = tvUnreadEmpty;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and no attach, so the inflated root gets no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the addView below does the attaching only when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_my_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind finds every child again from the fresh root, so each inflate call does nineteen
    // lookups.
    return bind(root);
  }

  @NonNull
  public static ActivityMyDeviceBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the error path after it can read the id of the
    // lookup that failed.
    int id;
    missingId: {
      // Lookups run in this fixed order, and only the first absent id is reported; with cl_sic
      // present but dataLayout absent, the break leaves id as R.id.dataLayout.
      id = R.id.cl_sic;
      ConstraintLayout clSic = rootView.findViewById(id);
      if (clSic == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      ConstraintLayout dataLayout = rootView.findViewById(id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.iv_add;
      AppCompatImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_ligal_explain;
      ImageView ivLigalExplain = rootView.findViewById(id);
      if (ivLigalExplain == null) {
        break missingId;
      }

      id = R.id.iv_sic_icon;
      AppCompatImageView ivSicIcon = rootView.findViewById(id);
      if (ivSicIcon == null) {
        break missingId;
      }

      id = R.id.ll_layout_call;
      LinearLayout llLayoutCall = rootView.findViewById(id);
      if (llLayoutCall == null) {
        break missingId;
      }

      id = R.id.ll_ligal_explain;
      LinearLayout llLigalExplain = rootView.findViewById(id);
      if (llLigalExplain == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView tvCall = rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tv_device_manage;
      TextView tvDeviceManage = rootView.findViewById(id);
      if (tvDeviceManage == null) {
        break missingId;
      }

      id = R.id.tv_electricity;
      TextView tvElectricity = rootView.findViewById(id);
      if (tvElectricity == null) {
        break missingId;
      }

      id = R.id.tv_iccid_code;
      TextView tvIccidCode = rootView.findViewById(id);
      if (tvIccidCode == null) {
        break missingId;
      }

      id = R.id.tv_imei_code;
      TextView tvImeiCode = rootView.findViewById(id);
      if (tvImeiCode == null) {
        break missingId;
      }

      id = R.id.tv_ligal_explain;
      TextView tvLigalExplain = rootView.findViewById(id);
      if (tvLigalExplain == null) {
        break missingId;
      }

      id = R.id.tv_sic_name;
      TextView tvSicName = rootView.findViewById(id);
      if (tvSicName == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      TextView tvUnbind = rootView.findViewById(id);
      if (tvUnbind == null) {
        break missingId;
      }

      // tv_unread and tv_unread_empty are assigned to OKTextView variables, so a plain TextView
      // under these ids fails with ClassCastException rather than the missing-view error.
      id = R.id.tv_unread;
      OKTextView tvUnread = rootView.findViewById(id);
      if (tvUnread == null) {
        break missingId;
      }

      id = R.id.tv_unread_empty;
      OKTextView tvUnreadEmpty = rootView.findViewById(id);
      if (tvUnreadEmpty == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Runs only if all nineteen views were found; the root cast throws ClassCastException when
      // the root is not a ConstraintLayout.
      return new ActivityMyDeviceBinding((ConstraintLayout) rootView, clSic, dataLayout, ivAdd,
          ivLigalExplain, ivSicIcon, llLayoutCall, llLigalExplain, titleLayout, tvCall,
          tvDeviceManage, tvElectricity, tvIccidCode, tvImeiCode, tvLigalExplain, tvSicName,
          tvUnbind, tvUnread, tvUnreadEmpty, viewLine);
    }
    // Turns the failed id into its full resource name, for example package:id/view_line, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, not an inflation error, so callers see a
    // missing view as that type, with the view's name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
