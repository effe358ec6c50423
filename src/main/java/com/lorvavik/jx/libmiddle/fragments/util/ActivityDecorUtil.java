/*
 * Puts full-screen overlay views on an activity's decor view: a transparent clickable view that
 * takes all touches (lock) and a black view faded to a chosen alpha (dark). Each overlay is found
 * again by a generated id, so the is* checks are id lookups and a repeated add is skipped. Showing
 * fades the dark view in; hiding fades it out and detaches it when the animation ends.
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity加锁，变暗，用于固定区域的广告提示
 */
public class ActivityDecorUtil {
    /**
     * Generated once when the class loads, so the ids stay the same for the whole process and
     * don't clash with other generated ids.
     */
    private static final int ID_LOCK_VIEW = View.generateViewId();
    private static final int ID_DARK_VIEW = View.generateViewId();
    public static boolean isActivityLocked(Activity act) {
        return act.findViewById(ID_LOCK_VIEW) != null;
    }

    public static boolean isActivityDark(Activity act) {
        return act.findViewById(ID_DARK_VIEW) != null;
    }

    /**
     * 全屏空的 view 挡住界面
     * @param lock true = add false = remove
     */
    public static void lockActivity(Activity act, boolean lock) {
        // Null or finishing activities are ignored; locking twice or unlocking when not locked
        // returns early, so calls need not be balanced.
        if (act != null && !act.isFinishing()) {
            if (lock) {
                if (isActivityLocked(act)) {
                    return;
                }
                View view = new View(act);
                view.setId(ID_LOCK_VIEW);
                // fill parent
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                // 可点击 防误触
                view.setClickable(true);
                ViewGroup decorView = (ViewGroup) act.getWindow().getDecorView();
                // Added to the decor view so it sits above the activity's content inside the
                // window.
                decorView.addView(view);
            } else {
                if (!isActivityLocked(act)) {
                    return;
                }
                View view = act.findViewById(ID_LOCK_VIEW);
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
    }

    /**
     * 变暗 close
     * @param show 显示 false = close
     * @param darkPercent 遮罩的透明度0~1
     * @param duration 变淡的动画时长
     * @param delay 动画开始前的延迟
     * @return 遮罩 view，未处理时为 null
     */
    public static View darkActivity (Activity act, boolean show, float darkPercent, int duration, final int delay) {
        // Returns null for a null or finishing activity, and later for a hide request when no dark
        // overlay exists.
        if (act == null || act.isFinishing()) {
            return null;
        }

        if (show) {
            if (isActivityDark(act)) {
                // Already dark: the existing overlay is returned and its fade is not restarted,
                // even if darkPercent differs.
                return act.findViewById(ID_DARK_VIEW);
            }
            final View view = new View(act);
            view.setId(ID_DARK_VIEW);
            // fill parent
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.BLACK);
            // Starts transparent so the animation runs from 0 to darkPercent; for example 0.5 with
            // delay 100 and duration 300 reaches half-black about 400 ms after the call.
            view.setAlpha(0f);

            ViewGroup decorView = (ViewGroup) act.getWindow().getDecorView();
            decorView.addView(view);
            view.animate().alpha(darkPercent).setStartDelay(delay).setDuration(duration).start();

            return view;

        } else {
            // no need to remove
            if (!isActivityDark(act)) {
                return null;
            }

            final View view = act.findViewById(ID_DARK_VIEW);
            // Clearing the id first makes isActivityDark false at once, so a show call during the
            // fade-out builds a new overlay instead of reusing this one.
            view.setId(-1);
            // Cancels any running fade-in so it can't keep pushing alpha up while the fade-out
            // runs.
            view.animate().cancel();
            view.animate().alpha(0f).setDuration(duration).setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal errors are swallowed, for example when the view has already left its
                    // parent and getParent returns null.
                    try{
                        ViewGroup parent = (ViewGroup) view.getParent();
                        parent.removeView(view);
                    }catch(Exception e){

                    }
                }
            }).start();

            // The returned view stays attached until the fade-out ends.
            return view;
        }
    }
}
