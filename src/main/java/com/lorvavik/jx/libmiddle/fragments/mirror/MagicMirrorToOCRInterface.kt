/*
 * Lets the magic mirror page hand control to the answer-card module through an activity.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import android.app.Activity

/**
 * 魔镜主页进入答题卡模块的入口接口
 */
interface MagicMirrorToOCRInterface {
    fun handleEntranceEvent(activity: Activity)
}
