/*
 * Draws a scrolling column of adapter items whose position is initPosition plus a pixel offset,
 * totalScrollY, which drags, flings and settling all change. A drag adds finger movement to the
 * offset. A fling gives its velocity to an InertiaTimerTask run on a single-thread executor, which
 * reaches back through the main-thread handler. Release, or message 2000, runs smoothScroll, which
 * animates to a whole row and then reports getCurrentItem. Each new motion first calls
 * cancelFuture, so only one fling or settle moves the wheel at a time.
 */
package com.lorvavik.pickerview.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.pickerview.adapter.WheelAdapter;
import com.lorvavik.pickerview.listener.OnItemSelectedListener;
import com.lorvavik.pickerview.model.IPickerViewData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of items: drag or fling it, and it settles with one item between the two
 * divider lines, which is the selected one.
 */
public class WheelView extends View {

    /** Rows drawn; the middle one is the selected row. */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Row pitch is the sample glyph's height times this, plus half the text size; see
     * applyTextSize.
     */
    private static final float LINE_SPACING_MULTIPLIER = 2.0F;

    /**
     * Used for text outside the band between the dividers; paintCenterText draws the text inside
     * it.
     */
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    /**
     * Not final, because onDetachedFromWindow shuts it down and scrollBy makes a new one if the
     * view is flung again.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private ValueAnimator settleAnimator;
    private final GestureDetector gestureDetector;

    /** Messages of the fling task: 1000 redraws, 2000 settles on the nearest item. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // This handler runs on the main looper, so the redraw and the settle animator start on
            // the UI thread even though the fling task posts from the executor thread.
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                smoothScroll();
            }
        }
    };

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * When true, positions wrap modulo the item count; when false, they are clamped to the ends.
     */
    boolean isLoop = true;
    /**
     * Pixel height of one row, set by applyTextSize; every scroll offset is measured in multiples
     * of it.
     */
    float itemHeight;
    /**
     * The item shown between the dividers when totalScrollY is zero.
     */
    int initPosition;
    /** How far the wheel is scrolled from initPosition, in pixels; positive moves to later items. */
    float totalScrollY;

