/*
 * Sizes, fills and shows a count badge on a TextView, hiding it when the count is zero or
 * negative.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavik.jx.core.utils.AppContext;

public class RedUtil {
    public static void showRedPoint(TextView tvMessageCount, int count) {
        ViewGroup.LayoutParams lp = tvMessageCount.getLayoutParams();
        if (count <= 0) {
            tvMessageCount.setVisibility(View.GONE);
        } else {
            // Height stays 18dp while width grows with the digits: 18dp for 1–9, 25dp for 10–99,
            // 30dp from 100 up; e.g. 42 gives a 25×18dp badge.
            if (count > 0 && count < 10) {
                lp.width = SizeComomUtils.Dp2Px(AppContext.getContext(), 18);
                lp.height = SizeComomUtils.Dp2Px(AppContext.getContext(), 18);
            } else if (count >= 10 && count < 100) {
                lp.width = SizeComomUtils.Dp2Px(AppContext.getContext(), 25);
                lp.height = SizeComomUtils.Dp2Px(AppContext.getContext(), 18);
            } else if (count >= 100) {
                lp.width = SizeComomUtils.Dp2Px(AppContext.getContext(), 30);
                lp.height = SizeComomUtils.Dp2Px(AppContext.getContext(), 18);
            }
            tvMessageCount.setLayoutParams(lp);
            // Counts of 100 or more display as "99+".
            tvMessageCount.setText(count < 100 ? count + "" : "99+");
            tvMessageCount.setVisibility(View.VISIBLE);
        }
    }
}
