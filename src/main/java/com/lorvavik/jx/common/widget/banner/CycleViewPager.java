package com.lorvavik.jx.common.widget.banner;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of pictures (banner or guide pages) with a row of dots for the page shown. With wheel on it turns to the
 * next page by itself every few seconds; with cycle on it goes from the last page back to the first.
 */
public class CycleViewPager extends Fragment {

    private static final long WHEEL_INTERVAL = 4000;

    public interface ImageCycleViewListener {
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private final List<View> views = new ArrayList<>();
    private final List<View> indicators = new ArrayList<>();
    private boolean isWheel = true;
    private boolean isCycle = true;
    private CycleViewPagerHandler handler;
    private final Runnable wheelTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || views.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= views.size()) {
                if (!isCycle) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            handler.postDelayed(this, WHEEL_INTERVAL);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new CycleViewPagerHandler(getActivity());
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(margin, margin, margin, margin);
        root.addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
        return root;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        if (handler != null) {
            handler.removeCallbacks(wheelTask);
            if (isWheel) {
                handler.postDelayed(wheelTask, WHEEL_INTERVAL);
            }
        }
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /** The pages (views[i] shows infos[i]); a click on a page goes to the listener. */
    public void setData(List<View> views, final List<ADInfo> infos, final ImageCycleViewListener listener) {
        this.views.clear();
        this.views.addAll(views);
        indicators.clear();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View page = views.get(i);
            page.setOnClickListener(v -> {
                if (listener != null && position < infos.size()) {
                    listener.onImageClick(infos.get(position), position, page);
                }
            });
            View dot = new View(getActivity());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
            dotParams.leftMargin = dp(4);
            dotParams.rightMargin = dp(4);
            indicatorLayout.addView(dot, dotParams);
            indicators.add(dot);
        }
        indicatorLayout.setVisibility(views.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager.this.views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = CycleViewPager.this.views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        selectIndicator(0);
        setWheel(isWheel);
    }

    /** The dots sit in the middle of the bottom edge. */
    public void setIndicatorCenter() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicators.get(i).setBackground(dot);
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacks(wheelTask);
        }
        super.onDestroyView();
    }
}
