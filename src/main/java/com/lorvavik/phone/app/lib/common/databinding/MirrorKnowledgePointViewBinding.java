/*
 * Binds the mirror_knowledge_point_view layout, a FrameLayout root wrapping a single
 * KnowledgePointListView. inflate creates the tree, and bind resolves the
 * knowledge_point_list_view ID, throwing a NullPointerException with that resource name if it is
 * not found.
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
import com.lorvavik.phone.app.lib.common.mirror.widget.KnowledgePointListView;

public final class MirrorKnowledgePointViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final KnowledgePointListView knowledgePointListView;

  private MirrorKnowledgePointViewBinding(@NonNull FrameLayout rootView,
      @NonNull KnowledgePointListView knowledgePointListView) {
    this.rootView = rootView;
    this.knowledgePointListView = knowledgePointListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MirrorKnowledgePointViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MirrorKnowledgePointViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the explicit addView attaches
    // instead, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.mirror_knowledge_point_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MirrorKnowledgePointViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.knowledge_point_list_view;
      // findViewById searches rootView and its descendants, so the list view may sit at any depth
      // below the root.
      KnowledgePointListView knowledgePointListView = rootView.findViewById(id);
      if (knowledgePointListView == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout root is of another class.
      return new MirrorKnowledgePointViewBinding((FrameLayout) rootView, knowledgePointListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
