/*
 * Binds the common_ai_service_fragment layout. inflate creates the views, and bind looks up the
 * service RecyclerView and the module-name TextView, throwing if either is missing, then keeps
 * them with the root ConstraintLayout.
 */
package com.lorvavik.phone.common.module.aiservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.aiservice.R;

public final class CommonAiServiceFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAiService;

  @NonNull
  public final TextView tvModuleName;

  private CommonAiServiceFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvAiService, @NonNull TextView tvModuleName) {
    this.rootView = rootView;
    this.rvAiService = rvAiService;
    this.tvModuleName = tvModuleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAiServiceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAiServiceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate step, so the root is added
    // once, by addView below.
    View root = inflater.inflate(R.layout.common_ai_service_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the root was attached, so a missing view still throws after the root
    // already sits in the parent.
    return bind(root);
  }

  @NonNull
  public static CommonAiServiceFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.rv_ai_service;
      RecyclerView rvAiService = (RecyclerView) rootView.findViewById(id);
      if (rvAiService == null) {
        break missingId;
      }

      // Reached only when rv_ai_service was found. If this lookup fails, id now names
      // tv_module_name for the error.
      id = R.id.tv_module_name;
      TextView tvModuleName = (TextView) rootView.findViewById(id);
      if (tvModuleName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new CommonAiServiceFragmentBinding((ConstraintLayout) rootView, rvAiService,
          tvModuleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
