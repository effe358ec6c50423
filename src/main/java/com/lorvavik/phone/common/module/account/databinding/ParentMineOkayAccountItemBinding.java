/*
 * Binds a RelativeLayout-rooted item holding a plain View and two text views. The views are looked
 * up by ID after the layout resource is inflated, or from a view passed to bind. bind fails with a
 * NullPointerException naming the first absent ID, so a returned binding always has all three
 * fields set.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;

public final class ParentMineOkayAccountItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentMineOkayAccountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with the parent used for layout params only. The explicit
    // addView below attaches it when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.parent_mine_okay_account_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentMineOkayAccountItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // Checks run in the order line, tv_copy, tv_okay_account. A layout lacking tv_copy breaks
      // here at the second check, with id on R.id.tv_copy.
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

      // The root cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new ParentMineOkayAccountItemBinding((RelativeLayout) rootView, line, tvCopy,
          tvOkayAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
