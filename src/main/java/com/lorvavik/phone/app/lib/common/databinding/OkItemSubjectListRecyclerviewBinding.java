/*
 * Binds a list-row layout whose FrameLayout root contains one skinned text view for the subject
 * name. inflate produces the row and passes it to bind, which returns the binding, or throws when
 * the text view is not found under the root.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class OkItemSubjectListRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OKTextView tvSubjectName;

  private OkItemSubjectListRecyclerviewBinding(@NonNull FrameLayout rootView,
      @NonNull OKTextView tvSubjectName) {
    this.rootView = rootView;
    this.tvSubjectName = tvSubjectName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OkItemSubjectListRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OkItemSubjectListRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the row root. When attachToParent is true, the root
    // is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.ok_item_subject_list_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OkItemSubjectListRecyclerviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_subject_name;
      OKTextView tvSubjectName = rootView.findViewById(id);
      if (tvSubjectName == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails this cast with
      // ClassCastException.
      return new OkItemSubjectListRecyclerviewBinding((FrameLayout) rootView, tvSubjectName);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and it
    // runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
