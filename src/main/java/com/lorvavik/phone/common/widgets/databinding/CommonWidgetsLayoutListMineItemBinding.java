/*
 * Holds typed references to the views of a layout whose root is an OKFrameLayout. Either inflate
 * overload builds the layout and passes the root to bind. bind looks up six child views by id in a
 * fixed order and only then calls the private constructor. If a child is absent, the lookup stops
 * at the first missing id and throws a NullPointerException naming that id's resource, so a
 * returned binding has every field set.
 */
package com.lorvavik.phone.common.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.NoticeSpot;
import com.lorvavik.phone.common.widgets.R;
import com.lorvavik.phone.common.widgets.skin.OKFrameLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class CommonWidgetsLayoutListMineItemBinding implements ViewBinding {
  @NonNull
  private final OKFrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final OKTextView line;

  @NonNull
  public final NoticeSpot red;

  @NonNull
  public final OKTextView subTitle;

  @NonNull
  public final OKTextView title;

  private CommonWidgetsLayoutListMineItemBinding(@NonNull OKFrameLayout rootView,
      @NonNull ImageView arrow, @NonNull ImageView icon, @NonNull OKTextView line,
      @NonNull NoticeSpot red, @NonNull OKTextView subTitle, @NonNull OKTextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icon = icon;
    this.line = line;
    this.red = red;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public OKFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWidgetsLayoutListMineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWidgetsLayoutListMineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can work out the root's layout params. Attaching
    // stays a separate step, decided by attachToParent alone, and a true value needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.common_widgets_layout_list_mine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWidgetsLayoutListMineItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves this block, id still holds the
    // first id that was not found; with arrow present and icon absent, the exception names the
    // icon resource.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = (ImageView) rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      OKTextView line = (OKTextView) rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.red;
      NoticeSpot red = (NoticeSpot) rootView.findViewById(id);
      if (red == null) {
        break missingId;
      }

      id = R.id.subTitle;
      OKTextView subTitle = (OKTextView) rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      OKTextView title = (OKTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a view that is not an
      // OKFrameLayout.
      return new CommonWidgetsLayoutListMineItemBinding((OKFrameLayout) rootView, arrow, icon, line,
          red, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
