/*
 * Binds the views of the common_setting_actvity_layout resource to typed fields. The inflate
 * overloads create the tree and hand its root to bind. bind requires four views by id, in the
 * order li_about_me, li_account_safe, ot_logout, titleLayout, and throws naming the first one that
 * is absent.
 */
package com.lorvavik.phone.common.module.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.setting.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.common.widgets.skin.list.ListItem3;

public final class CommonSettingActvityLayoutBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ListItem3 liAboutMe;

  @NonNull
  public final ListItem3 liAccountSafe;

  @NonNull
  public final OKTextView otLogout;

  @NonNull
  public final OKTitleLayout titleLayout;

  private CommonSettingActvityLayoutBinding(@NonNull OKLinearLayout rootView,
      @NonNull ListItem3 liAboutMe, @NonNull ListItem3 liAccountSafe,
      @NonNull OKTextView otLogout, @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.liAboutMe = liAboutMe;
    this.liAccountSafe = liAccountSafe;
    this.otLogout = otLogout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSettingActvityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSettingActvityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still uses parent for the root's layout params. The manual
    // addView then attaches the root while keeping the returned view the layout's root.
    View root = inflater.inflate(R.layout.common_setting_actvity_layout, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSettingActvityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out here with id naming that view; the four lookups run strictly in
    // order.
    missingId: {
      id = R.id.li_about_me;
      ListItem3 liAboutMe = (ListItem3) rootView.findViewById(id);
      if (liAboutMe == null) {
        break missingId;
      }

      id = R.id.li_account_safe;
      ListItem3 liAccountSafe = (ListItem3) rootView.findViewById(id);
      if (liAccountSafe == null) {
        break missingId;
      }

      id = R.id.ot_logout;
      OKTextView otLogout = (OKTextView) rootView.findViewById(id);
      if (otLogout == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = (OKTitleLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the root to be an
      // OKLinearLayout.
      return new CommonSettingActvityLayoutBinding((OKLinearLayout) rootView, liAboutMe,
          liAccountSafe, otLogout, titleLayout);
    }
    // Example: a layout lacking ot_logout but having the first two views throws with ot_logout's
    // resource name, and titleLayout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
