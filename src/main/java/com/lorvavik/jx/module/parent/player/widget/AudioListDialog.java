/*
 * Builds and shows a bottom sheet listing the audio play queue from AudioPlayManager.INSTANCE,
 * scrolled so the playing item sits near the top. getInstance returns a weakly held shared
 * instance and rebinds it to the given activity. showAudioDialog then inflates the layout, creates
 * a fresh adapter and layout manager, and hands the view to BottomSheetDialog inside the
 * activity's fl_container. updateAudioListUi and smooth work on the adapter and layout manager
 * from the most recent showAudioDialog call, so both must run after it. smooth has no null check
 * and would dereference a null mLayoutManager if called first.
 */
package com.lorvavik.jx.module.parent.player.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.libmiddle.common.utils.ScreenUtils;
import com.lorvavik.jx.libmiddle.fragments.util.ViewUtil;
import com.lorvavik.jx.libmiddle.fragments.widget.BottomSheetDialog;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.player.adapter.DialogAudiolistAdapter;
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager;

import java.lang.ref.WeakReference;

public class AudioListDialog {
    private static WeakReference<AudioListDialog> instanceRef;
    /**
     * Reference to the activity; each getInstance call overwrites it, and the singleton
     * keeps using the latest value.
     */
    private Activity activity;
    private TextView tvAudioListNumber;
    private LinearLayout llAudioListClose;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private DialogAudiolistAdapter audiolistAdapter;

    public AudioListDialog(Activity activity) {
        this.activity = activity;
        this.cancelAble = cancelAble;
    }

    private boolean cancelAble;

    /**
     * The singleton is held weakly and rebuilt once collected; later calls only replace its activity.
     */
    public static AudioListDialog getInstance(WeakReference<? extends Context> context) {
        AudioListDialog dialog = instanceRef != null ? instanceRef.get() : null;
        if (dialog == null) {
            // Precondition: the reference must hold an Activity. Any other Context makes this cast
            // throw ClassCastException.
            dialog = new AudioListDialog((Activity) context.get());
            instanceRef = new WeakReference<>(dialog);
        }
        dialog.activity = (Activity) context.get();
        return dialog;
    }

    @SuppressLint("NewApi")
    public void showAudioDialog() {
        // The index is read first so the initial scroll targets the item that was playing when the
        // sheet opened.
        int position = AudioPlayManager.INSTANCE.getCurrentPlayIndex();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_audio_list, null);
        recyclerView = view.findViewById(R.id.rc_audio_list);
        // Each show builds a new adapter and layout manager, replacing those from any earlier
        // show.
        audiolistAdapter = new DialogAudiolistAdapter(activity, AudioPlayManager.INSTANCE.getPlayInfoList());
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(audiolistAdapter);
        mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // An offset of 0 puts the target row at the top, which places the playing item up to three
        // rows below it. Example: index 10 scrolls to row 7, so item 10 is the fourth visible row.
        mLayoutManager.scrollToPositionWithOffset(getScrollPosition(position), 0);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // The sheet asks through subViewAtTop, and each answer comes from the list's scroll state
        // at that moment, not its state when the sheet opened.
        BottomSheetDialog.BottomSheetInfo info = new BottomSheetDialog.BottomSheetInfo() {
            @Override
            public boolean subViewAtTop() {
                return ViewUtil.atScrollTop(recyclerView);
            }
        };
        info.activity = activity;
        info.view = view;
        // The sheet height is fixed at 416 dp converted to pixels, whatever the length of the
        // list.
        info.height = ScreenUtils.dp2px(416);
        tvAudioListNumber = view.findViewById(R.id.tv_audio_number);
        // The count is read again from getPlayInfoList and capped by handleAudioNumber before it
        // is wrapped in parentheses.
        tvAudioListNumber.setText("(" + handleAudioNumber(AudioPlayManager.INSTANCE.getPlayInfoList().size()) + ")");
        llAudioListClose = view.findViewById(R.id.ll_audio_list_close);
        llAudioListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the activity field, which a later getInstance call may have
                // replaced since the sheet was shown.
                BottomSheetDialog.dismiss(activity);
            }
        });
        // The activity's layout must contain fl_container as a FrameLayout, or the cast fails.
        BottomSheetDialog.show(info, (FrameLayout) activity.findViewById(R.id.fl_container));
    }

    private LinearLayoutManager linearLayoutManager;

    public void updateAudioListUi() {
        // Does nothing until showAudioDialog has run, because both fields are set only there.
        if (mLayoutManager != null) {
            if (audiolistAdapter != null) {
                audiolistAdapter.notifyDataSetChanged();
            }
        }
    }

    public String handleAudioNumber(int number) {
        // Example: 1000 becomes "999+", while 999 stays "999".
        if (number > 999) {
            return "999+";
        } else {
            return number + "";
        }
    }


    /**
     * 平滑滚动
     */
    public void smooth() {
        // SNAP_TO_START lines the target row up with the top edge, matching the zero offset used
        // for the first scroll.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // Uses the index current at call time, so after the playing item changes the list moves to
        // keep it near the top.
        smoothScroller.setTargetPosition(getScrollPosition(AudioPlayManager.INSTANCE.getCurrentPlayIndex()));
        mLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * 获取需要居中显示的RecyclerView item的position
     */
    public int getScrollPosition(int postion) {
        // Indices 0 to 3 map to 0, larger indices scroll three rows back (for example, 5 gives 2),
        // and negative indices also give 0, so the target is never below the first row.
        if (postion >= 0 && postion <= 3) {
            return 0;
        } else if (postion > 3) {
            return postion - 3;
        } else {
            return 0;
        }
    }

    /**
     * Layout manager whose smoothScrollToPosition scrolls at a fixed time per pixel that depends
     * on screen density.
     */
    public class SmoothScrollLayoutManager extends LinearLayoutManager {

        public SmoothScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The speed is 150 divided by densityDpi milliseconds per pixel. At 480 dpi that is
            // 0.3125 ms, so a 1000-pixel scroll takes about 313 ms.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    //返回滑动一个pixel需要多少毫秒
                    return 150f / (float) displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
