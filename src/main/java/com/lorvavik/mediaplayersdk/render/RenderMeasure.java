/*
 * Shared measuring state for the render views. Each view stores the video's size and ratio in the
 * fields, calls measure from onMeasure, and copies measuredWidth and measuredHeight out.
 */
package com.lorvavik.mediaplayersdk.render;

import android.view.View;

/**
 * The measure of a render view: the largest size inside the given space with the video's shape
 * (its size times its sample aspect ratio); the space itself while the video size is unknown.
 */
class RenderMeasure {
    int videoWidth;
    int videoHeight;
    int videoSarNum;
    int videoSarDen;
    int aspectRatio;
    int measuredWidth;
    int measuredHeight;

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fallback used while the video or spec size is unknown. getDefaultSize takes the spec
        // size for AT_MOST and EXACTLY, and the video size for UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            float videoRatio = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                // Worked example: 1280x720 with a sample ratio of 4:3 gives 16/9 × 4/3 ≈ 2.37.
                videoRatio = videoRatio * videoSarNum / videoSarDen;
            }
            if (specWidth > 0 && specHeight > 0) {
                // A space wider than the video keeps the full height; otherwise the full width is
                // kept. For example, in 1080x1080 with a 16:9 video, 1 is not above 1.78, so the
                // width is 1080 and the height is (int)(1080/1.78) = 607.
                if (specWidth / (float) specHeight > videoRatio) {
                    height = specHeight;
                    width = (int) (specHeight * videoRatio);
                } else {
                    width = specWidth;
                    height = (int) (specWidth / videoRatio);
                }
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
