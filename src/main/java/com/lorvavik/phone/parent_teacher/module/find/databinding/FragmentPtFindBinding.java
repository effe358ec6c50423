/*
 * Holds typed references to the root and three children of the fragment_pt_find layout: two
 * ListMineItem rows and a TextView. inflate builds the tree and passes it to bind. bind finds each
 * child by ID and constructs the object only if all three exist; otherwise it throws, naming the
 * missing ID. The root is cast to OKLinearLayout rather than looked up.
 */
package com.lorvavik.phone.parent_teacher.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.skin.OKLinearLayout;
import com.lorvavik.phone.common.widgets.skin.list.ListMineItem;
import com.lorvavik.phone.parent_teacher.module.find.R;

public final class FragmentPtFindBinding implements ViewBinding {
  @NonNull
  private final OKLinearLayout rootView;

  @NonNull
  public final ListMineItem clMagicCamera;

  @NonNull
  public final ListMineItem clMagicMirror;

  @NonNull
  public final TextView tvTitle;

  private FragmentPtFindBinding(@NonNull OKLinearLayout rootView,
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
  public static FragmentPtFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPtFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, and attaching, when asked, happens
    // separately below, so bind never receives the parent.
    View root = inflater.inflate(R.layout.fragment_pt_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPtFindBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Example: if cl_magic_mirror is missing, cl_magic_camera is found first. id then holds
    // R.id.cl_magic_mirror, and the break carries that value to the exception below.
    missingId: {
      id = R.id.cl_magic_camera;
      ListMineItem clMagicCamera = rootView.findViewById(id);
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

      // Throws ClassCastException if the layout's root element is not an OKLinearLayout.
      return new FragmentPtFindBinding((OKLinearLayout) rootView, clMagicCamera, clMagicMirror,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
