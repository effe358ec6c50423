/*
 * inflate builds the fragment_parent_find view tree and hands its root to bind. bind looks up the
 * two list items and the title by id and passes them, with the root, to the private constructor.
 * Callers then reach the views through the public fields and getRoot, with no further lookups.
 */
package com.lorvavik.phone.parent.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.list.ListMineItem;
import com.lorvavik.phone.parent.module.find.R;

/**
 * Holds the views of the fragment_parent_find layout, whose root must be an OKLinearLayout.
 * Instances come only from bind, so every field is non-null once built.
 */
public final class FragmentParentFindBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ListMineItem clMagicCamera;

  @NonNull
  public final ListMineItem clMagicMirror;

  @NonNull
  public final TextView tvTitle;

  private FragmentParentFindBinding(@NonNull OKLinearLayout rootView,
      @NonNull ListMineItem clMagicCamera, @NonNull ListMineItem clMagicMirror,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMagicCamera = clMagicCamera;
    this.clMagicMirror = clMagicMirror;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public OKLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentFindBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, so whoever
    // adds the root later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params; attaching
    // happens below so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.fragment_parent_find, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentFindBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cl_magic_camera;
      // findViewById returns the first match anywhere under rootView, so if an id appears twice,
      // whichever view is found first is bound.
      ListMineItem clMagicCamera = rootView.findViewById(id);
      // The generic findViewById casts on assignment. A view with this id but another type throws
      // ClassCastException there and never reaches this null check.
      if (clMagicCamera == null) {
        break missingId;
      }

      id = R.id.cl_magic_mirror;
      ListMineItem clMagicMirror = rootView.findViewById(id);
      if (clMagicMirror == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not an OKLinearLayout.
      return new FragmentParentFindBinding((OKLinearLayout) rootView, clMagicCamera, clMagicMirror,
          tvTitle);
    }
    // id still holds the lookup that failed, so the message names the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/name form. A missing mirror item, for example,
    // is reported by a name ending in id/cl_magic_mirror, even though the camera item was found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
