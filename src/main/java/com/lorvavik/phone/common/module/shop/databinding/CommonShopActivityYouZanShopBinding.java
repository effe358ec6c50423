/*
 * Wraps the views of the common_shop_activity_you_zan_shop layout. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up the YouzanBrowser and the OKTitleLayout
 * by id and stores them with the root in final fields, so a built instance holds all three views,
 * non-null. If either view is absent, no instance is made and a NullPointerException names the
 * missing id.
 */
package com.lorvavik.phone.common.module.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.shop.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.youzan.androidsdkx5.YouzanBrowser;

public final class CommonShopActivityYouZanShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YouzanBrowser browser;

  @NonNull
  public final OKTitleLayout titleLayout;

  private CommonShopActivityYouZanShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull YouzanBrowser browser, @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.browser = browser;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonShopActivityYouZanShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonShopActivityYouZanShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attachToParent is false so
    // inflate returns the root itself rather than the parent; attaching is done by hand just
    // below.
    View root = inflater.inflate(R.layout.common_shop_activity_you_zan_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonShopActivityYouZanShopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this block past the return to the throw, with id still holding
    // the id that was not found; if browser is found but titleLayout is not, the message names the
    // titleLayout id.
    missingId: {
      id = R.id.browser;
      YouzanBrowser browser = rootView.findViewById(id);
      if (browser == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new CommonShopActivityYouZanShopBinding((ConstraintLayout) rootView, browser,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
