package com.lorvavik.phone.parent.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.parent.module.find.R;

/**
 * Holds the views of the parent_find_item_k_search layout, whose root must be a ConstraintLayout.
 * vLevel is typed as a plain View, so any view kind under that id is accepted.
 */
public final class ParentFindItemKSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLevel;

  private ParentFindItemKSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTitle, @NonNull View vLevel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.vLevel = vLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentFindItemKSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentFindItemKSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params; attaching
    // happens below.
    View root = inflater.inflate(R.layout.parent_find_item_k_search, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentFindItemKSearchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_level;
      View vLevel = rootView.findViewById(id);
      if (vLevel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ParentFindItemKSearchBinding((ConstraintLayout) rootView, tvTitle, vLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
