/*
 * Turns the child information layout, used where a child account is bound, into an object holding
 * an OKFrameLayout root and ten typed children. Among them are a bind button, a data container, an
 * empty-state layout, an error page, two images and three text views. inflate builds the tree and
 * always goes through bind. bind finds every view by id and constructs the object only when all
 * ten exist. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.lorvavik.phone.common.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.app.lib.common.widgets.CommonAbnormalLayout;
import com.lorvavik.phone.app.lib.common.widgets.CommonErrorPage;
import com.lorvavik.phone.common.module.account.R;
import com.lorvavik.phone.common.widgets.OKTitleLayout;
import com.lorvavik.phone.common.widgets.button.CommonButton;
import com.lorvavik.phone.common.widgets.skin.OKFrameLayout;
import com.lorvavik.phone.common.widgets.skin.OKTextView;

public final class CommonAccountFragmentBindChildInfoBinding implements ViewBinding {
  /**
   * Frame root holding the whole tree; only getRoot returns it.
   */
  @NonNull
  private final OKFrameLayout rootView;

  @NonNull
  public final CommonButton btnBind;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final CommonAbnormalLayout emptyLayout;

  @NonNull
  public final CommonErrorPage errorLayout;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final OKTitleLayout titleLayout;

  @NonNull
  public final OKTextView tvArea;

  @NonNull
  public final OKTextView tvGrade;

  @NonNull
  public final OKTextView tvName;

  /**
   * Called only by bind, after all ten lookups have returned non-null views.
   */
  private CommonAccountFragmentBindChildInfoBinding(@NonNull OKFrameLayout rootView,
      @NonNull CommonButton btnBind, @NonNull LinearLayout dataLayout,
      @NonNull CommonAbnormalLayout emptyLayout, @NonNull CommonErrorPage errorLayout,
      @NonNull ImageView ivGender, @NonNull ImageView ivHeader,
      @NonNull OKTitleLayout titleLayout, @NonNull OKTextView tvArea, @NonNull OKTextView tvGrade,
      @NonNull OKTextView tvName) {
    this.rootView = rootView;
    this.btnBind = btnBind;
    this.dataLayout = dataLayout;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
    this.ivGender = ivGender;
    this.ivHeader = ivHeader;
    this.titleLayout = titleLayout;
    this.tvArea = tvArea;
    this.tvGrade = tvGrade;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public OKFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAccountFragmentBindChildInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater sees the parent only to build the root's layout parameters and is never asked to
   * attach. addView attaches afterwards if requested, so attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static CommonAccountFragmentBindChildInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_account_fragment_bind_child_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The data, empty and error views are all required, so the layout must contain each of them at
   * the same time. Lookups go from btn_bind to tv_name in declaration order. If, for example,
   * iv_header is absent, the first five succeed, id is left at R.id.iv_header, and the rest are
   * skipped. The root must be an OKFrameLayout for the final cast.
   */
  @NonNull
  public static CommonAccountFragmentBindChildInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_bind;
      CommonButton btnBind = rootView.findViewById(id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      LinearLayout dataLayout = rootView.findViewById(id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      CommonAbnormalLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      CommonErrorPage errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView ivGender = rootView.findViewById(id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.iv_header;
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      OKTitleLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_area;
      OKTextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      OKTextView tvGrade = rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_name;
      OKTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new CommonAccountFragmentBindChildInfoBinding((OKFrameLayout) rootView, btnBind,
          dataLayout, emptyLayout, errorLayout, ivGender, ivHeader, titleLayout, tvArea, tvGrade,
          tvName);
    }
    // Gives the id's full resource name so the message identifies the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
