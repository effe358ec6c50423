/*
 * Shows a list of child fragments in a swipeable ViewPager with a matching TabLayout, built from
 * the lists and flags passed to create. onCreateView finds the header views and applies showTitle.
 * It then builds the pager before the tabs, because the tabs are created from the pager's adapter.
 * Tab styling reaches into TabLayout internals by reflection, and any failure there is swallowed.
 * An optional FragmentEventCallback gets a reference back to this fragment, can supply a page
 * change listener, and is told when the fragment is hidden or shown.
 */
package com.lorvavik.jx.libmiddle.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 页面搭Fragments的Fragment
 */
public class FragmentsFragment extends BaseFragment {

    private TabLayout tabLayout;
    private InnerViewPager viewPager;
    /**
     * Holds the list given to create; the adapter reads it for both the page count and the page
     * items.
     */
    private List<Fragment> subFragments;
    private List<String> titles;
    /**
     * Copied to viewPager.canScroll in makeViewPager; false stops swiping between pages.
     */
    private boolean scrollAble;
    private boolean showTitle;
    private FragmentEventCallback eventCallback;

    private View topContainer;
    private View topLine;

    /**
     * The values are kept in plain fields rather than the fragment's arguments Bundle, so they
     * exist only on the instance built here.
     */
    public static FragmentsFragment create(List<Fragment> fragments, List<String> titles,
                                           boolean scrollAble, boolean showTitle,
                                           FragmentEventCallback eventCallback) {
        FragmentsFragment fragmentsFragment = new FragmentsFragment();
        fragmentsFragment.subFragments = fragments;
        fragmentsFragment.titles = titles;
        fragmentsFragment.scrollAble = scrollAble;
        fragmentsFragment.showTitle = showTitle;
        fragmentsFragment.eventCallback = eventCallback;
        // Links the callback back to this fragment, so the callback's getFragment() returns the
        // host.
        if (eventCallback != null) {
            eventCallback.fragmentsFragment = fragmentsFragment;
        }
        return fragmentsFragment;
    }

    /**
     * Base class with empty hooks; subclasses override onHiddenChanged and getPageChangeListener
     * to react to this fragment.
     */
    public static class FragmentEventCallback {
        private FragmentsFragment fragmentsFragment;

        protected void onHiddenChanged(boolean hidden) {
        }

        /**
         * Returning null means makeViewPager adds no page change listener.
         */
        protected ViewPager.OnPageChangeListener getPageChangeListener() {
            return null;
        }

        public final FragmentsFragment getFragment() {
            return fragmentsFragment;
        }
    }

    /**
     * Returns null before the view exists, because getView() is then null and the exception is
     * caught. It also returns null when the layout has no menu1 view.
     */
    public ImageView getMenu1() {
        try {
            ImageView mImageView = null;
            mImageView = getView().findViewById(R.id.menu1);
            return mImageView;
        }catch (Exception e){

        }
        return null;
    }

    /**
     * ViewPager whose swiping can be turned off. When canScroll is false, both touch methods
     * return false, so it neither takes touches away from its children nor changes page on a drag.
     */
    public static class InnerViewPager extends ViewPager {

        public InnerViewPager(Context context) {
            super(context);
        }

