/*
 * Builds the video controller's DataOffer for one lesson, deciding from the lesson's is_free code
 * and the user's VIP status whether trial limits, tags and overlays apply. Both adapters call the
 * factory in onBindViewHolder and assign the result to the controller before bindData, so the
 * controller's checks during binding read this lesson. The VIP flag is queried on each call rather
 * than captured, and the continue and share actions are forwarded to optional callbacks.
 */
package com.lorvavik.jx.libmiddle.fragments.adapter;

import com.lorvavik.jx.libmiddle.base.DoubleCallback;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.fragments.video.TxVideoPlayerController;

public class Helper {

    /**
     * The returned object keeps a reference to data and reads its fields on every call; either
     * callback may be null, in which case the matching click does nothing.
     */
    public static TxVideoPlayerController.DataOffer getControllerDataOffer(LessonData data,
                                                                           SingleCallback<String> onContinueClick,
                                                                           DoubleCallback<Integer, LessonData> onShareClick) {
        return new TxVideoPlayerController.DataOffer() {
            @Override
            public boolean isTryOver(TxVideoPlayerController controller, long position) {

                // VIP users are never stopped by a trial limit, whatever is_free holds.
                if (OMHelper.getIsVIP()) {
                    return false;
                }

                switch (data.is_free) {
                    case 0:  // 非试看(vip 可看)
                        return false;
                    case 1:  // 限时免费
                        return false;
                    case 2:  // 试看
                        if (data.try_time != null && data.try_time > 0) {
                            // try_time is scaled by 1000 before comparing with position: with
                            // try_time 30, position 30000 is still playable and 30001 is over.
                            return position > data.try_time * 1000;
                        }
                        return true;   // 如果试看时间是 0  , 当为非 VIP     返回 true
                    default:
                        return false;
                }
            }

            @Override
            public boolean showTryWatchTag() {
                if (data.is_free == 2 && !OMHelper.getIsVIP()) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean showLimitFree(TxVideoPlayerController controller) {

                if (data.is_free == 1 && !OMHelper.getIsVIP()) {
                    return true;
                }
                return false;
            }

            @Override
            public long getTryDurationOnInit() {
                if (OMHelper.getIsVIP()) {
                    return -1; // 不单独处理试看中
                }
                if (data.is_free != 2) {
                    return -1; // 非试看无试看中
                }
                if (data.try_time == null) {
                    return 0;  // 无试看时间, 即将进入试看结束
                }

                // For try_time 30 this returns 30000; the long cast makes the multiplication run
                // in long rather than int, and a try_time of 0 returns 0, the same as null.
                return data.try_time * (long) 1000;
            }


            @Override
            public void onContinueClick() {
                if (onContinueClick != null) {
                    onContinueClick.callback(data.go_shopping_url);
                }
            }

            @Override
            public void onShareType(int type) {
                if (onShareClick != null) {
                    onShareClick.onCallback(type, data);
                }
            }

            @Override
            public Object getBindData() {
                return data;
            }

            @Override
            public int getVideoFreeType() {
                return data.is_free;
            }
        };

    }
}
