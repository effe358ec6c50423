/*
 * Binds an input row whose views are inflated into a caller-supplied ViewGroup: a clear image, an
 * EditText, a line view and a send button TextView. inflate attaches the layout to the parent and
 * binds the parent itself, so the parent becomes the root returned by getRoot. bind resolves the
 * four ids in turn and throws a NullPointerException with the resource name of the first one
 * missing.
 */
package com.lorvavik.phone.common.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.R;

public final class CommonWidgetsLwVerifyCodeInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final EditText input;

  @NonNull
  public final View line;

  @NonNull
  public final TextView sendBtn;

  private CommonWidgetsLwVerifyCodeInputBinding(@NonNull View rootView, @NonNull ImageView clear,
      @NonNull EditText input, @NonNull View line, @NonNull TextView sendBtn) {
    this.rootView = rootView;
    this.clear = clear;
    this.input = input;
    this.line = line;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWidgetsLwVerifyCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches by default, so the layout's views become children of
    // parent. The inflater's return value is not needed here, since it is the parent itself.
    inflater.inflate(R.layout.common_widgets_lw_verify_code_input, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonWidgetsLwVerifyCodeInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear;
      ImageView clear = (ImageView) rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // sendBtn is typed only as TextView, so any TextView subclass with this id passes the cast.
      id = R.id.sendBtn;
      TextView sendBtn = (TextView) rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      return new CommonWidgetsLwVerifyCodeInputBinding(rootView, clear, input, line, sendBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
