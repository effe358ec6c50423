/*
 * Gives typed access to the textfield3 layout, a FrameLayout root with six required children: a
 * bottom line view, a close image, an EditText, a scan image, an OKRelativeLayout on the right and
 * an OKTextView on the left. inflate creates the tree from the layout resource and passes its root
 * to bind, which fetches the children in a fixed order. Only a complete set reaches the private
 * constructor. The first id that yields no view is reported by name in a NullPointerException.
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
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class CommonWidgetsLayoutTextfield3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final OKRelativeLayout sflRight;

  @NonNull
  public final OKTextView stvLefttext;

  private CommonWidgetsLayoutTextfield3Binding(@NonNull FrameLayout rootView,
      @NonNull View bottomLine, @NonNull ImageView close, @NonNull EditText input,
      @NonNull ImageView ivScan, @NonNull OKRelativeLayout sflRight,
      @NonNull OKTextView stvLefttext) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.close = close;
    this.input = input;
    this.ivScan = ivScan;
    this.sflRight = sflRight;
    this.stvLefttext = stvLefttext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_widgets_layout_textfield3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWidgetsLayoutTextfield3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This layout's divider id is bottom_line, while the other textfield bindings look up
      // bottomLine, so the two ids are not interchangeable between these layouts.
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = (ImageView) rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      // sflRight and stvLefttext can sit anywhere under the root, not only as direct children,
      // because findViewById searches the whole subtree.
      id = R.id.sfl_right;
      OKRelativeLayout sflRight = (OKRelativeLayout) rootView.findViewById(id);
      if (sflRight == null) {
        break missingId;
      }

      id = R.id.stv_lefttext;
      OKTextView stvLefttext = (OKTextView) rootView.findViewById(id);
      if (stvLefttext == null) {
        break missingId;
      }

      return new CommonWidgetsLayoutTextfield3Binding((FrameLayout) rootView, bottomLine, close,
          input, ivScan, sflRight, stvLefttext);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing scan
    // image is reported as the iv_scan entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
