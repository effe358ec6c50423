/*
 * Pops up a dropdown of icon-and-text rows below an anchor view and dims the activity while the
 * popup is visible. show inflates one row per MenuItemInfo, separates neighboring rows with thin
 * dividers, displays the PopupWindow with showAsDropDown and starts the dimming. The dismiss
 * listener undoes the dimming. Each row's click closes the popup before running that item's own
 * listener.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.fragments.util.ActivityDecorUtil;

import java.util.List;

public class TitleMenu {

    public static void show(List<MenuItemInfo> registerInfos, View anchorView, Activity activity, int xOff, int yOff, int arrowOff) {
        View menuContainer = LayoutInflater.from(activity).inflate(R.layout.layout_title_menu_container, (ViewGroup) (activity.getWindow().getDecorView()), false);
        LinearLayout container = menuContainer.findViewById(R.id.container);
        final PopupWindow menu = new PopupWindow(menuContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shifts the arrow horizontally by arrowOff pixels when the layout has one; zero leaves it
        // in place.
        if (arrowOff != 0) {
            View arrowView = menuContainer.findViewById(R.id.arrow);
            if (arrowView != null) {
                arrowView.setTranslationX(arrowOff);
            }
        }
        int index = 0;
        for (final MenuItemInfo info : registerInfos) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_title_menu_item, container, false);
            ImageView icon = view.findViewById(R.id.icon);
            TextView text = view.findViewById(R.id.text);
            icon.setImageResource(info.icon);
            text.setText(info.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    // Dismissing first means the popup and dimming are closing before the item's
                    // action runs; a null click throws here.
                    info.click.onClick(v);
                }
            });
            container.addView(view);
            // A divider follows every row except the last, so n items get n - 1 dividers; an empty
            // list gives an empty popup.
            if (index != registerInfos.size() - 1) {
                ImageView divider = new ImageView(activity);
                divider.setImageDrawable(new ColorDrawable(Color.parseColor("#777777")));
                divider.setAlpha(0.4f);
                int pd = SizeComomUtils.Dp2Px(activity, 13);
                // 13 dp of horizontal padding insets the 1 dp line from both sides.
                divider.setPadding(pd, 0, pd, 0);
                container.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeComomUtils.Dp2Px(activity, 1)));
            }
            index++;
        }
        menu.setTouchable(true);
        // Being focusable lets the popup take key input such as back while it is showing.
        menu.setFocusable(true);
        menu.setOutsideTouchable(false);
        menu.setBackgroundDrawable(new ColorDrawable(0));
        menu.showAsDropDown(anchorView, xOff, yOff);

        // Dims the activity on show with true and 0.5; the dismiss listener calls it again with
        // false and 0 to undo the dimming.
        ActivityDecorUtil.darkActivity(activity, true, 0.5f, 200, 50);
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ActivityDecorUtil.darkActivity(activity, false, 0f, 200, 0);
            }
        });
    }

    /**
     * One menu row: icon is a drawable resource id, text is the label, and click is the action run
     * after the popup is dismissed.
     */
    public static class MenuItemInfo {
        public int icon;
        public String text;
        public View.OnClickListener click;
    }

}
