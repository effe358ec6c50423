/*
 * Wraps the main_activity layout, whose root is itself the OKFrameLayout exposed as mainRoot;
 * inflate builds the view tree and hands it to bind, which casts the root and wraps it.
 */
package com.lorvavik.phone.common.module.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.main.R;
import com.lorvavik.phone.common.widgets.skin.OKFrameLayout;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final OKFrameLayout rootView;

  @NonNull
  public final OKFrameLayout mainRoot;

  private MainActivityBinding(@NonNull OKFrameLayout rootView, @NonNull OKFrameLayout mainRoot) {
    this.rootView = rootView;
    this.mainRoot = mainRoot;
  }

  @Override
  @NonNull
  public OKFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root while a non-null parent
    // still supplies its layout params; attaching is then done by hand, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and mainRoot are the same view object; a root that is not an OKFrameLayout fails
    // here with a ClassCastException.
    OKFrameLayout mainRoot = (OKFrameLayout) rootView;

    return new MainActivityBinding((OKFrameLayout) rootView, mainRoot);
  }
}
