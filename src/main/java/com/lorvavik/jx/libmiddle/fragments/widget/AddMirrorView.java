/*
 * Toggle-style button that draws a white rounded outline around an icon and a label. setAdded
 * stores the state, and refreshState then swaps the icon and the label. It also fades the whole
 * view to 0.4 alpha when added and 0.9 when not. Both constructors run initView, which creates the
 * children that refreshState relies on.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;

public class AddMirrorView extends LinearLayout {

    /**
     * Computed from the application context during field initialization, which runs before either
     * constructor body.
     */
    private final int radius = SizeComomUtils.Dp2Px(AppContext.getContext(), 4);
    private ImageView icon;
    private TextView text;
    private RectF rect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AddMirrorView(@NonNull Context context) {
        super(context);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        stateAdded = false;
        initView();
    }

    public AddMirrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        stateAdded = false;
        initView();
    }

    private void initView() {
        setGravity(Gravity.NO_GRAVITY);
        // LinearLayout skips onDraw by default; clearing this flag makes the outline get drawn.
        setWillNotDraw(false);
        icon = new ImageView(getContext());
        text = new TextView(getContext());
        int d = SizeComomUtils.Dp2Px(getContext(), 12);
        icon.setLayoutParams(new LayoutParams(d, d));
        text.setTextColor(0xffffffff);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // This call replaces the NO_GRAVITY set at the top of initView, so the children end up
        // vertically centered.
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = SizeComomUtils.Dp2Px(getContext(), 10);
        setPadding(padding, 0, padding, 0);
        addView(icon);
        addView(text);
        ((LayoutParams) text.getLayoutParams()).leftMargin = SizeComomUtils.Dp2Px(getContext(), 5);
        refreshState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the rectangle by half the stroke width (0.5 px for a 1 px stroke) so the stroke
        // is not clipped at the view's edges.
        float off = paint.getStrokeWidth() / 2;
        rect.set(off, off, getWidth() - off, getHeight() - off);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    private boolean stateAdded;

    public boolean isStateAdded() {
        return stateAdded;
    }

    public void setAdded(boolean b) {
        stateAdded = b;
        refreshState();
    }

    private void refreshState() {
        icon.setImageResource(stateAdded ? R.drawable.ic_small_right : R.drawable.ic_small_add);
        // Picks one of two fixed labels depending on stateAdded.
        text.setText(stateAdded ? "\u5df2\u5165\u9b54\u955c" : "\u52a0\u5165\u9b54\u955c");
        // The alpha change is animated on every call, including the first one made from initView.
        animate().alpha(stateAdded ? 0.4f : 0.9f).start();
    }

}
