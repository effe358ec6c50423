/*
 * Binds a RelativeLayout-rooted screen containing an EditText etReson, an OKTitleLayout, a
 * CommonButton nextBut, nested LinearLayout and RelativeLayout containers, an ImageView and two
 * TextViews. The static inflate methods build the view tree, and bind resolves ten children by ID
 * before calling the private constructor. Every field is therefore non-null once an instance
 * exists. If any child is missing, bind throws NullPointerException naming the first absent ID,
 * and nothing is returned.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;

public final class CommonCancellationAccountReasonActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind only finds this view and sets no text, listener or state on it or on any other view, so
   * all configuration is left to the caller.
   */
  @NonNull
  public final EditText etReson;

  @NonNull
  public final ImageView ivEd;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llEditview;

  @NonNull
  public final CommonButton nextBut;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final TextView tvCancleso;

  @NonNull
  public final TextView tvItem;

  private CommonCancellationAccountReasonActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etReson, @NonNull ImageView ivEd, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llEditview,
      @NonNull CommonButton nextBut, @NonNull RelativeLayout rlEdit,
      @NonNull OKTitleLayout titleLayout, @NonNull TextView tvCancleso, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.etReson = etReson;
    this.ivEd = ivEd;
    this.llContainer = llContainer;
    this.llContent = llContent;
    this.llEditview = llEditview;
    this.nextBut = nextBut;
    this.rlEdit = rlEdit;
    this.titleLayout = titleLayout;
    this.tvCancleso = tvCancleso;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCancellationAccountReasonActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCancellationAccountReasonActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false keeps the root detached while giving it parent-suited layout
    // params. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.common_cancellation_account_reason_activity_layout, parent, false);
    if (attachToParent) {
          parent.addView(root);
        }
    return bind(root);
  }

  @NonNull
  public static CommonCancellationAccountReasonActivityLayoutBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters. Reordering them changes which
      // ID is reported when several are missing: with both et_reson and tv_item absent, et_reson
      // is named.
      id = R.id.et_reson;
      EditText etReson = (EditText) rootView.findViewById(id);
      if (etReson == null) {
        break missingId;
      }

      id = R.id.iv_ed;
      ImageView ivEd = (ImageView) rootView.findViewById(id);
      if (ivEd == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = (LinearLayout) rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_editview;
      LinearLayout llEditview = (LinearLayout) rootView.findViewById(id);
      if (llEditview == null) {
        break missingId;
      }

      id = R.id.nextBut;
      CommonButton nextBut = (CommonButton) rootView.findViewById(id);
      if (nextBut == null) {
        break missingId;
      }

      // rlEdit is a RelativeLayout nested under the RelativeLayout root. findViewById also checks
      // the root itself, so it would return the root only if the root carried this ID.
      id = R.id.rl_edit;
      RelativeLayout rlEdit = (RelativeLayout) rootView.findViewById(id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = (OKTitleLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_cancleso;
      TextView tvCancleso = (TextView) rootView.findViewById(id);
      if (tvCancleso == null) {
        break missingId;
      }

      id = R.id.tv_item;
      TextView tvItem = (TextView) rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      // All ten children were found if this line is reached. The cast still requires the root to
      // be a RelativeLayout, and otherwise throws ClassCastException.
      return new CommonCancellationAccountReasonActivityLayoutBinding((RelativeLayout) rootView,
          etReson, ivEd, llContainer, llContent, llEditview, nextBut, rlEdit, titleLayout,
          tvCancleso, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
