/*
 * Nullable data holder for one talk: id, title, summary, image, duration texts, audio URL, update
 * time, read marker and tags.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep
import kotlin.jvm.JvmField

@Keep
class Talk {
    /**
     * 主题id
     */
    var talkId: Int? = null

    /**
     * 主题名称
     */
    var talkTitle: String? = null

    /**
     * 主题description
     */
    var talkSimpleContent: String? = null

    /**
     * 主题小图片
     */
    var talkImg: String? = null

    /**
     * 主题时长描述
     */
    var talkTimeDesc: String? = null

    /**
     * 音频时长
     */
    var talkAudioTimeLength: Int? = null

    /**
     * 音频时长描述
     */
    var talkAudioTime: String? = null

    /**
     * 音频地址
     */
    var audioUrl: String? = null

    /**
     * 更新时间
     */
    var creatTime: String? = null

    @JvmField
    var isLastRead: Int? = null

    /**
     * 主题标签
     */
    var talkMarks: String? = null
}
