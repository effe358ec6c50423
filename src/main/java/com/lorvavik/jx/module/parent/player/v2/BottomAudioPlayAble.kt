/*
 * Lets a screen supply a nullable container for the bottom audio controller, plus the spacing
 * between them.
 */
package com.lorvavik.jx.module.parent.player.v2

import android.widget.FrameLayout

interface BottomAudioPlayAble {
    val audioControllerContainer: FrameLayout?

    /**
     * 播放控制器与底部内容的上下间距
     */
    val bottomAudioControllerGap: Int
}
