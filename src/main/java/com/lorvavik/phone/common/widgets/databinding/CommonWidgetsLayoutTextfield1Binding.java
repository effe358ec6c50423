/*
 * Wraps the textfield1 layout as typed fields: a FrameLayout root with a bottom line view, close
 * and hide-eye images and an EditText. Inflation goes through inflate, which hands the new root to
 * bind. bind checks the four ids in order and either returns a fully populated binding or throws a
 * NullPointerException carrying the name of the first id it could not find.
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

public final class CommonWidgetsLayoutTextfield1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView hideEye;

  @NonNull
  public final EditText input;

  private CommonWidgetsLayoutTextfield1Binding(@NonNull FrameLayout rootView,
      @NonNull View bottomLine, @NonNull ImageView close, @NonNull ImageView hideEye,
      @NonNull EditText input) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.close = close;
    this.hideEye = hideEye;
    this.input = input;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params without adding
    // the view twice. addView then runs only when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.common_widgets_layout_textfield1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id in the error message is read from the resource table, so the message shows the
      // resource name of the first absent view; for example, hide_eye if bottomLine and close were
      // found.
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

      id = R.id.hide_eye;
      ImageView hideEye = (ImageView) rootView.findViewById(id);
      if (hideEye == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      return new CommonWidgetsLayoutTextfield1Binding((FrameLayout) rootView, bottomLine, close,
          hideEye, input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
