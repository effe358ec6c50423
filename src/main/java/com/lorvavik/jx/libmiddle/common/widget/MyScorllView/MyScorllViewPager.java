/*
 * Image carousel that loops endlessly: the real pages are padded with a copy of the last image in
 * front and a copy of the first image at the end, so N images become N+2 pages. Callers configure
 * it with the chained setters, then call startViewPager (or update with a new list). That builds
 * the page views, then the dot indicator, then the adapter, and starts auto-play. A repeating task
 * on the handler advances currentItem. The page-selection and scroll-state callbacks keep the dots
 * in step and silently jump from a padding page to its real twin. Touch events pause and resume
 * auto-play.
 */
package com.lorvavik.jx.libmiddle.common.widget.MyScorllView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;

import java.util.ArrayList;
import java.util.List;

public class MyScorllViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final String TAG = MyScorllViewPager.class.getSimpleName();
    private MyViewPager viewPager;
    /**
     * Auto-play interval in milliseconds, used for each scheduled step except the instant wrap
     * back to page 1.
     */
    private int delayTime = 4000;
    private boolean isAutoPlay = true;
    private boolean isScroll = true;
    private Context context;
    private List<ImageView> indicatorImages;
    /**
     * Number of real images; pages 1..count show them, and pages 0 and count+1 are the padding
     * copies.
     */
    private int count = 0;
    /**
     * Adapter page the task advances from; onPageSelected keeps it in sync with swipes.
     */
    private int currentItem;
    private WeakHandler handler = new WeakHandler();
    private LinearLayout indicator;
    private ColorDrawable colorDrawable;
    private ImageLoaderInterface imageLoader;
    /**
     * Adapter page of the previously highlighted dot; starts at 1 to match the first dot, which
     * createIndicator draws white.
     */
    private int lastPosition = 1;
    private MyPagerAdapter adapter;
    private OnMyScorllViewPagerOnClick myScorllViewPagerListener;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Steps are taken only with at least two images; returning without reposting ends the
            // chain until startAutoPlay is called again.
            if (count > 1 && isAutoPlay) {
                // Cycles through 1..count+1: with count 3, 1→2, 2→3, 3→4 (the first-image copy),
                // and 4 gives 4 % 4 + 1 = 1.
                currentItem = currentItem % (count + 1) + 1;
                // Reaching 1 means wrapping from the trailing copy, which shows the same image, so
                // it jumps without animation and runs the next step at once instead of waiting a
                // full delay.
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    public MyScorllViewPager(Context context) {
        this(context, null);
    }

    public MyScorllViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScorllViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private List<String> imageUrls;
    private List<ImageView> imageViews;

    private void initView(Context context, AttributeSet attrs) {
        imageUrls = new ArrayList<>();
        imageViews = new ArrayList<>();
        indicatorImages = new ArrayList<>();
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and both lookups below search within it.
        View view = LayoutInflater.from(context).inflate(R.layout.myscorllviewpager, this, true);
        viewPager = view.findViewById(R.id.vp_myViewPager);
        indicator = findViewById(R.id.ll_graydot);
        colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
        this.context = context;
    }

    /**
     * Only stores the list and count; nothing is shown until startViewPager runs.
     */
    public MyScorllViewPager setImages(List list) {
        this.imageUrls.clear();
        if (list.size() > 0) {
            this.imageUrls.addAll(list);
            this.count = imageUrls.size();
        }
        return this;
    }


    public MyScorllViewPager setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public MyScorllViewPager isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public MyScorllViewPager setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * 更新轮播图片并重新开始轮播
     *
     * @param list
     */
    public void update(List list) {
        // Sets count even for an empty list, then rebuilds pages, dots and adapter at once.
        this.imageUrls.clear();
        this.imageUrls.addAll(list);
        this.count = imageUrls.size();
        startViewPager();
    }

    public void startViewPager() {
        // Clearing first lets repeated calls rebuild from scratch; page views and dots must exist
        // before setAdapter hands the views to the pager.
        imageViews.clear();
        indicatorImages.clear();
        initRectAndImageView();
        createIndicator();
        setAdapter();
    }

    private void initRectAndImageView() {
        if (imageUrls.size() <= 0) {
            return;
        }
        // Builds count+2 views: with urls [A,B,C], indices 0..4 show C, A, B, C, A.
        for (int i = 0; i <= count + 1; i++) {
            ImageView imageView = null;
            if (imageLoader != null) {
                // The loader's view is cast to ImageView, so createImageView must return an
                // ImageView or a subclass; a null result falls back to a plain ImageView.
                imageView = (ImageView) imageLoader.createImageView(context);
            }
            if (imageView == null) {
                imageView = new ImageView(context);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Object url = null;
            if (i == 0) {
                url = imageUrls.get(count - 1);
            } else if (i == count + 1) {
                url = imageUrls.get(0);
            } else {
                url = imageUrls.get(i - 1);
            }
            imageViews.add(imageView);
            // Without a loader the views are still created, but no image is loaded into them.
            if (imageLoader != null) {
                imageLoader.displayImage(context, url, imageView);
            }
        }
    }

    private void createIndicator() {
        // Each dot is 12dp by 3dp, with 2dp of margin on both sides.
        int w = SizeComomUtils.Dp2Px(getContext(), 12);
        int h = SizeComomUtils.Dp2Px(getContext(), 3);
        int leftMargin = SizeComomUtils.Dp2Px(getContext(), 2);
        indicator.removeAllViews();
        // 多于一张图片时显示指示器
        if (count > 1) {
            ImageView image;
            for (int i = 0; i < count; i++) {
                image = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                params.leftMargin = leftMargin;
                params.rightMargin = leftMargin;
                // The first dot starts white because setAdapter opens on page 1, the first real
                // image.
                if (i == 0) {
                    image.setBackgroundResource(R.drawable.dis_indicator_white);
                } else {
                    image.setBackgroundResource(R.drawable.dis_indicator_gray);
                }
                indicatorImages.add(image);
                indicator.addView(image, params);
            }

        }
    }

    private void setAdapter() {
        // Page 1 is the first real image, not the leading copy of the last one.
        currentItem = 1;
        // The adapter and page listener are created once, so repeated startViewPager calls do not
        // register this listener again.
        if (adapter == null) {
            adapter = new MyPagerAdapter();
            viewPager.addOnPageChangeListener(this);
        }
        // Setting the adapter again makes the pager reload its pages from the rebuilt imageViews.
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        viewPager.setCurrentItem(1);
        // Passes false when there is one image or none.
        viewPager.setScrollable(isScroll && count > 1);
        if (isAutoPlay) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        // Removing pending posts of the task first keeps repeated calls from queueing parallel
        // step chains.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    public MyScorllViewPager setOnMyScorllViewPagerClickListener(OnMyScorllViewPagerOnClick listener) {
        this.myScorllViewPagerListener = listener;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only while auto-play is on: a finger down stops the timer, and lifting, cancelling or
        // leaving restarts it with a full delay, so the carousel does not move under the finger.
        // The event is passed on in every case.
        if (isAutoPlay) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoPlay();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopAutoPlay();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // When a drag starts on a padding page, first swap to its real twin without
                // animation, so the user can keep swiping in either direction.
                if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                }
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // After a swipe or auto step settles on a padding page, jump to the identical real
                // page: with count 3, page 0 becomes 3 and page 4 becomes 1.
                if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                } else if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    /**
     * 获取真实的位置
     * 首尾各多一张用于循环，减1后对count取模得到真实位置
     *
     * @param position
     * @return 当前真实的位置
     */
    public int toRealPosition(int position) {
        // With count 3, page 0 gives -1 % 3 = -1, corrected to 2; page 4 gives 3 % 3 = 0. count
        // must be non-zero here.
        int realPosition = (position - 1) % count;
        if (realPosition < 0)
            realPosition += count;
        return realPosition;
    }

    @Override
    public void onPageSelected(int position) {
        // Dots exist only when count > 1, so the lookups are skipped otherwise.
        if (count > 1) {
            // Adding count before the modulo keeps page 0 from going negative: with count 3, page
            // 0 maps to dot 2 and page 4 to dot 0.
            indicatorImages.get((lastPosition - 1 + count) % count).setBackgroundResource(R.drawable.dis_indicator_gray);
            indicatorImages.get((position - 1 + count) % count).setBackgroundResource(R.drawable.dis_indicator_white);
        }
        // Both are updated even with a single image, so later auto-play steps start from the
        // selected page.
        lastPosition = position;
        currentItem = position;
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // count+2 pages when images exist, and 0 after an update with an empty list.
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = imageViews.get(position);
            // The listener is attached only if it was set before the page is instantiated; the
            // captured adapter position goes through toRealPosition, so a padding copy reports its
            // real image.
            if (myScorllViewPagerListener != null) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myScorllViewPagerListener.OnMyScorllViewPager(toRealPosition(position));
                    }
                });
            }
            // A view can have only one parent and the same ImageView object is reused for its
            // page, so any current parent is emptied first; addView would otherwise throw.
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // suffices.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in imageViews for reuse when the page comes back.
            container.removeView((View) object);
        }
    }
}
