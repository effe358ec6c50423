/*
 * Inflates the refresh footer layout and keeps typed references to its progress bar and tips text,
 * with the RelativeLayout root returned by getRoot. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up each child by ID and returns a binding only when every
 * child was found; otherwise it throws, naming the first ID that was absent.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;

public final class OkChatLayoutRefreshFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvTips;

  private OkChatLayoutRefreshFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OkChatLayoutRefreshFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OkChatLayoutRefreshFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than the parent, so bind
    // receives the footer itself. The parent still supplies layout parameters. When attachToParent
    // is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.ok_chat_layout_refresh_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OkChatLayoutRefreshFooterBinding bind(@NonNull View rootView) {
    // id holds the most recently looked-up ID, so the exception after the block names the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      return new OkChatLayoutRefreshFooterBinding((RelativeLayout) rootView, loadingProgress,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
