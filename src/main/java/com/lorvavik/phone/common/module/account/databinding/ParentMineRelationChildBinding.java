/*
 * Binds the parent_mine_relation_child layout, an OKRelativeLayout root with a CommonButton, a
 * LinearLayout, two TextField1 inputs and the title layout. inflate creates the tree and calls
 * bind, or bind is used directly on an existing tree. bind resolves every view once into final
 * fields and throws if any is absent, so a constructed binding never holds a null view.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKRelativeLayout;
import com.lorvavik.phone.common.widgets.textfield.TextField1;

public final class ParentMineRelationChildBinding implements ViewBinding {
  /**
   * Returned by getRoot as the OKRelativeLayout subtype.
   */
  @NonNull
  private final OKRelativeLayout rootView;

  @NonNull
  public final CommonButton btnRelation;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextField1 studentAccountParent;

  @NonNull
  public final TextField1 studentPasswordParent;

  @NonNull
  public final OKTitleLayout titleLayout;

  /**
   * Reachable only through bind, so all fields are set from views that were found.
   */
  private ParentMineRelationChildBinding(@NonNull OKRelativeLayout rootView,
      @NonNull CommonButton btnRelation, @NonNull LinearLayout ll,
      @NonNull TextField1 studentAccountParent, @NonNull TextField1 studentPasswordParent,
      @NonNull OKTitleLayout titleLayout) {
    this.rootView = rootView;
    this.btnRelation = btnRelation;
    this.ll = ll;
    this.studentAccountParent = studentAccountParent;
    this.studentPasswordParent = studentPasswordParent;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public OKRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentMineRelationChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentMineRelationChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the returned view is the layout root; when requested, it is added
    // to parent on the next lines.
    View root = inflater.inflate(R.layout.parent_mine_relation_child, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentMineRelationChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before every lookup so the shared error path after the block can report
    // whichever view was missing first; e.g. if studentAccount_parent is absent, id equals
    // R.id.studentAccount_parent at the break.
    missingId: {
      id = R.id.btn_relation;
      CommonButton btnRelation = rootView.findViewById(id);
      if (btnRelation == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.studentAccount_parent;
      TextField1 studentAccountParent = rootView.findViewById(id);
      if (studentAccountParent == null) {
        break missingId;
      }

      id = R.id.studentPassword_parent;
      TextField1 studentPasswordParent = rootView.findViewById(id);
      if (studentPasswordParent == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be an OKRelativeLayout, or a ClassCastException is
      // thrown.
      return new ParentMineRelationChildBinding((OKRelativeLayout) rootView, btnRelation, ll,
          studentAccountParent, studentPasswordParent, titleLayout);
    }
    // Converts the leftover id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
