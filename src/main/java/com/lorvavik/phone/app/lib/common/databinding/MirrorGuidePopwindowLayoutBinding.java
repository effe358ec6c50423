/*
 * Binds the mirror guide popup layout, whose RelativeLayout root doubles as the flContainer field,
 * together with its MirrorGuideView child. bind needs only one ID lookup, for mirror_viewpager,
 * and throws a NullPointerException naming it when it is absent.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.app.lib.common.mirror.widget.MirrorGuideView;

public final class MirrorGuidePopwindowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as the root, not a separate child, so changes made through flContainer
   * or through getRoot affect one view.
   */
  @NonNull
  public final RelativeLayout flContainer;

  @NonNull
  public final MirrorGuideView mirrorViewpager;

  private MirrorGuidePopwindowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout flContainer, @NonNull MirrorGuideView mirrorViewpager) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.mirrorViewpager = mirrorViewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MirrorGuidePopwindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MirrorGuidePopwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, which keeps root as this layout's RelativeLayout.
    // attachToParent then calls addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.mirror_guide_popwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MirrorGuidePopwindowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the container
      RelativeLayout flContainer = (RelativeLayout) rootView;

      // This is the only lookup; id is unset before this line, but the break below can only be
      // reached after this assignment, so the error path always has a valid ID.
      id = R.id.mirror_viewpager;
      MirrorGuideView mirrorViewpager = rootView.findViewById(id);
      if (mirrorViewpager == null) {
        break missingId;
      }

      return new MirrorGuidePopwindowLayoutBinding((RelativeLayout) rootView, flContainer,
          mirrorViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
