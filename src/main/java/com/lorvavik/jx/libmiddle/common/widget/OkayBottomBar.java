/*
 * Builds a bottom navigation bar whose row of icon-and-title buttons is created by
 * updateBottomBarLayout from parallel lists of fragments, titles, icon pairs and string tags. A
 * tab's position in tabTags is its index into tabButtonList and mIcons. A click on a different tab
 * goes to selectTab, which sets the tab that was showing back to its normal look, then highlights
 * the new tab and notifies the change listener. A click on the tab already showing calls only the
 * click-again callback. Red dots are switched per tag, either directly or through RedPointEvent
 * posts on AppBus while the bar is attached to a window.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OkayBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Tag values a caller can put in the tabTags list and then pass to selectTab, updateRedPoint
     * or setRedPoint. Tags are matched by string equality through List.indexOf.
     */
    public static final String TAB_DEEP_STUDY = "D";
    public static final String TAB_OBSERVATORY = "O";
    public static final String TAB_PARENT_SCHOOL = "P";
    public static final String TAB_MAGIC_MIRROR = "M";
    public static final String TAB_SERVICE = "S";
    public static final String TAB_MINE = "MI";
    public static final String TAB_MESSAGE = "ME";
    public static final String TAB_LEARN_ANALYSIS = "lana";
    public static final String TAB_MAGIC_P = "MP";
    public static final String TAB_MAGIC_AND_LEARN_MIX = "mll";

    /**
     * Row that holds the tab buttons. It is inflated once in the constructor, then emptied and
     * refilled on each updateBottomBarLayout call.
     */
    private final LinearLayout layout_2;
    /**
     * Stays null until the first successful selection, so the setNormalState call in that first
     * selectTab returns early and only highlights the new tab.
     */
    private String currentShowingTag;
    private OnItemChangedListener onItemChangedListener;
    private SingleCallback<String> onTabClickAgainListener;
    /**
     * Kept parallel to tabTags and mIcons, so index i in each list refers to the same tab.
     */
    private final List<OkayImageTextBtn> tabButtonList = new ArrayList<>();

    private List<String> tabTags;
    /**
     * Row i holds the icons for tab i: [i][0] is the normal icon and [i][1] is the selected icon,
     * so every row needs at least two entries.
     */
    private int mIcons[][];
    private List<Fragment> fragments;

    public interface OnItemChangedListener {
        void onItemChanged(String tag);
    }

    public OkayBottomBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        //设置底部导航栏的顶部分割线颜色和厚度
        if(SkinContext.isRoleStudent().invoke()){
        } else {
            // The divider is added only when the skin role is not student. Vertical orientation
            // stacks it above the button row.
            View lineView = new View(context);
            lineView.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c9)));
            this.addView(lineView,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeComomUtils.Dp2Px(AppContext.getContext(),0.5)));
        }

        // Inflating with attachToRoot false means the weighted params set on the next line are the
        // ones used when the row is added.
        layout_2 =  (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_okay_bottom_bar_new, this,false);
        layout_2.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        this.addView(layout_2);
    }

    /**
     * @param tag
     * @return 获取tab对象
     */
    public OkayImageTextBtn getTabView(String tag) {
        // Returns null for an unknown tag, and before updateBottomBarLayout has run.
        int index = getIndexByTag(tag);
        if (index < 0) {
            return null;
        }
        return tabButtonList.get(index);
    }

    @Override
    public void onClick(View v) {
        // The tag was set on each button by updateBottomBarLayout. A repeat click on the tab
        // already showing does not reselect it.
        String tag = (String) v.getTag();
        if(tag.equals(currentShowingTag)) {
            if (onTabClickAgainListener != null) {
                onTabClickAgainListener.callback(tag);
            }
            return;
        }
        selectTab(tag);
    }

    public int getIndexByTag(String tag) {
        // Returns -1 before any layout and for unknown tags. With duplicate tags, indexOf returns
        // the first one.
        return tabTags == null ? -1 : tabTags.indexOf(tag);
    }

    private void setSelectedState(String tag){
        // Does nothing until updateBottomBarLayout has stored the icons and fragments.
        if(mIcons==null || fragments==null || tag==null){
            return;
        }

        int index = getIndexByTag(tag);
        if (index < 0) {
            return;
        }

        OkayImageTextBtn btn = tabButtonList.get(index);
        btn.setImageResource(mIcons[index][1]);
        
        // The selected title colour depends on whether the current user's role is "0".
        if(OkayUser.getInstance().getRole().equals("0")){
            btn.setTitleColor(R.color.okay_tabbar_text);
        }else{
            btn.setTitleColor(R.color.tabbar_title_selected_color);
        }
        // Updated only when the tag is found. With an unknown tag, selectTab has already reset the
        // previous tab to normal, yet that tab stays as currentShowingTag.
        currentShowingTag = tag;
        
        // Runs after currentShowingTag is updated, so getCurrentShowingTag inside the callback
        // already returns the new tag.
        if (onItemChangedListener != null) {
            onItemChangedListener.onItemChanged(tag);
        }
    }

    public void selectTab(String tag) {
        // The old tab must be reset before setSelectedState overwrites currentShowingTag. Example:
        // "D" is showing and "O" is selected; D gets mIcons[0][0], O gets mIcons[1][1], and the
        // current tag becomes "O".
        setNormalState(currentShowingTag);
        setSelectedState(tag);
    }

    public String getCurrentShowingTag() {
        return currentShowingTag;
    }

    private void setNormalState(String tag){
        if(mIcons==null || fragments==null ||tag==null){
            return;
        }

        int index = getIndexByTag(tag);
        if (index < 0) {
            return;
        }

        OkayImageTextBtn btn = tabButtonList.get(index);
        btn.setImageResource(mIcons[index][0]);

        if(OkayUser.getInstance().getRole().equals("0")){
            btn.setTitleColor(R.color.tabbar_title_normal_parent_color);
        }else{
            btn.setTitleColor(R.color.tabbar_title_normal_color);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    public void setOnTabClickAgainListener(SingleCallback<String> onTabClickAgainListener) {
        this.onTabClickAgainListener = onTabClickAgainListener;
    }

    public void updateBottomBarLayout(Context context, List<Fragment> fragments, List<String> titles, int[][] icons, List<String> tabTags) {

        // Fragments must be non-empty, and icons and tags must match its size. Titles are not
        // checked, but the loop reads one title for each fragment.
        if (fragments == null || fragments.size() == 0 || icons == null || icons.length == 0 || icons.length != fragments.size()) {
            throw new IllegalArgumentException("check params");
        }

        if (tabTags == null || tabTags.size() != fragments.size()) {
            throw new IllegalArgumentException("check params");
        }

        this.mIcons = icons;
        this.fragments = fragments;
        this.tabTags = tabTags;

        // Rebuilding discards the old buttons and their red dots. currentShowingTag keeps its old
        // value, and no new button starts highlighted.
        layout_2.removeAllViews();
        tabButtonList.clear();

        for (int i = 0, size = fragments.size(); i < size; i++) {
            OkayImageTextBtn frameTabButton = new OkayImageTextBtn(context);
            // Zero width with weight 1 gives every tab an equal share of the row.
            frameTabButton.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            frameTabButton.setImageResource(mIcons[i][0]);
            frameTabButton.setTitle(titles.get(i));
            frameTabButton.setTag(tabTags.get(i));
            frameTabButton.setOnClickListener(this);
            layout_2.addView(frameTabButton);
            tabButtonList.add(frameTabButton);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passing null returns at the first check in onRedPointEvent.
        onRedPointEvent(null);
        // The bar registers on attach and unregisters on detach, so bus events reach it only while
        // it is in a window.
        AppBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onRedPointEvent(RedPointEvent event) {
        // Events with no event or no tag are ignored.
        if (event == null) return;

        if (event.tabTag == null) return;

        updateRedPoint(event.tabTag, event.show);
    }

    public void updateRedPoint(String tag, boolean show) {
        // An unknown tag, or a bar that has not been laid out yet, leaves every dot unchanged.
        int index = getIndexByTag(tag);
        if (index < 0) {
            return;
        }

        OkayImageTextBtn btn = tabButtonList.get(index);

        btn.setShowRedCircle(show);

    }


    /**
     * Every OkayBottomBar registered on AppBus receives the event through onRedPointEvent and
     * updates the tab with this tag, if it has one.
     */
    public static void setRedPoint(String tabTag, boolean show) {
        OkayBottomBar.RedPointEvent event = new OkayBottomBar.RedPointEvent(show, tabTag);
        AppBus.getInstance().post(event);
    }

    @Keep
    public static class RedPointEvent {
        private final boolean show;
        private final String tabTag;

        public RedPointEvent(boolean show, String tagTag) {
            this.show = show;
            this.tabTag = tagTag;
        }
    }

    @Keep
    public static class RedPointTextEvent {
        public String tabTag;
        public String text;
    }
}
