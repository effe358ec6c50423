/*
 * Pairs each numeric error code with the message shown to the user. Code 0 with an empty message
 * marks success and -1 a general network failure, while the positive codes are client-side checks,
 * several of which share one message.
 */
package com.lorvavik.jx.core.ocr

object OCRError {

    val E_SUCCESS: Pair<Int, String> = 0 to ""

    val E_OTHER_ERROR: Pair<Int, String> = -1 to "网络不给力"

    //客户端自定义错误码
    val E_NOT_FIRST_PAGE_START: Pair<Int, String> = 1 to "请按页码顺序拍摄答题卡"
    val E_PAGE_NOT_MATCH: Pair<Int, String> = 3 to "请按页码顺序拍摄答题卡"
    val E_QR_NONE: Pair<Int, String> = 4 to "二维码无法识别"
    val E_PRE_PIC_ERROR: Pair<Int, String> = 5 to "识别失败"
    val E_SAVE_PIC_ERROR: Pair<Int, String> = 6 to "识别失败"
    val E_PAGE_TASK_NOT_MATCH: Pair<Int, String> = 7 to "请拍摄同一任务"
}
