/*
 * Inflates pt_activity_xx and binds its root LinearLayout along with an EditText, a ProgressBar
 * and two Buttons. bind() looks each child up by id in field order and stops at the first one that
 * is absent, throwing with its resource name. ptContainer is never looked up because it is the
 * root itself, so getRoot() and ptContainer return the same object.
 */
package com.lorvavik.phone.common.module.pt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.pt.R;

public final class PtActivityXxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ptBind;

  @NonNull
  public final LinearLayout ptContainer;

  @NonNull
  public final EditText ptEtPhone;

  @NonNull
  public final ProgressBar ptLoading;

  @NonNull
  public final Button ptTvBack;

  private PtActivityXxBinding(@NonNull LinearLayout rootView, @NonNull Button ptBind,
      @NonNull LinearLayout ptContainer, @NonNull EditText ptEtPhone,
      @NonNull ProgressBar ptLoading, @NonNull Button ptTvBack) {
    this.rootView = rootView;
    this.ptBind = ptBind;
    this.ptContainer = ptContainer;
    this.ptEtPhone = ptEtPhone;
    this.ptLoading = ptLoading;
    this.ptTvBack = ptTvBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PtActivityXxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PtActivityXxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand afterwards, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.pt_activity_xx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PtActivityXxBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      id = R.id.pt_bind;
      Button ptBind = rootView.findViewById(id);
      if (ptBind == null) {
        break missingId;
      }

      // There is no lookup here: the container is the root, cast directly, so it can never be
      // missing and the missing-id path never names it. A root that is not a LinearLayout throws
      // ClassCastException at this point.
      LinearLayout ptContainer = (LinearLayout) rootView;

      // The lookups continue after the root cast, so a missing EditText is reported only once
      // ptBind has been found.
      id = R.id.pt_et_phone;
      EditText ptEtPhone = rootView.findViewById(id);
      if (ptEtPhone == null) {
        break missingId;
      }

      id = R.id.pt_loading;
      ProgressBar ptLoading = rootView.findViewById(id);
      if (ptLoading == null) {
        break missingId;
      }

      id = R.id.pt_tv_back;
      Button ptTvBack = rootView.findViewById(id);
      if (ptTvBack == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, which therefore holds the same
      // object as ptContainer.
      return new PtActivityXxBinding((LinearLayout) rootView, ptBind, ptContainer, ptEtPhone,
          ptLoading, ptTvBack);
    }
    // This reports the id of the first missing view. For example, if ptBind was found but the
    // EditText was not, id was last set to pt_et_phone and that name is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
