/*
 * Turns the dialog_view_bottom_sic_call layout into a holder with typed references to its
 * LinearLayout root, tvCalling and tvCancel. Both inflate overloads create the view tree and pass
 * its root to bind. bind looks up each required view once and either builds the holder or throws,
 * so no holder exists with a view missing.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.parent.module.mine.R;

public final class DialogViewBottomSicCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OKTextView tvCalling;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private, so bind is the only way to create a holder, and it runs only after every lookup has
   * succeeded.
   */
  private DialogViewBottomSicCallBinding(@NonNull LinearLayout rootView,
      @NonNull OKTextView tvCalling, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvCalling = tvCalling;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewBottomSicCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewBottomSicCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Parent is passed only so the root's layout parameters are
    // resolved against it. Attaching is left to addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_view_bottom_sic_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewBottomSicCallBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_calling;
      // tv_calling is checked before tv_cancel, so if both are missing the exception names
      // tv_calling.
      OKTextView tvCalling = rootView.findViewById(id);
      if (tvCalling == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when both children were found.
      return new DialogViewBottomSicCallBinding((LinearLayout) rootView, tvCalling, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
