/*
 * Turns the school search screen's layout into an object holding a LinearLayout root and nine
 * typed children, among them an input field, a clear image and three sibling LinearLayouts. Both
 * inflate overloads build the tree and pass its root to bind. bind finds each child by id and
 * calls the private constructor only once all nine are found. Otherwise it throws a
 * NullPointerException with the first missing id's resource name. All three container layouts must
 * exist in the tree at once, since bind requires each of them.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;

public final class CommonAccountActivitySearchSchoolBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the tree, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout initTipLayout;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView phoneText1;

  @NonNull
  public final TextView phoneText2;

  @NonNull
  public final TextView schoolText;

  private CommonAccountActivitySearchSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull TextView back, @NonNull ImageView clear, @NonNull LinearLayout dataLayout,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout initTipLayout,
      @NonNull EditText input, @NonNull TextView phoneText1, @NonNull TextView phoneText2,
      @NonNull TextView schoolText) {
    this.rootView = rootView;
    this.back = back;
    this.clear = clear;
    this.dataLayout = dataLayout;
    this.emptyLayout = emptyLayout;
    this.initTipLayout = initTipLayout;
    this.input = input;
    this.phoneText1 = phoneText1;
    this.phoneText2 = phoneText2;
    this.schoolText = schoolText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountActivitySearchSchoolBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation takes its layout parameters from the parent but never attaches; addView does that
   * afterwards when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static CommonAccountActivitySearchSchoolBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_account_activity_search_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from back through schoolText, in declaration order, stopping at the first null.
   * Example: with initTipLayout missing, back, clear, dataLayout and emptyLayout are found, id
   * holds R.id.initTipLayout, and the last four lookups never run. A child of another class than
   * declared, or a root that is not a LinearLayout, fails with a ClassCastException.
   */
  @NonNull
  public static CommonAccountActivitySearchSchoolBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.back;
      TextView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      LinearLayout dataLayout = rootView.findViewById(id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.initTipLayout;
      LinearLayout initTipLayout = rootView.findViewById(id);
      if (initTipLayout == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.phoneText1;
      TextView phoneText1 = rootView.findViewById(id);
      if (phoneText1 == null) {
        break missingId;
      }

      id = R.id.phoneText2;
      TextView phoneText2 = rootView.findViewById(id);
      if (phoneText2 == null) {
        break missingId;
      }

      id = R.id.schoolText;
      TextView schoolText = rootView.findViewById(id);
      if (schoolText == null) {
        break missingId;
      }

      return new CommonAccountActivitySearchSchoolBinding((LinearLayout) rootView, back, clear,
          dataLayout, emptyLayout, initTipLayout, input, phoneText1, phoneText2, schoolText);
    }
    // Resource name such as package:id/entry, so the error names the layout id directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
