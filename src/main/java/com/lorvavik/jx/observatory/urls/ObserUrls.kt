/*
 * Relative request paths for the talk list and the audio data report endpoints.
 */
package com.lorvavik.jx.observatory.urls

object ObserUrls {

    /**
     * 大咖讲座列表
     */
    const val obser_main_list = "sapi/plusapi/expert/talk_list"

    /**
     * 专注上报
     */
    const val obser_audio_report = "sapi/plusapi/expert/audio_data_report"

}
