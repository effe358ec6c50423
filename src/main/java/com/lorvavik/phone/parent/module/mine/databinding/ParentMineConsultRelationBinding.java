/*
 * Holds typed references into the parent_mine_consult_relation layout: a LinearLayout root plus
 * eight required children. The children include two OKRelativeLayout containers, three OKTextView
 * labels, an ImageView and an OKTitleLayout. Construction flows from inflate to bind. bind looks
 * up the eight IDs in sequence and either returns the filled holder or throws with the resource
 * name of the first missing one. getRoot returns the same root instance on every call.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.parent.module.mine.R;

public final class ParentMineConsultRelationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIndroduce;

  @NonNull
  public final LinearLayout llIndro;

  @NonNull
  public final OKRelativeLayout rlAccountNo;

  @NonNull
  public final OKRelativeLayout rlAccountYes;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final OKTextView tvAskRelation;

  @NonNull
  public final OKTextView tvNo;

  @NonNull
  public final OKTextView tvYes;

  /**
   * The two OKRelativeLayout parameters and the three OKTextView parameters sit next to each
   * other, so their positions in bind's call decide which view each field holds.
   */
  private ParentMineConsultRelationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIndroduce, @NonNull LinearLayout llIndro,
      @NonNull OKRelativeLayout rlAccountNo, @NonNull OKRelativeLayout rlAccountYes,
      @NonNull OKTitleLayout titleLayout, @NonNull OKTextView tvAskRelation,
      @NonNull OKTextView tvNo, @NonNull OKTextView tvYes) {
    this.rootView = rootView;
    this.ivIndroduce = ivIndroduce;
    this.llIndro = llIndro;
    this.rlAccountNo = rlAccountNo;
    this.rlAccountYes = rlAccountYes;
    this.titleLayout = titleLayout;
    this.tvAskRelation = tvAskRelation;
    this.tvNo = tvNo;
    this.tvYes = tvYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentMineConsultRelationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving it to the caller to place the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentMineConsultRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout parameters. Attaching is done by addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.parent_mine_consult_relation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentMineConsultRelationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups run iv_indroduce, ll_indro, rlAccountNo, rlAccountYes, titleLayout, tv_ask_relation,
    // tv_no, tv_yes. For example, if only tv_no and tv_yes are absent, six lookups succeed and the
    // exception names tv_no.
    missingId: {
      id = R.id.iv_indroduce;
      ImageView ivIndroduce = rootView.findViewById(id);
      if (ivIndroduce == null) {
        break missingId;
      }

      id = R.id.ll_indro;
      LinearLayout llIndro = rootView.findViewById(id);
      if (llIndro == null) {
        break missingId;
      }

      id = R.id.rlAccountNo;
      // Assigning to a typed local means a view with this ID that is not an OKRelativeLayout
      // throws ClassCastException here rather than counting as missing.
      OKRelativeLayout rlAccountNo = rootView.findViewById(id);
      if (rlAccountNo == null) {
        break missingId;
      }

      id = R.id.rlAccountYes;
      OKRelativeLayout rlAccountYes = rootView.findViewById(id);
      if (rlAccountYes == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_ask_relation;
      OKTextView tvAskRelation = rootView.findViewById(id);
      if (tvAskRelation == null) {
        break missingId;
      }

      id = R.id.tv_no;
      OKTextView tvNo = rootView.findViewById(id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_yes;
      OKTextView tvYes = rootView.findViewById(id);
      if (tvYes == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast requires the bound root
      // itself to be a LinearLayout.
      return new ParentMineConsultRelationBinding((LinearLayout) rootView, ivIndroduce, llIndro,
          rlAccountNo, rlAccountYes, titleLayout, tvAskRelation, tvNo, tvYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
