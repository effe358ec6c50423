/*
 * Draws four level tiles, L1 to L4, taken from the inflated view_lesson_level layout. The
 * constructors only inflate and look up the tiles, so nothing is styled until setLevel runs.
 * setLevel first resets all four tiles to grey 30dp squares, then widens the chosen tile to 38 by
 * 30dp and gives it a level colour and a two-line label. Because of that reset, calling setLevel
 * again leaves no stale highlight.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;

public class LessonLevelView extends FrameLayout {

    public LessonLevelView(Context context) {
        super(context);
        inflate();
    }

    public LessonLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;


    private void inflate() {
        // Attaching to this FrameLayout makes the layout's views its children, which lets
        // findViewById on this find text1 to text4. The layout must contain all four ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_lesson_level, this, true);

        t1 = findViewById(R.id.text1);
        t2 = findViewById(R.id.text2);
        t3 = findViewById(R.id.text3);
        t4 = findViewById(R.id.text4);
    }


    /**
     * Builds the highlighted tile. It is 8dp wider than the grey tiles so the two-line label fits.
     */
    private void makePosition(TextView tv, int color, String t, String subtitle) {
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        layoutParams.height = SizeComomUtils.Dp2Px(getContext(), 30);
        layoutParams.width = SizeComomUtils.Dp2Px(getContext(), 38);

        tv.setTextColor(Color.WHITE);

        try {
            // mutate keeps setColor from changing the shared drawable that other views loaded from
            // the same resource. If the cast fails, the catch path tints the background instead.
            GradientDrawable gd = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.bg_lesson_level_active_common).mutate();
            gd.setColor(color);
            tv.setBackground(gd);
        } catch (Exception e) {
            // 背景不是 GradientDrawable 时改用着色
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.bg_lesson_level_active_common).mutate();
            DrawableCompat.setTint(drawable, color);
            tv.setBackground(drawable);
        }

        // setText clears the previous label before the newline and subtitle are appended. The
        // subtitle span is 7 with dip true, so the subtitle shows at 7dp under the 13sp level
        // name.
        tv.setTextSize(13);
        tv.setText(t);
        SpannableString ss = new SpannableString(subtitle);
        ss.setSpan(new AbsoluteSizeSpan(7, true), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.append("\n");
        tv.append(ss);

        // The layout params were changed in place, so a new layout pass is needed for the new size
        // to apply.
        tv.requestLayout();
    }

    private void makeNegative(TextView tv, String t) {
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        // setBackgroundResource replaces any coloured background left from an earlier highlight.
        layoutParams.height = layoutParams.width = SizeComomUtils.Dp2Px(getContext(), 30);

        int negColor = getNegativeTextColor();
        tv.setTextColor(negColor);

        tv.setBackgroundResource(R.drawable.bg_lesson_level_grid);
        tv.setText(t);
        tv.setTextSize(13);

        tv.requestLayout();
    }

    private int getNegativeTextColor() {
        return Color.parseColor("#6C7796");
    }

    /**
     * Levels 1 to 4 each map to their own colour. Any other value falls back to the level 1 colour
     * through a single recursive call.
     */
    private int getPositiveColor(int level) {
        if (level == 1) {
            return Color.parseColor("#39558E");
        } else if (level == 2) {
            return Color.parseColor("#765C99");
        } else if (level == 3) {
            return Color.parseColor("#67ABAA");
        } else if (level == 4) {
            return Color.parseColor("#D07C88");
        }

        return getPositiveColor(1);
    }


    /**
     * For example, setLevel(3) leaves L1, L2 and L4 grey and turns L3 into a 38 by 30dp tile in
     * #67ABAA with a subtitle. A level of 0 or 5 leaves all four tiles grey.
     */
    public void setLevel(int level) {

        makeNegative(t1, "L1");
        makeNegative(t2, "L2");
        makeNegative(t3, "L3");
        makeNegative(t4, "L4");

        if (level == 1) {
            makePosition(t1, getPositiveColor(level), "L1", "难度系数");
        }
        if (level == 2) {
            makePosition(t2, getPositiveColor(level), "L2", "难度系数");
        }
        if (level == 3) {
            makePosition(t3, getPositiveColor(level), "L3", "难度系数");
        }
        if (level == 4) {
            makePosition(t4, getPositiveColor(level), "L4", "难度系数");
        }
    }
}
