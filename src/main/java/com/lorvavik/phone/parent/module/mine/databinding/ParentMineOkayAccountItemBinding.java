/*
 * Binds the parent_mine_okay_account_item layout, a RelativeLayout with three required children,
 * so callers get line, tvCopy and tvOkayAccount as typed fields. inflate creates the tree and
 * hands the root to bind, which either returns a complete holder or throws, naming the first
 * missing ID.
 */
package com.lorvavik.phone.parent.module.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.parent.module.mine.R;

public final class ParentMineOkayAccountItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvOkayAccount;

  private ParentMineOkayAccountItemBinding(@NonNull RelativeLayout rootView, @NonNull View line,
      @NonNull TextView tvCopy, @NonNull TextView tvOkayAccount) {
    this.rootView = rootView;
    this.line = line;
    this.tvCopy = tvCopy;
    this.tvOkayAccount = tvOkayAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentMineOkayAccountItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so addView is skipped and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentMineOkayAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a real parent, the root takes that parent's layout parameters even when left detached.
    // It is attached only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.parent_mine_okay_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentMineOkayAccountItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Checks run line, tv_copy, tv_okay_account. For example, if tv_copy is absent, id is
    // R.id.tv_copy at the break and tv_okay_account is never searched.
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = rootView.findViewById(id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_okay_account;
      TextView tvOkayAccount = rootView.findViewById(id);
      if (tvOkayAccount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ParentMineOkayAccountItemBinding((RelativeLayout) rootView, line, tvCopy,
          tvOkayAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
