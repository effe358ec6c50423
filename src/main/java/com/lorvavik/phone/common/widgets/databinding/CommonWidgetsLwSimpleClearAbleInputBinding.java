/*
 * Binds a layout whose views are inflated directly into an existing ViewGroup, exposing a clear
 * image, an EditText and a line view. It has no root of its own: inflate adds the layout's views
 * to the given parent and then binds that parent, so getRoot returns the caller's container. bind
 * finds the three views in order and throws a NullPointerException naming the first id that is
 * absent.
 */
package com.lorvavik.phone.common.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.R;

public final class CommonWidgetsLwSimpleClearAbleInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final EditText input;

  @NonNull
  public final View line;

  private CommonWidgetsLwSimpleClearAbleInputBinding(@NonNull View rootView,
      @NonNull ImageView clear, @NonNull EditText input, @NonNull View line) {
    this.rootView = rootView;
    this.clear = clear;
    this.input = input;
    this.line = line;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWidgetsLwSimpleClearAbleInputBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added to it. This check reports a null
    // parent by name before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.common_widgets_lw_simple_clear_able_input, parent);
    return bind(parent);
  }

  @NonNull
  public static CommonWidgetsLwSimpleClearAbleInputBinding bind(@NonNull View rootView) {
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

      return new CommonWidgetsLwSimpleClearAbleInputBinding(rootView, clear, input, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
