/*
 * Binds the student_knowledge_point_relation_layout, whose OKFrameLayout root contains a CardView,
 * two ImageViews, a RecyclerView, two OKRelativeLayout panels and a TextView. Both inflate
 * overloads end in bind, which looks up each child in field order and throws, naming the first
 * absent id. The flContainer field is not looked up: it is the root itself, so flContainer and
 * getRoot refer to the same view object.
 */
package com.lorvavik.phone.student.module.find.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.skin.OKFrameLayout;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.student.module.find.R;

public final class StudentKnowledgePointRelationLayoutBinding implements ViewBinding {
  @NonNull
  private final OKFrameLayout rootView;

  @NonNull
  public final CardView cvList;

  /**
   * Alias of the root, so setting padding or a background through it also changes the view getRoot
   * returns.
   */
  @NonNull
  public final OKFrameLayout flContainer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivHandEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * rlRecommendData and rlRecommendEmpty are separate panels; this class holds both and leaves
   * their visibility untouched.
   */
  @NonNull
  public final OKRelativeLayout rlRecommendData;

  @NonNull
  public final OKRelativeLayout rlRecommendEmpty;

  @NonNull
  public final TextView tvRelationText;

  private StudentKnowledgePointRelationLayoutBinding(@NonNull OKFrameLayout rootView,
      @NonNull CardView cvList, @NonNull OKFrameLayout flContainer, @NonNull ImageView ivBg,
      @NonNull ImageView ivHandEmpty, @NonNull RecyclerView recyclerView,
      @NonNull OKRelativeLayout rlRecommendData, @NonNull OKRelativeLayout rlRecommendEmpty,
      @NonNull TextView tvRelationText) {
    this.rootView = rootView;
    this.cvList = cvList;
    this.flContainer = flContainer;
    this.ivBg = ivBg;
    this.ivHandEmpty = ivHandEmpty;
    this.recyclerView = recyclerView;
    this.rlRecommendData = rlRecommendData;
    this.rlRecommendEmpty = rlRecommendEmpty;
    this.tvRelationText = tvRelationText;
  }

  @Override
  @NonNull
  public OKFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentKnowledgePointRelationLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentKnowledgePointRelationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is the OKFrameLayout that bind casts. When asked,
    // attaching happens afterwards with addView on a non-null parent.
    View root = inflater.inflate(R.layout.student_knowledge_point_relation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentKnowledgePointRelationLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cv_list;
      CardView cvList = rootView.findViewById(id);
      if (cvList == null) {
        break missingId;
      }

      // The root doubles as flContainer, so no lookup or null check is needed. The cast fails with
      // ClassCastException before later lookups if the root is another type.
      OKFrameLayout flContainer = (OKFrameLayout) rootView;

      // id is not reassigned for flContainer, so it still holds R.id.cv_list until this line; only
      // the lookups below can break out with a new id.
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_hand_empty;
      ImageView ivHandEmpty = rootView.findViewById(id);
      if (ivHandEmpty == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_recommend_data;
      OKRelativeLayout rlRecommendData = rootView.findViewById(id);
      if (rlRecommendData == null) {
        break missingId;
      }

      id = R.id.rl_recommend_empty;
      OKRelativeLayout rlRecommendEmpty = rootView.findViewById(id);
      if (rlRecommendEmpty == null) {
        break missingId;
      }

      id = R.id.tv_relation_text;
      TextView tvRelationText = rootView.findViewById(id);
      if (tvRelationText == null) {
        break missingId;
      }

      // All seven lookups must succeed to reach here. For example, if iv_bg and recyclerView are
      // both missing, the block exits at iv_bg and recyclerView is never queried.
      return new StudentKnowledgePointRelationLayoutBinding((OKFrameLayout) rootView, cvList,
          flContainer, ivBg, ivHandEmpty, recyclerView, rlRecommendData, rlRecommendEmpty,
          tvRelationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
