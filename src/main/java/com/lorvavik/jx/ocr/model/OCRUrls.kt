/*
 * Holds the relative request paths that the OCR model objects pass to HttpRequester.post; none
 * carries a host or leading slash. Only subjectList is not deprecated, and OCR_SubjectListModel
 * uses it, while OCR_CommitAnswerCardModel, OCR_HomeworkModel and OCR_HomeworkDetailModel still
 * post to deprecated entries.
 */
package com.lorvavik.jx.ocr.model

object OCRUrls {

    const val subjectList = "sapi/plusapi/ocr/topicset_subjectlist"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val mixedUpload = "sapi/plusapi/ocr/topicset_submit"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val answerCardTaskCommit = "plusapi/ocr/talk/submit"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val getEquity = "sapi/plusapi/ocr/power_list"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val cardHistoryList = "sapi/plusapi/ocr/talk_list"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val examHistoryList = "sapi/plusapi/ocr/topicset_list"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val answerScan = "plusapi/ocr/answercard/url"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val homeworkList = "sapi/student/correction_paper/publish_list"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val homeworkDetail = "sapi/student/correction_paper/historywork_detail"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val homeworkUpload = "sapi/student/correction_paper/submit_task"

    @Deprecated("魔拍v1.3.0屏蔽魔拍入口后过时")
    const val homeworkHistoryList = "sapi/student/correction_paper/historywork_list"
}
