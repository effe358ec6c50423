/*
 * Fills the view's bounds with a solid triangle whose apex is at the top center and whose base
 * runs along the bottom edge, drawn in a color that starts from the skin resource and can be
 * changed later.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.ui.resouces.skin.SkinResource;

public class Triangle extends View {
    private final Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    public Triangle(Context context) {
        super(context);
        this.color = SkinResource.INSTANCE.getColor(R.string.skin_c2);
    }

    public Triangle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.color = SkinResource.INSTANCE.getColor(R.string.skin_c2);
    }

    public void setColor(int color) {
        // An unchanged color returns early so no redraw is requested; a new color calls invalidate
        // so onDraw repaints with it.
        if(this.color == color) return;

        this.color = color;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is rebuilt on every draw from the current size, so a resize needs no extra
        // handling; reset drops the previous frame's points.
        path.reset();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Integer division puts the apex at the left-of-center pixel on odd widths, e.g. width 101
        // gives x 50.
        path.moveTo(getWidth() / 2, 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();

        canvas.drawPath(path, paint);
    }
}
