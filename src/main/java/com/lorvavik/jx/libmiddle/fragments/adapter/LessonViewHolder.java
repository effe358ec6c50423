/*
 * Holds one lesson video item: a video player sized to a 16:9 box across the full screen width and
 * a controller that shows title, cover and trial state. Adapters call setController once after
 * construction and then bindData for each lesson.
 */
package com.lorvavik.jx.libmiddle.fragments.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayer;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.video.TxVideoPlayerController;
import com.lorvavik.ui.resouces.skin.SkinContext;

/**
 * 魔镜单项数字课程
 */
public class LessonViewHolder extends RecyclerView.ViewHolder {

    public NiceVideoPlayer mVideoPlayer;
    public TxVideoPlayerController mController;

    public LessonViewHolder(View view) {
        super(view);
        mVideoPlayer = view.findViewById(R.id.nice_video_player);
        ViewGroup.LayoutParams params = mVideoPlayer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 9/16 of the screen width, truncated: a 1080-pixel-wide screen gives 607.
        params.height = (int) (view.getResources().getDisplayMetrics().widthPixels * 9.0F / 16.0F);
        mVideoPlayer.setLayoutParams(params);
        if (SkinContext.isRoleStudent().invoke()) {
            // 学生端不显示描边
            view.findViewById(R.id.video_stroke).setVisibility(View.GONE);
        }
    }

    /**
     * Must run before bindData, which dereferences mController.
     */
    public void setController(TxVideoPlayerController controller) {
        mController = controller;
        mVideoPlayer.setController(mController);
    }

    public void bindData(LessonData lessonData) {
        // 数据对控制器的影响
        mController.setTitle(lessonData.weike_name);
        // Each bind clears controller state left by the lesson this recycled holder showed before;
        // both adapters assign the controller's dataOffer for the new lesson before calling
        // bindData.
        mController.setLenght(0);

        mController.hideTryOverLayout(); // 隐藏试看覆盖层
        mController.checkLimitFree();
        mController.checkVIPTagOnStateInit();

        Glide.with(itemView.getContext())
                .load(lessonData.pic_url)
                .placeholder(R.drawable.video_place_holder)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(mController.imageView());

        mVideoPlayer.setUp(lessonData.weike_url, null);
    }
}
