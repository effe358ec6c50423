/*
 * Binds the knowledge point title bar: a back icon, a print icon, a status image and a skinned
 * title text. The root RelativeLayout is exposed both through getRoot and as rlContent. inflate
 * sends the new root to bind, which checks the four child IDs in order and throws naming the first
 * one not found.
 */
package com.lorvavik.phone.app.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.R;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class StudentKnowledgePointTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final ImageView ivTitleChangeStatus;

  /**
   * This is the same object as the root; bind assigns it by casting rootView, not by looking up an
   * ID.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final OKTextView title;

  private StudentKnowledgePointTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backIcon, @NonNull ImageView ivPrint,
      @NonNull ImageView ivTitleChangeStatus, @NonNull RelativeLayout rlContent,
      @NonNull OKTextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.ivPrint = ivPrint;
    this.ivTitleChangeStatus = ivTitleChangeStatus;
    this.rlContent = rlContent;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentKnowledgePointTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentKnowledgePointTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the title bar root itself. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.student_knowledge_point_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentKnowledgePointTitlebarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_print;
      ImageView ivPrint = rootView.findViewById(id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.iv_title_change_status;
      ImageView ivTitleChangeStatus = rootView.findViewById(id);
      if (ivTitleChangeStatus == null) {
        break missingId;
      }

      // rlContent comes from the root by cast, so it can never trigger the missing-ID path.
      // Placing it between the lookups does not change which ID a failure reports.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.title;
      OKTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // backIcon, ivPrint and ivTitleChangeStatus are all ImageViews, so their positions here must
      // follow the constructor's order, since swapping two of them would still compile.
      return new StudentKnowledgePointTitlebarBinding((RelativeLayout) rootView, backIcon, ivPrint,
          ivTitleChangeStatus, rlContent, title);
    }
    // If the title lookup fails, id still holds R.id.title, because the rlContent step above does
    // not reassign it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
