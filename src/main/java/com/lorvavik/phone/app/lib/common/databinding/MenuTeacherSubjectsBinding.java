/*
 * Binds the cancel and confirm text views and the WheelView roller of the menu_teacher_subjects
 * layout, whose root is a LinearLayout. inflate produces the tree, and bind resolves the three IDs
 * in order, failing with a NullPointerException that names the first missing one.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.pickerview.lib.WheelView;

public final class MenuTeacherSubjectsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final WheelView roller;

  private MenuTeacherSubjectsBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull WheelView roller) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.roller = roller;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTeacherSubjectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTeacherSubjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches; with attachToParent true the following addView does it,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.menu_teacher_subjects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTeacherSubjectsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      // Looked up last, so if roller and an earlier view are both absent, the earlier ID is the
      // one reported.
      id = R.id.roller;
      WheelView roller = rootView.findViewById(id);
      if (roller == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a LinearLayout; anything else throws
      // ClassCastException.
      return new MenuTeacherSubjectsBinding((LinearLayout) rootView, cancel, confirm, roller);
    }
    // Converts the numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