    private float textSize;
    private float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paintOuterText.setColor(0xFFA8A8A8);
        paintCenterText.setColor(0xFF2A2A2A);
        paintDivider.setColor(0xFFD5D5D5);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector then reports the event as handled, so onTouchEvent returns before
                // its default branch and that UP does not call smoothScroll; settling is left to
                // the fling task.
                scrollBy(velocityY);
                return true;
            }
        });
    }

    private void applyTextSize() {
        paintOuterText.setTextSize(textSize);
        paintCenterText.setTextSize(textSize);
        paintCenterText.getTextBounds("\u661f", 0, 1, textBounds);
        // For a glyph 40 px tall and textSize 48 px, itemHeight is 40 * 2 + 24 = 104 px.
        itemHeight = textBounds.height() * LINE_SPACING_MULTIPLIER + textSize * 0.5F;
        // The measured height depends on itemHeight, so a new size needs a new layout.
        requestLayout();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Motion is stopped first so an old fling or settle cannot keep writing the offset after
        // the reset; the listener is not told of the new selection.
        cancelFuture();
        initPosition = 0;
        totalScrollY = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // Zero and negative sizes are ignored.
        if (size > 0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            applyTextSize();
            invalidate();
        }
    }

    public void setTextColorOut(int color) {
        paintOuterText.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenterText.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int item) {
        cancelFuture();
        int count = getItemsCount();
        // The value is clamped even on a cyclic wheel: with 5 items, 9 becomes 4 and -2 becomes 0,
        // and with no items it is 0. No selection is reported.
        initPosition = count == 0 ? 0 : Math.max(0, Math.min(item, count - 1));
        totalScrollY = 0;
        invalidate();
    }

    /** The item between the dividers. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // The offset is rounded to whole rows: itemHeight 100, initPosition 2 and totalScrollY 260
        // give 2 + 3 = 5. With 5 items, a cyclic wheel turns that into 0 and a non-cyclic one into
        // 4.
        int position = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // Adding count before the second modulo turns Java's negative remainders positive: -7
            // becomes 3 for 5 items.
            position = ((position % count) + count) % count;
        } else {
            position = Math.max(0, Math.min(position, count - 1));
        }
        return position;
    }

    /** Stops a running fling or settle. */
    public void cancelFuture() {
        // Passing true also interrupts the fling task if it is mid-run.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
        if (settleAnimator != null) {
            // Cancelling the animator sets its listener's cancelled flag, so an interrupted settle
            // reports no selection.
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void scrollBy(float velocityY) {
        cancelFuture();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // The task runs at once, then again 5 ms after each run ends.
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Moves the wheel to the nearest whole item, then reports the selection. */
    void smoothScroll() {
        cancelFuture();
        // This picks the nearest whole row: 260 with itemHeight 100 settles at 300.
        float target = Math.round(totalScrollY / itemHeight) * itemHeight;
        if (!isLoop) {
            // A non-cyclic wheel cannot settle past its first or last item: initPosition 2 of 5
            // items gives -200 to 200 for itemHeight 100.
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            target = Math.max(top, Math.min(target, bottom));
        }
        settleAnimator = ValueAnimator.ofFloat(totalScrollY, target);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(animation -> {
            totalScrollY = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel too, so this flag keeps a
            // cancelled settle from reporting.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the switch is skipped only when it consumes one, as
        // on a fling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger going down stops a fling or settle in place.
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which scrolls toward later items; raw
                // coordinates keep this independent of the view's own position.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    // A non-cyclic wheel may be dragged a quarter row past either end;
                    // smoothScroll pulls it back within bounds.
                    float top = -initPosition * itemHeight - itemHeight * 0.25F;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight + itemHeight * 0.25F;
                    totalScrollY = Math.max(top, Math.min(totalScrollY, bottom));
                }
                invalidate();
                break;
            // UP, CANCEL and any other action settle the wheel on the nearest row.
            default:
                smoothScroll();
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for five rows: itemHeight 104 asks for 520 px, which resolveSize
        // reconciles with the parent's limit.
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        executor.shutdownNow();
        super.onDetachedFromWindow();
    }

    /**
     * Null items draw as empty text; IPickerViewData items supply their own label, and anything
     * else uses toString.
     */
    private String textOf(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2F;
        float dividerTop = centerY - itemHeight / 2F;
        float dividerBottom = centerY + itemHeight / 2F;
        canvas.drawLine(0, dividerTop, getWidth(), dividerTop, paintDivider);
        canvas.drawLine(0, dividerBottom, getWidth(), dividerBottom, paintDivider);

        // Splits the offset into whole rows and a remainder in [0, itemHeight): totalScrollY -30
        // with itemHeight 100 gives steps -1 and offset 70, so item initPosition sits in row 1, 30
        // px below centre.
        int steps = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - steps * itemHeight;
        int first = initPosition + steps;
        // Rows run from -3 to 3, one beyond the five visible rows on each side, so rows partly
        // scrolled into view are filled.
        int half = VISIBLE_ITEMS / 2 + 1;
        // Half the glyph height places the baseline so the text sits roughly centred on its row.
        float textOffset = textBounds.height() / 2F;
        for (int i = -half; i <= half; i++) {
            int index = first + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = textOf(adapter.getItem(index));
            float rowCenter = centerY + i * itemHeight - offset;
            float baseline = rowCenter + textOffset;
            canvas.save();
            // Each row is drawn twice under opposite clips, so a row crossing a divider changes
            // colour exactly at the line.
            canvas.clipRect(0, dividerTop, getWidth(), dividerBottom);
            canvas.drawText(text, getWidth() / 2F, baseline, paintCenterText);
            canvas.restore();
            canvas.save();
            canvas.clipOutRect(0, dividerTop, getWidth(), dividerBottom);
            canvas.drawText(text, getWidth() / 2F, baseline, paintOuterText);
            canvas.restore();
        }
    }
}
