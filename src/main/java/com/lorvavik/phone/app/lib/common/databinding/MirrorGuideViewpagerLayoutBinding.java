/*
 * Binds the mirror_guide_viewpager_layout, a FrameLayout root with a LinearLayout llContainer and
 * a ViewPager mirrorViewpager. bind checks ll_container first and mirror_viewpager second. It
 * returns the binding only when both are present and otherwise throws a NullPointerException
 * naming the missing ID.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lorvavik.phone.app.lib.common.R;

public final class MirrorGuideViewpagerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Uses the same mirror_viewpager ID as the MirrorGuideView in the popup binding, but here that
   * ID must resolve to a ViewPager.
   */
  @NonNull
  public final ViewPager mirrorViewpager;

  private MirrorGuideViewpagerLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull ViewPager mirrorViewpager) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.mirrorViewpager = mirrorViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MirrorGuideViewpagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MirrorGuideViewpagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root; the attach step
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.mirror_guide_viewpager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MirrorGuideViewpagerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      // Checked second; when both views are missing, the message names ll_container instead.
      id = R.id.mirror_viewpager;
      ViewPager mirrorViewpager = rootView.findViewById(id);
      if (mirrorViewpager == null) {
        break missingId;
      }

      // Casting the root requires a FrameLayout at the top of the layout.
      return new MirrorGuideViewpagerLayoutBinding((FrameLayout) rootView, llContainer,
          mirrorViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
