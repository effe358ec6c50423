/*
 * Sends two POST requests for the OCR feature through httpDelegate. When isMock is set, each
 * request goes to a fixed mock URL; otherwise it goes to baseHost plus a path from ocrUrls. Each
 * call adds its request parameters in a lambda, turns the typed response body into plain values
 * for the caller's success callback, and passes error message and code to failed.
 * fetchNoticeMessage just hands off to fetchHasJk.
 */
package com.lorvavik.jx.ocr.model.http

import com.lorvavik.jx.ocr.model.bean.OcrFetchNewTaskMessageResponse
import com.lorvavik.jx.ocr.model.bean.OcrNoticeMessage
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.ocr.api.internal.baseHost
import com.lorvavik.phone.ocr.api.internal.isMock
import com.lorvavik.phone.ocr.api.internal.ocrUrls
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera

object OcrEntryHttp {

    /**
     * 查询讲课通知消息
     */
    fun fetchHasJk(
        cancelHandle: HttpCancel,
        success: (result: List<String>, status: Int) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit
    ) {
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrNoticeMessage::class.java,
            if (isMock) {
                "http://mock-server.example/mockjsdata/427/sapi/content/teacher_instruct/notice_carouse"
            } else {
                baseHost + ocrUrls.jkNoticeMessage
            },
            {
                // noticeType is sent as the string "3", not as an integer.
                it.put("noticeType", "3")
            },
            cancelHandle, {
                // The !! throws a NullPointerException in this callback if the parsed response is
                // null, instead of calling failed.
                success.invoke(it!!.data.list, it.data.teacherInstructStatus)
            }, { msg, code ->
                failed.invoke(msg, code)
                true
            })
    }


    /**
     * 拉取新消息
     * noticeStatus：1==展示，0==不展示
     */
    fun fetchNewTask(
        showType: Int,
        cancelHandle: HttpCancel,
        success: (result: Boolean, noticeMsg: String) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit
    ) {
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrFetchNewTaskMessageResponse::class.java,
            if (isMock) {
                "http://mock-server.example/mockjsdata/427/sapi/content/magic/notice"
            } else {
                baseHost + ocrUrls.fetchNewTaskUrl
            },
            {
                it.put("showType", showType)
            },
            cancelHandle, {
                // Only a noticeStatus of exactly 1 becomes true; 0 or any other value gives false.
                success.invoke(it!!.data.noticeStatus == 1, it.data.noticeMsg)
            }, { msg, code ->
                failed.invoke(msg, code)
                true
            })
    }


    fun fetchNoticeMessage(
        cancelHandle: HttpCancel,
        success: (result: List<String>, status: Int) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit
    ) {
        // Uses the same endpoint, parameters and callbacks as fetchHasJk.
        fetchHasJk(cancelHandle, success, failed)
    }

}
