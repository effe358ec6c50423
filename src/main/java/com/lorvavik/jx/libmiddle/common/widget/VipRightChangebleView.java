/*
 * A row of VIP right icons. The constructor inflates a container layout into this view, and
 * updateView rebuilds that container from a list of entries. Each entry whose state is not 0
 * becomes a 15 dp square image. The image first shows account_vip_invalued and then is filled by
 * Glide from the entry's icon URL.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.entity.MyVipAccountResponse;

import java.util.List;

public class VipRightChangebleView extends LinearLayout {


    private LinearLayout rootView;

    public VipRightChangebleView(Context context) {
        super(context);
        initView(context);

    }

    private void initView(Context context) {
        // The layout is inflated with the application context and no parent, then added as this
        // view's only child.
        rootView = (LinearLayout) LayoutInflater.from(LibMiddleApplicationLogic.getInstance().getApp()).inflate(R.layout.vip_right_changeble_view, null);
        addView(rootView);
    }

    public VipRightChangebleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void updateView(Context context, List<MyVipAccountResponse.DataBean.ListBean> list) {
        // Clearing first means repeated updates replace the icons instead of appending. A null or
        // empty list leaves the container empty.
        rootView.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Entries with state 0 are skipped, so only non-zero states get an icon.
                if (list.get(i).getState() !=0) {
                    addImg(context, list.get(i).getIcon());
                }
            }
        }

    }

    private void addImg(Context context, String icon) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.account_vip_invalued);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = context.getResources().getDisplayMetrics().density;
        // This converts 15 dp to pixels. For example, density 2.0 gives 30 px and density 3.0
        // gives 45 px.
        int size = (int) (density * 15.0F);
        LinearLayout.LayoutParams imgLay = new LinearLayout.LayoutParams(size, size);
        // The 8 is raw pixels and is not scaled by density.
        imgLay.leftMargin = 8;
        // Glide replaces the placeholder set above once the icon loads, cropping it to fill the
        // square.
        Glide.with(context)
                .load(icon)
                .centerCrop()
                .into(imageView);
        rootView.addView(imageView, imgLay);
    }
}
