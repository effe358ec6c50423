/*
 * Binds the textfield2 layout: a FrameLayout root holding a bottom line view, a close image, an
 * EditText and a problem image. The two inflate methods build the view tree and delegate to bind.
 * bind resolves the children one id at a time in declaration order. The constructor runs only
 * after all four are found; otherwise a NullPointerException names the first missing id.
 */
package com.lorvavik.phone.common.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.R;

public final class CommonWidgetsLayoutTextfield2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView ivProblem;

  private CommonWidgetsLayoutTextfield2Binding(@NonNull FrameLayout rootView,
      @NonNull View bottomLine, @NonNull ImageView close, @NonNull EditText input,
      @NonNull ImageView ivProblem) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.close = close;
    this.input = input;
    this.ivProblem = ivProblem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout attributes are dropped and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_widgets_layout_textfield2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // findViewById returns null rather than throwing, so each result is tested before moving on.
      // A view with a matching id but a different class fails at the cast with ClassCastException
      // instead.
      id = R.id.input;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.iv_problem;
      ImageView ivProblem = (ImageView) rootView.findViewById(id);
      if (ivProblem == null) {
        break missingId;
      }

      return new CommonWidgetsLayoutTextfield2Binding((FrameLayout) rootView, bottomLine, close,
          input, ivProblem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
