/*
 * View binding for the common_acitivity_parts layout. inflate turns the layout into views, and
 * bind then checks that the RecyclerView and title bar exist before wrapping them with the root
 * LinearLayout. Callers read the views as final fields and get the top view through getRoot.
 */
package com.lorvavik.phone.common.module.aiservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.aiservice.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;

public final class CommonAcitivityPartsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvParts;

  @NonNull
  public final OKTitleLayout titleLayout;

  /**
   * Private, so the only way in is bind, which has already proved every view non-null.
   */
  private CommonAcitivityPartsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvParts,
      @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.rvParts = rvParts;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAcitivityPartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAcitivityPartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is done by
    // hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_acitivity_parts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAcitivityPartsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.rv_parts;
      RecyclerView rvParts = (RecyclerView) rootView.findViewById(id);
      if (rvParts == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = (OKTitleLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new CommonAcitivityPartsBinding((LinearLayout) rootView, rvParts, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
