/*
 * An abstract bottom popup that shows an optional title, then either a list of text items or a
 * caller-supplied view, then an optional cancel button. Every constructor delegates to the
 * five-argument one, which inflates the layout, applies skin colors when the role is not student,
 * and configures the window. Tapping a list item calls the stored item listener and then dismisses
 * the popup. Any dismissal reaches onDismiss, which forwards to the subclass hook
 * popwindowDismiss.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.adapter.CommonAdapter;
import com.lorvavik.jx.libmiddle.common.adapter.ViewHolder;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.ui.resouces.skin.BackgroundColorSkinInfo;
import com.lorvavik.ui.resouces.skin.SkinAbleButton;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinManager;
import com.lorvavik.ui.resouces.skin.SkinResource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class SelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    /**
     * The cancel text that the list constructor always passes.
     */
    private static final String strCancel = "取消";

    private View mMenuView;
    private Button cancelBtn;
    private TextView mTvTitle;
    private ListView mLvMenuslist;
    private LinearLayout llTitle;
    private View line, titleLine;
    /**
     * Read only when a list item is tapped, so it may be assigned after the delegating constructor
     * returns.
     */
    private View.OnClickListener mItemlistener;


    /**
     * No title and a null subTxt, so both the header and the cancel button are hidden.
     */
    public SelectPopupWindow(WeakReference<Activity> context, View itemsView) {
        this(context, null, itemsView, null, null);
    }

    /**
     * An empty title hides the header. msg becomes the cancel button text.
     */
    public SelectPopupWindow(WeakReference<Activity> context, View itemsView, String msg) {
        this(context, "", itemsView, null, msg);
    }

    public SelectPopupWindow(WeakReference<Activity> context, String title, List<String> listDatas, String cancel, View.OnClickListener mItemlistener) {
        // Passes strCancel as the cancel text, so this popup always shows a cancel button.
        this(context, title, null, listDatas, strCancel);
        this.mItemlistener = mItemlistener;
    }

    public SelectPopupWindow(WeakReference<Activity> context, String title, View itemsView, List<String> listData,
                             String subTxt) {
        // The weak reference must still hold the activity during construction, because every
        // context.get() below dereferences it.
        super(context.get());
        LayoutInflater inflater = (LayoutInflater) context.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.widget_select_popupwindow, null);
        mTvTitle = (TextView) mMenuView.findViewById(R.id.title);
        llTitle = (LinearLayout) mMenuView.findViewById(R.id.ll_title);
        titleLine = mMenuView.findViewById(R.id.view_line);
        // An empty or null title hides the whole header row.
        if (title != null && !TextUtils.isEmpty(title)) {
            llTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            llTitle.setVisibility(View.GONE);
        }

        cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtn);
        line = mMenuView.findViewById(R.id.interval);
        if (subTxt != null) {
            cancelBtn.setText(subTxt);
            cancelBtn.setVisibility(View.VISIBLE);
            if (title != null) {
                // For non-student roles the skin color set further down overrides this color,
                // because that block runs later.
                cancelBtn.setTextColor(LibMiddleApplicationLogic.getInstance().getApp().getResources().getColor(R.color.mysetting_thire_unbind_cancle_text_color));
            }
            // The interval view is hidden in both branches.
            line.setVisibility(View.GONE);
            if (!SkinContext.isRoleStudent().invoke()) {
                // 如果是家长角色设置皮肤
                titleLine.setBackgroundColor(SkinResource.INSTANCE.getColor(context.get().getResources().getString(R.string.skin_c9)));
            }
        } else {
            cancelBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (!SkinContext.isRoleStudent().invoke()) {
            // 如果是家长角色设置皮肤
            llTitle.setBackgroundColor(SkinResource.INSTANCE.getColor(context.get().getResources().getString(R.string.skin_c9)));
            mTvTitle.setTextColor(SkinResource.INSTANCE.getColor(context.get().getResources().getString(R.string.skin_c3)));
            cancelBtn.setBackgroundColor(SkinResource.INSTANCE.getColor(context.get().getResources().getString(R.string.skin_c2)));
            cancelBtn.setTextColor(SkinResource.INSTANCE.getColor(context.get().getResources().getString(R.string.skin_c1)));
            line.setBackgroundColor(SkinResource.INSTANCE.getColor(context.get().getResources().getString(R.string.skin_c9)));
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });


        // The list view is shown only for a non-empty list. Otherwise it keeps its layout
        // visibility.
        if (listData != null && listData.size() > 0) {
            mLvMenuslist = (ListView) mMenuView.findViewById(R.id.menuslist);
            mLvMenuslist.setVisibility(View.VISIBLE);
            mLvMenuslist.setAdapter(new CommonAdapter<String>(context.get(), listData, R.layout.widget_select_popup_menu_item_layout) {

                @Override
                protected void convert(ViewHolder holder, String obj) {
                    // The divider is set again on every row bind. This keeps the divider color in
                    // step with the current role.
                    if (!SkinContext.isRoleStudent().invoke()) {
                        // 如果是家长角色设置皮肤
                        mLvMenuslist.setDivider(new ColorDrawable(SkinResource.INSTANCE.getColor(context.get().getResources().getString(R.string.skin_c9))));
                    } else {
                        mLvMenuslist.setDivider(new ColorDrawable(context.get().getResources().getColor(R.color.common_style_light)));
                    }
                    mLvMenuslist.setDividerHeight(SizeComomUtils.Dp2Px(context.get(), 0.5));
                    SkinAbleButton menuButton = (SkinAbleButton) holder.getView(R.id.btn_menu_item);
                    if (!SkinContext.isRoleStudent().invoke()) {
                        // 如果是家长角色设置皮肤
                        holder.getConvertView().setBackgroundColor(SkinResource.INSTANCE.getColor(context.get().getResources().getString(R.string.skin_c2)));
                        makeButtonSelect(context.get(), menuButton);
                    }

                    menuButton.setText(obj);
                    // The item string is stored as the tag, so the item listener can call getTag()
                    // on the view it receives to tell which row was tapped.
                    menuButton.setTag(obj);
                    menuButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The caller's listener runs first, then the popup closes, which also
                            // triggers popwindowDismiss.
                            mItemlistener.onClick(v);
                            dismiss();

                        }
                    });
                }
            });

        }

        // The caller's view is appended to the menus container. It can be used alongside, or
        // instead of, the list.
        if (itemsView != null) {
            LinearLayout lvItems = (LinearLayout) mMenuView.findViewById(R.id.menus);
            lvItems.addView(itemsView);
        }

        setContentView(mMenuView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable window with a background drawable lets the back key dismiss it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // 点击弹窗内容区域以上的位置时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // Only a release above the top of pop_layout dismisses. For example, with the top at
            // 800 px, a release at y 300 closes the popup, while a release at 900 leaves it open.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view.
                return true;
            }
        });

        // Together with ADJUST_RESIZE, this lets a supplied view that holds text fields work with
        // the soft keyboard.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The popup is its own dismiss listener, which is how every dismissal reaches
        // popwindowDismiss.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        popwindowDismiss();
    }

    /**
     * Called once each time the popup is dismissed, whichever way it closes.
     */
    public abstract void popwindowDismiss();

    /**
     * The button gets skin color c3 for its text. Its normal background key c2 and pressed key c8
     * are registered with SkinManager.
     */
    public void makeButtonSelect(Context context, SkinAbleButton b) {
        b.setTextColor(SkinResource.INSTANCE.getColor(context.getResources().getString(R.string.skin_c3)));
        BackgroundColorSkinInfo backgroundColorSkinInfo = new BackgroundColorSkinInfo();
        backgroundColorSkinInfo.setPKey(context.getResources().getString(R.string.skin_c2));
        backgroundColorSkinInfo.setPPressedKey(context.getResources().getString(R.string.skin_c8));
        SkinManager.INSTANCE.markBackgroundColorView(b, backgroundColorSkinInfo);
    }
}
