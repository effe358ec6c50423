/*
 * Inflates the simple progress layout and keeps a typed reference to its single progress bar, with
 * the RelativeLayout root exposed through getRoot. inflate builds the tree and passes its root to
 * bind, which either finds the progress bar or throws naming its ID.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;

public final class OkChatLayoutSimpleProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  private OkChatLayoutSimpleProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OkChatLayoutSimpleProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OkChatLayoutSimpleProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated root rather than the parent. Adding the
    // root to parent afterwards requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ok_chat_layout_simple_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OkChatLayoutSimpleProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout, even
      // when the progress bar was found.
      return new OkChatLayoutSimpleProgressBinding((RelativeLayout) rootView, loadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
