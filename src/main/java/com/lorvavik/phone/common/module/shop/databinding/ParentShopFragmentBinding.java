/*
 * Wraps the views of the parent_shop_fragment layout. inflate builds the tree and passes its root
 * to bind, which finds four views by id: the CommonButton btBind, the FragmentContainerView
 * fcFragment, the ImageView image and the LinearLayout llUnbindChild. bind stores them with the
 * ConstraintLayout root in final fields. A binding exists only when all four are found; otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package com.lorvavik.phone.common.module.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.shop.R;
import com.lorvavik.phone.common.widgets.button.CommonButton;

public final class ParentShopFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btBind;

  @NonNull
  public final FragmentContainerView fcFragment;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llUnbindChild;

  private ParentShopFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btBind, @NonNull FragmentContainerView fcFragment,
      @NonNull ImageView image, @NonNull LinearLayout llUnbindChild) {
    this.rootView = rootView;
    this.btBind = btBind;
    this.fcFragment = fcFragment;
    this.image = image;
    this.llUnbindChild = llUnbindChild;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentShopFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentShopFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; passing false keeps inflate returning the new root,
    // which is attached separately and then bound.
    View root = inflater.inflate(R.layout.parent_shop_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentShopFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Ids are checked in order bt_bind, fc_fragment, image, ll_unbind_child, and the first miss
    // stops the rest; if fc_fragment is absent, image and ll_unbind_child are never looked up and
    // the message names fc_fragment.
    missingId: {
      id = R.id.bt_bind;
      CommonButton btBind = rootView.findViewById(id);
      if (btBind == null) {
        break missingId;
      }

      id = R.id.fc_fragment;
      FragmentContainerView fcFragment = rootView.findViewById(id);
      if (fcFragment == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_unbind_child;
      LinearLayout llUnbindChild = rootView.findViewById(id);
      if (llUnbindChild == null) {
        break missingId;
      }

      return new ParentShopFragmentBinding((ConstraintLayout) rootView, btBind, fcFragment, image,
          llUnbindChild);
    }
    // getResources().getResourceName returns the name in package:type/entry form, so the message
    // ends with something like package:id/fc_fragment rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
