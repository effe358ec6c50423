/*
 * Holds typed references to eight child views of the parent_mine_relation_child_select layout, so
 * callers need no lookups of their own. Either inflate method builds the view tree and hands it to
 * bind. bind resolves each ID in a fixed order and constructs the object only when all eight are
 * found. Otherwise it throws, naming the first missing ID. The root is cast rather than looked up,
 * so the layout's top element must be a LinearLayout, and every reference is final and set once in
 * the private constructor.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;
import com.lorvavik.phone.parent.module.mine.R;

public final class ParentMineRelationChildSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivScanner;

  @NonNull
  public final RelativeLayout llIndrouce;

  @NonNull
  public final OKTextView stRemindFirst;

  @NonNull
  public final OKTextView stRemindSecond;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final OKTextView tvAccRelation;

  @NonNull
  public final OKTextView tvScanRelate;

  @NonNull
  public final OKTextView tvScanner;

  private ParentMineRelationChildSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivScanner, @NonNull RelativeLayout llIndrouce,
      @NonNull OKTextView stRemindFirst, @NonNull OKTextView stRemindSecond,
      @NonNull OKTitleLayout titleLayout, @NonNull OKTextView tvAccRelation,
      @NonNull OKTextView tvScanRelate, @NonNull OKTextView tvScanner) {
    this.rootView = rootView;
    this.ivScanner = ivScanner;
    this.llIndrouce = llIndrouce;
    this.stRemindFirst = stRemindFirst;
    this.stRemindSecond = stRemindSecond;
    this.titleLayout = titleLayout;
    this.tvAccRelation = tvAccRelation;
    this.tvScanRelate = tvScanRelate;
    this.tvScanner = tvScanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view bind received, which is the view a caller puts on screen.
    return rootView;
  }

  @NonNull
  public static ParentMineRelationChildSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; with a null parent the inflater has no parent from which to make
    // layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentMineRelationChildSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with true returns the parent rather than
    // the new root, and bind must receive the root. Supplying parent still lets the inflater build
    // layout params for the root.
    View root = inflater.inflate(R.layout.parent_mine_relation_child_select, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, since the view is added here directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentMineRelationChildSelectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step writes its ID to id before searching, so a break leaves id naming exactly the
    // missing view. findViewById matches the root itself and any descendant at any depth.
    missingId: {
      id = R.id.iv_scanner;
      ImageView ivScanner = rootView.findViewById(id);
      if (ivScanner == null) {
        break missingId;
      }

      id = R.id.ll_indrouce;
      RelativeLayout llIndrouce = rootView.findViewById(id);
      if (llIndrouce == null) {
        break missingId;
      }

      id = R.id.st_remind_first;
      OKTextView stRemindFirst = rootView.findViewById(id);
      if (stRemindFirst == null) {
        break missingId;
      }

      id = R.id.st_remind_second;
      OKTextView stRemindSecond = rootView.findViewById(id);
      if (stRemindSecond == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_acc_relation;
      OKTextView tvAccRelation = rootView.findViewById(id);
      if (tvAccRelation == null) {
        break missingId;
      }

      id = R.id.tv_scan_relate;
      OKTextView tvScanRelate = rootView.findViewById(id);
      if (tvScanRelate == null) {
        break missingId;
      }

      id = R.id.tv_scanner;
      OKTextView tvScanner = rootView.findViewById(id);
      if (tvScanner == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, a check that happens only
      // after all eight lookups succeed.
      return new ParentMineRelationChildSelectBinding((LinearLayout) rootView, ivScanner,
          llIndrouce, stRemindFirst, stRemindSecond, titleLayout, tvAccRelation, tvScanRelate,
          tvScanner);
    }
    // Example: if tv_acc_relation is absent, the first five lookups pass and id still holds
    // R.id.tv_acc_relation. The message then ends with its full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