        public InnerViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        //子view会影响父view的滑动
        private boolean canScroll = true;

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!canScroll) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!canScroll) {
                return false;
            }
            return super.onTouchEvent(ev);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fragments, container, false);
        topContainer = view.findViewById(R.id.topContainer);
        topLine = view.findViewById(R.id.fs_top_line);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Order matters: the pager must have its adapter before makeTabLayout calls
        // setupWithViewPager, which creates one tab per page title.
        titleVisibility(showTitle);
        makeViewPager();
        makeTabLayout();
        return view;
    }

    private void titleVisibility(boolean visible) {
        topContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        topLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void makeTabLayout() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorHeight(SizeComomUtils.Dp2Px(AppContext.getContext(),2));
        tabLayout.setSelectedTabIndicatorColor(SkinResource.INSTANCE.getColor(R.string.skin_c1));
        tabLayout.setTabTextColors(SkinResource.INSTANCE.getColor(R.string.skin_c3), SkinResource.INSTANCE.getColor(R.string.skin_c1));
        tabLayout.setupWithViewPager(viewPager);
        // Child 0 of the TabLayout is its internal tab strip. Every tab after the first gets 25dp
        // more left margin, so the first tab stays at the start edge.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            if (i==0){
                continue;
            }
            View tabView = tabStrip.getChildAt(i);
            //获得控件的LayoutParams对象
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            params.leftMargin += SizeComomUtils.Dp2Px(AppContext.getContext(),25);
            tabView.requestLayout();
        }
        // Runs after the margin loop. Where it finds mTabStrip, it replaces each tab's layout
        // params, so its 20dp margins are the ones that remain.
        setUpIndicatorWidth(tabLayout,20,20);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextBold(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextBold(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The selection listener fires only on changes, so the first tab, selected from the start,
        // is made bold by hand here. With no pages, getTabAt returns null and the resulting
        // exception is swallowed in setTabTextBold.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        setTabTextBold(tab, true);
    }

    private void setTabTextBold(TabLayout.Tab tab, boolean bold) {
        try {
            // Reads the private mView of TabLayout.Tab and then its mTextView by reflection. If
            // the material library in use lacks those field names, the catch leaves the typeface
            // as it was.
            Field mView = tab.getClass().getDeclaredField("mView");
            mView.setAccessible(true);
            View view = (View) mView.get(tab);

            Field mTextView = view.getClass().getDeclaredField("mTextView");
            mTextView.setAccessible(true);
            TextView textView = (TextView) mTextView.get(view);
            if(bold){
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } catch (Exception e) {
        }
    }

    private void setUpIndicatorWidth(TabLayout tabLayout,int startMargin,int endMargin){
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // If mTabStrip is not found, tabStrip and layout stay null. The loop then throws, the
            // exception is caught, and the method changes nothing.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }

        LinearLayout layout = null;
        try {
            if (tabStrip != null) {
                layout = (LinearLayout) tabStrip.get(tabLayout);
            }

            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip's width evenly among the tabs. The
                // margins are converted from dp to px, so 20 on a screen with density 2 gives
                // 40px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

                params.setMarginStart(DensityUtil.dp2px(startMargin));
                params.setMarginEnd(DensityUtil.dp2px(endMargin));

                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
        }
    }

    private void makeViewPager() {
        viewPager.canScroll = scrollAble;
        // A limit this large keeps every page attached once it is created. Pages keep their state
        // when you switch tabs, but all of them stay in memory.
        viewPager.setOffscreenPageLimit(99999);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // When titles is not empty, it needs an entry for every page position.
                if (titles != null && !titles.isEmpty()) {
                    return titles.get(position);
                }
                return "";
            }

            @Override
            public Fragment getItem(int position) {
                // getCount returns 0 when subFragments is null, so the pager never asks for an
                // item in that case.
                if (subFragments == null) {
                    return null;
                }
                return subFragments.get(position);
            }

            @Override
            public int getCount() {
                if (subFragments == null) {
                    return 0;
                }
                return subFragments.size();
            }
        });
        // The callback's listener is attached only once, when the pager is built in onCreateView.
        if (eventCallback != null) {
            ViewPager.OnPageChangeListener pageChangeListener = eventCallback.getPageChangeListener();
            if (pageChangeListener != null) {
                viewPager.addOnPageChangeListener(pageChangeListener);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (eventCallback != null) {
            eventCallback.onHiddenChanged(hidden);
        }
    }

    /**
     * Returns -1 before the view or adapter exists. getCurrentFragment then calls getFragment(-1),
     * whose exception is caught, and null comes back.
     */
    public int getCurrentIndex() {
        if (viewPager != null) {
            if (viewPager.getAdapter() != null) {
                return viewPager.getCurrentItem();
            }
        }
        return -1;
    }

    /**
     * Returns null instead of throwing when the list is null or the index is out of range.
     */
    public Fragment getFragment(int index) {
        try {
            return subFragments.get(index);
        } catch (Exception e) {
        }
        return null;
    }

    public Fragment getCurrentFragment() {
        return getFragment(getCurrentIndex());
    }
}
