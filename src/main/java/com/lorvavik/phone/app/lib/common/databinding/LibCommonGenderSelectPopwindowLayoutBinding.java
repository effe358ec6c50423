/*
 * Binds the gender choice popup layout: an OKLinearLayout root holding two text views found under
 * ot_formale and ot_male. Both inflate overloads route through bind. bind resolves the two
 * children in that order and only then calls the private constructor, so a returned binding never
 * carries a null view.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class LibCommonGenderSelectPopwindowLayoutBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final OKTextView otFormale;

  @NonNull
  public final OKTextView otMale;

  private LibCommonGenderSelectPopwindowLayoutBinding(@NonNull OKLinearLayout rootView,
      @NonNull OKTextView otFormale, @NonNull OKTextView otMale) {
    this.rootView = rootView;
    this.otFormale = otFormale;
    this.otMale = otMale;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonGenderSelectPopwindowLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no parent-derived layout
    // parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonGenderSelectPopwindowLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lib_common_gender_select_popwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonGenderSelectPopwindowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // ot_formale is checked first, so when both ids are absent the exception names ot_formale,
      // not ot_male.
      id = R.id.ot_formale;
      OKTextView otFormale = rootView.findViewById(id);
      if (otFormale == null) {
        break missingId;
      }

      id = R.id.ot_male;
      OKTextView otMale = rootView.findViewById(id);
      if (otMale == null) {
        break missingId;
      }

      // The root must itself be an OKLinearLayout. Any other root type fails this cast with a
      // ClassCastException, even after both lookups succeeded.
      return new LibCommonGenderSelectPopwindowLayoutBinding((OKLinearLayout) rootView, otFormale,
          otMale);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
