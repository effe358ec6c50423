/*
 * Binds the common_view_binder_student_machine_info layout. inflate creates the view tree, and
 * bind resolves sixteen required views by id, from the device-info group through the three label
 * rows to the divider, and stores them with the root ConstraintLayout. Lookups run in a fixed
 * order, and the first one that returns null ends the search with a NullPointerException naming
 * that id, so a returned binding has every field non-null. Callers read the views as final fields;
 * getRoot returns the top view.
 */
package com.lorvavik.phone.common.module.aiservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.aiservice.R;

public final class CommonViewBinderStudentMachineInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDeviceInfo;

  @NonNull
  public final ImageView ivDeviceImage;

  @NonNull
  public final ImageView ivNotDeviceImage;

  @NonNull
  public final LinearLayout llAiServices;

  @NonNull
  public final LinearLayout llParts;

  @NonNull
  public final LinearLayout llProblem;

  @NonNull
  public final LinearLayout llSales;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSn;

  @NonNull
  public final TextView tvHardwareService;

  @NonNull
  public final TextView tvModelType;

  /**
   * Declared as AppCompatTextView, unlike the plain TextView fields, so bind casts these three
   * lookups to that subtype.
   */
  @NonNull
  public final AppCompatTextView tvParts;

  @NonNull
  public final AppCompatTextView tvProblem;

  @NonNull
  public final AppCompatTextView tvSales;

  @NonNull
  public final TextView tvServiceTip;

  /**
   * Held as a plain View; bind casts it to no narrower type.
   */
  @NonNull
  public final View viewLine;

  /**
   * Seventeen parameters in field order. The many LinearLayout and TextView parameters are
   * interchangeable to the compiler, so keep the argument order in bind matched to this list.
   */
  private CommonViewBinderStudentMachineInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDeviceInfo, @NonNull ImageView ivDeviceImage,
      @NonNull ImageView ivNotDeviceImage, @NonNull LinearLayout llAiServices,
      @NonNull LinearLayout llParts, @NonNull LinearLayout llProblem, @NonNull LinearLayout llSales,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceSn,
      @NonNull TextView tvHardwareService, @NonNull TextView tvModelType,
      @NonNull AppCompatTextView tvParts, @NonNull AppCompatTextView tvProblem,
      @NonNull AppCompatTextView tvSales, @NonNull TextView tvServiceTip, @NonNull View viewLine) {
    this.rootView = rootView;
    this.clDeviceInfo = clDeviceInfo;
    this.ivDeviceImage = ivDeviceImage;
    this.ivNotDeviceImage = ivNotDeviceImage;
    this.llAiServices = llAiServices;
    this.llParts = llParts;
    this.llProblem = llProblem;
    this.llSales = llSales;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSn = tvDeviceSn;
    this.tvHardwareService = tvHardwareService;
    this.tvModelType = tvModelType;
    this.tvParts = tvParts;
    this.tvProblem = tvProblem;
    this.tvSales = tvSales;
    this.tvServiceTip = tvServiceTip;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonViewBinderStudentMachineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so root layout_ attributes are not resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonViewBinderStudentMachineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_view_binder_student_machine_info, parent, false);
    // attachToParent with a null parent throws a NullPointerException at addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Static and stateless: it can rebind any view tree made from this layout, such as one inflated
   * elsewhere.
   */
  @NonNull
  public static CommonViewBinderStudentMachineInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // Worked case: if tv_sales is absent, the first thirteen lookups succeed, and the fourteenth
    // break leaves id at R.id.tv_sales. The message then reads "Missing required view with ID: "
    // followed by that id's package:id/tv_sales name.
    missingId: {
      id = R.id.cl_device_info;
      // findViewById also checks the root itself and returns the first match in the tree, so a
      // duplicated id binds whichever view comes first.
      ConstraintLayout clDeviceInfo = (ConstraintLayout) rootView.findViewById(id);
      if (clDeviceInfo == null) {
        break missingId;
      }

      id = R.id.iv_device_image;
      ImageView ivDeviceImage = (ImageView) rootView.findViewById(id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.iv_not_device_image;
      ImageView ivNotDeviceImage = (ImageView) rootView.findViewById(id);
      if (ivNotDeviceImage == null) {
        break missingId;
      }

      id = R.id.ll_ai_services;
      LinearLayout llAiServices = (LinearLayout) rootView.findViewById(id);
      if (llAiServices == null) {
        break missingId;
      }

      id = R.id.ll_parts;
      LinearLayout llParts = (LinearLayout) rootView.findViewById(id);
      if (llParts == null) {
        break missingId;
      }

      id = R.id.ll_problem;
      LinearLayout llProblem = (LinearLayout) rootView.findViewById(id);
      if (llProblem == null) {
        break missingId;
      }

      id = R.id.ll_sales;
      LinearLayout llSales = (LinearLayout) rootView.findViewById(id);
      if (llSales == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = (TextView) rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_sn;
      TextView tvDeviceSn = (TextView) rootView.findViewById(id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_hardware_service;
      TextView tvHardwareService = (TextView) rootView.findViewById(id);
      if (tvHardwareService == null) {
        break missingId;
      }

      id = R.id.tv_model_type;
      TextView tvModelType = (TextView) rootView.findViewById(id);
      if (tvModelType == null) {
        break missingId;
      }

      id = R.id.tv_parts;
      AppCompatTextView tvParts = (AppCompatTextView) rootView.findViewById(id);
      if (tvParts == null) {
        break missingId;
      }

      id = R.id.tv_problem;
      AppCompatTextView tvProblem = (AppCompatTextView) rootView.findViewById(id);
      if (tvProblem == null) {
        break missingId;
      }

      id = R.id.tv_sales;
      AppCompatTextView tvSales = (AppCompatTextView) rootView.findViewById(id);
      if (tvSales == null) {
        break missingId;
      }

      id = R.id.tv_service_tip;
      TextView tvServiceTip = (TextView) rootView.findViewById(id);
      if (tvServiceTip == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Last lookup; there is no cast, so any view type with this id passes.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Only reached after all sixteen lookups. The root cast needs a ConstraintLayout root, or it
      // throws ClassCastException.
      return new CommonViewBinderStudentMachineInfoBinding((ConstraintLayout) rootView, clDeviceInfo,
          ivDeviceImage, ivNotDeviceImage, llAiServices, llParts, llProblem, llSales, tvDeviceName,
          tvDeviceSn, tvHardwareService, tvModelType, tvParts, tvProblem, tvSales, tvServiceTip,
          viewLine);
    }
    // id still holds the failed lookup's id, because every break comes right after id is assigned
    // and searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
