package com.lorvavik.phone.parent.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.parent.module.find.R;

/**
 * Holds the views of the parent_find_activity_k_search layout, whose root must be a
 * ConstraintLayout. All six child views are required; a layout that drops any of them fails in
 * bind rather than producing a binding with a null field.
 */
public final class ParentFindActivityKSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView searchBack;

  @NonNull
  public final CommonButton searchButtonSearch;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final LinearLayout searchContainer;

  private ParentFindActivityKSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull EditText input, @NonNull ImageView searchBack,
      @NonNull CommonButton searchButtonSearch, @NonNull ImageView searchClear,
      @NonNull LinearLayout searchContainer) {
    this.rootView = rootView;
    this.container = container;
    this.input = input;
    this.searchBack = searchBack;
    this.searchButtonSearch = searchButtonSearch;
    this.searchClear = searchClear;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentFindActivityKSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentFindActivityKSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params; attaching
    // happens below so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.parent_find_activity_k_search, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentFindActivityKSearchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first null, so only one missing id is reported
    // even if several are absent.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.search_back;
      ImageView searchBack = rootView.findViewById(id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.search_button_search;
      CommonButton searchButtonSearch = rootView.findViewById(id);
      if (searchButtonSearch == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageView searchClear = rootView.findViewById(id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ParentFindActivityKSearchBinding((ConstraintLayout) rootView, container, input,
          searchBack, searchButtonSearch, searchClear, searchContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
