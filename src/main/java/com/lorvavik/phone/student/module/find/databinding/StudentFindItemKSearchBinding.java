/*
 * Binds the student_find_item_k_search layout, a ConstraintLayout row with a title TextView and a
 * plain View named v_level. Callers use inflate, which builds the row and calls bind, or call bind
 * on an existing row. bind resolves both children and throws with the missing id's name when
 * either is absent.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.student.module.find.R;

public final class StudentFindItemKSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so any widget class with id v_level satisfies the lookup.
   */
  @NonNull
  public final View vLevel;

  private StudentFindItemKSearchBinding(@NonNull ConstraintLayout rootView,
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
  public static StudentFindItemKSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentFindItemKSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed to the inflater, so
    // bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.student_find_item_k_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentFindItemKSearchBinding bind(@NonNull View rootView) {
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

      return new StudentFindItemKSearchBinding((ConstraintLayout) rootView, tvTitle, vLevel);
    }
    // getResourceName maps the failed id back to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
