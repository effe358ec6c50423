/*
 * Shows a wrap-content popup whose content is an inflated layout holding one image, and lets
 * callers swap that image and set its width. The constructor configures the window, inflates the
 * binding and caches its image view. The setters and getBinding all work on that binding, so they
 * can be used once construction returns.
 */
package com.lorvavik.phone.common.module.account.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.lorvavik.phone.common.module.account.databinding.CommonAccountLayoutGuideMenuMineContainerBinding;
import com.lorvavik.phone.common.viewbinding.ViewBindingOwner;
import com.lorvavik.phone.common.viewbinding.ViewBindingUtils;

public class GuidePopWindow extends PopupWindow implements ViewBindingOwner<CommonAccountLayoutGuideMenuMineContainerBinding> {
    private CommonAccountLayoutGuideMenuMineContainerBinding _binding = null;
    private ImageView ivPopup;

    public GuidePopWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Transparent, so only the inflated layout is visible and no frame is drawn around it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _binding = ViewBindingUtils.INSTANCE.inflate(this, LayoutInflater.from(context), null, false);
        // ivPopup is read from the binding here, so it is set before any setter can run.
        ivPopup = _binding.ivPopup;
        setContentView(_binding.getRoot());
    }

    ColorDrawable dw =  new ColorDrawable(Color.TRANSPARENT);
    public void setDrawable(int id){
        if(ivPopup != null){
            ivPopup.setImageResource(id);
        }
    }
    public void setImageWidth(int width){
        if(ivPopup != null){
            ivPopup.getLayoutParams().width = width;
        }
    }
    @NonNull
    @Override
    public CommonAccountLayoutGuideMenuMineContainerBinding getBinding() {
        return _binding;
    }
}
