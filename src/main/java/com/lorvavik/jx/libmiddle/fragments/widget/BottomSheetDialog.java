/*
 * Shows and dismisses a single bottom sheet inside an activity's content view. show inflates the
 * sheet layout and puts the caller's view inside a BottomSheetContainer. It then slides the
 * container up from its full height and fades in a dimming layer. dismiss finds the sheet by a
 * fixed id, slides it out, removes it and runs onDismiss. The BottomSheetInfo given to show is
 * stored as the sheet view's tag so that dismiss can reach its callback.
 */
package com.lorvavik.jx.libmiddle.fragments.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvavik.jx.libmiddle.R;

public class BottomSheetDialog {

    private static final int ID = R.id.bottomSheetDialog_Only_Used;

    public static void show(final BottomSheetInfo info, FrameLayout activityContentView) {
        // A view already carrying ID in the activity means a sheet is showing, so the call returns
        // without doing anything.
        View exist = info.activity.findViewById(ID);
        if (exist != null) {//不允许弹出2个
            return;
        }
        View bottomSheetView = LayoutInflater.from(info.activity).inflate(R.layout.layout_bottom_sheet, activityContentView, false);
        final BottomSheetContainer container = bottomSheetView.findViewById(R.id.container);
        final View layer = bottomSheetView.findViewById(R.id.layer);
        fixTranslucentNav(info.activity, bottomSheetView);
        // The container starts offset by its own height, fully below its resting place, and then
        // animates to 0 over 340 ms.
        container.getLayoutParams().height = info.height;
        container.setTranslationY(info.height);
        container.setInfo(info);
        activityContentView.addView(bottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomSheetView.setTag(info);
        container.animate().translationY(0f).setDuration(340).start();
        container.onReadyDismiss = new Runnable() {
            @Override
            public void run() {
                dismiss(info.activity);
            }
        };
        layer.animate().alpha(0.65f).setDuration(340).start();
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(info.activity);
                // Dropping the listener means repeated taps during the exit animation do not
                // re-enter dismiss.
                layer.setOnClickListener(null);
            }
        });
    }

    /**
     * Returns true when a sheet was found and dismissed, so the caller can treat the back press as
     * handled.
     */
    public static boolean onBackPressed(Activity activity) {
        return dismiss(activity);
    }

    public static boolean dismiss(final Activity activity) {
        if (activity == null || activity.isFinishing()) return false;
        final View bottomSheetView = activity.findViewById(ID);
        if (bottomSheetView == null) return false;
        // Clearing the id first makes a later dismiss or back press return false, and lets show
        // open a new sheet while this one is still animating out.
        bottomSheetView.setId(-1);
        final View container = bottomSheetView.findViewById(R.id.container);
        final View layer = bottomSheetView.findViewById(R.id.layer);
        layer.animate().alpha(0f).setDuration(300).start();
        // The target is height plus scrollY. With height 800 and the content already pulled down
        // 200 (scrollY -200), the container moves 600, so the content ends just below the bottom.
        container.animate().translationY(container.getHeight() + container.getScrollY()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) bottomSheetView.getParent()).removeView(bottomSheetView);
                // onDismiss runs only after the sheet view has been removed.
                BottomSheetInfo info = (BottomSheetInfo) bottomSheetView.getTag();
                if (info != null && info.onDismiss != null) {
                    info.onDismiss.run();
                }
            }
        }).start();
        return true;
    }


    private static void fixTranslucentNav(Activity activity, View sheetView) {
    }


    public abstract static class BottomSheetInfo {
        public Activity activity;
        public int height;
        public View view;
        public Runnable onDismiss;

        /**
         * Reports whether the hosted view is scrolled to its top; the container intercepts
         * downward drags only while this returns true.
         */
        public abstract boolean subViewAtTop();
    }
}
