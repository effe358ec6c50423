/*
 * Holds one talk's detail as parsed from the talk detail response, including its text, audio,
 * images, expert and marks; every field is nullable and starts as null.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import androidx.annotation.Keep

/**
 * 课程讲次详情
 */
@Keep
class ParentSchoolTalkDetail {
    var content: String? = null
    var talkId : Int? = null
    var audioUrl : String? = null
    var audioTime: String? = null
    var audioTimeDesc : String? = null
    var talkImg : String? = null
    var topicId : String? = null
    var expertName : String? = null
    var title : String? = null
    var timeDesc : String? = null
    var expertImg : String? = null
    var talkTitle : String? = null
    /**
     * A missing marks list stays null rather than empty.
     */
    var talkMarks : List<String>? = null
}
