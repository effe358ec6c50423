/*
 * Holds typed references for the textfield4 layout: a FrameLayout root containing a close image, a
 * SkinAbleEditText and an OKTextView. inflate builds the layout from its resource and passes the
 * root to bind, which finds close, input and text in that order. The binding is created only when
 * all three exist; otherwise a NullPointerException reports the first missing id's resource name.
 */
package com.lorvavik.phone.common.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.R;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.skin.SkinAbleEditText;

public final class LayoutTextfield4Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final SkinAbleEditText input;

  @NonNull
  public final OKTextView text;

  private LayoutTextfield4Binding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull SkinAbleEditText input, @NonNull OKTextView text) {
    this.rootView = rootView;
    this.close = close;
    this.input = input;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextfield4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextfield4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached afterwards only on request, so the root passed to
    // bind is always the new FrameLayout. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_textfield4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextfield4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.input;
      // The cast is to SkinAbleEditText, so a plain EditText under this id throws
      // ClassCastException rather than being bound.
      SkinAbleEditText input = (SkinAbleEditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.text;
      OKTextView text = (OKTextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new LayoutTextfield4Binding((FrameLayout) rootView, close, input, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
