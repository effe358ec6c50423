/*
 * Binds a list-row layout holding two skinned text views, one for the knowledge level and one for
 * the knowledge point name. Both inflate overloads end in bind, which looks the two views up in a
 * fixed order. The binding is returned only when both views exist; otherwise bind throws a
 * NullPointerException naming the first absent ID.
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
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class OkItemKnowledgePointListRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OKTextView tvKnowledgeLevel;

  @NonNull
  public final OKTextView tvKnowledgePointName;

  /**
   * The constructor is private, so instances come only from bind, after both view references have
   * been checked as non-null.
   */
  private OkItemKnowledgePointListRecyclerviewBinding(@NonNull RelativeLayout rootView,
      @NonNull OKTextView tvKnowledgeLevel, @NonNull OKTextView tvKnowledgePointName) {
    this.rootView = rootView;
    this.tvKnowledgeLevel = tvKnowledgeLevel;
    this.tvKnowledgePointName = tvKnowledgePointName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OkItemKnowledgePointListRecyclerviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OkItemKnowledgePointListRecyclerviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row root itself, which bind needs. The parent only
    // provides layout parameters unless attachToParent then adds the row to it.
    View root = inflater.inflate(R.layout.ok_item_knowledge_point_list_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OkItemKnowledgePointListRecyclerviewBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup. For example, if tv_knowledge_level is found but
    // tv_knowledge_point_name is not, the message carries the second name.
    int id;
    missingId: {
      id = R.id.tv_knowledge_level;
      OKTextView tvKnowledgeLevel = rootView.findViewById(id);
      if (tvKnowledgeLevel == null) {
        break missingId;
      }

      id = R.id.tv_knowledge_point_name;
      OKTextView tvKnowledgePointName = rootView.findViewById(id);
      if (tvKnowledgePointName == null) {
        break missingId;
      }

      return new OkItemKnowledgePointListRecyclerviewBinding((RelativeLayout) rootView,
          tvKnowledgeLevel, tvKnowledgePointName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
