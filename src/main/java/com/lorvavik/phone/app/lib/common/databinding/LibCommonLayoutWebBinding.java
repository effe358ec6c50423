/*
 * Binds the web page layout: an OKLinearLayout root holding a title container, a title layout, a
 * menu image, a linear web container, and an OKayWebView with its progress bar. The two inflate
 * overloads end in bind. bind looks up the six children in the fixed order menu1, progressBar,
 * titleContainer, titleLayout, webContainer, webView, and builds the binding only when all six are
 * found. Because the fields are final and set once, callers reach the same view objects for the
 * life of the binding.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.webview.OKayWebView;

public final class LibCommonLayoutWebBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ImageView menu1;

  /**
   * Typed as the nested ProgressBar class of OKayWebView. The view found under progressBar must be
   * of that class, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final OKayWebView.ProgressBar progressBar;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final LinearLayout webContainer;

  @NonNull
  public final OKayWebView webView;

  private LibCommonLayoutWebBinding(@NonNull OKLinearLayout rootView, @NonNull ImageView menu1,
      @NonNull OKayWebView.ProgressBar progressBar, @NonNull FrameLayout titleContainer,
      @NonNull OKTitleLayout titleLayout, @NonNull LinearLayout webContainer,
      @NonNull OKayWebView webView) {
    this.rootView = rootView;
    this.menu1 = menu1;
    this.progressBar = progressBar;
    this.titleContainer = titleContainer;
    this.titleLayout = titleLayout;
    this.webContainer = webContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibCommonLayoutWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibCommonLayoutWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to that
    // parent. Attaching, when asked, is done by addView, so attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.lib_common_layout_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibCommonLayoutWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id the exception names: with menu1 and webView
      // both absent, the message reports menu1.
      id = R.id.menu1;
      ImageView menu1 = rootView.findViewById(id);
      if (menu1 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      OKayWebView.ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.webContainer;
      LinearLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      OKayWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new LibCommonLayoutWebBinding((OKLinearLayout) rootView, menu1, progressBar, titleContainer, titleLayout, webContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
