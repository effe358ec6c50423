package com.lorvavik.jx.ocr.model.http

import com.lorvavik.jx.ocr.model.bean.JkDetailData
import com.lorvavik.jx.ocr.model.bean.OcrJkAnalyseResultResp
import com.lorvavik.jx.ocr.model.bean.OcrJkDetailResp
import com.lorvavik.jx.ocr.model.bean.OcrJkRecordResp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.getHttpDelegate
import com.lorvavik.phone.ocr.api.internal.getBaseHost
import com.lorvavik.phone.ocr.api.internal.getOcrUrls
import com.lorvavik.phone.ocr.api.internal.isMock
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera

/**
 * Every request goes through getHttpDelegate().post with BridgeHttpForMagicCamera; cancelHandle is
 * passed through so the caller can cancel it.
 */
object OcrJkHttp {

    //巨匠批改记录
    fun fetchList(
        pageNo: Int,
        cancelHandle: HttpCancel,
        success: (OcrJkRecordResp.Data?) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit,
    ) {
        // The real URL is built before the mock check and dropped when mock mode is on, so the
        // host and URL getters run in both modes.
        val url = "${getBaseHost()}${getOcrUrls().jkRecordUrl}".let {
            if (isMock()) {
                "http://mock-server.example/mockjsdata/427/sapi/content/teacher_instruct/history_list"
            } else {
                it
            }
        }
        getHttpDelegate().post(
            httpClickBridge = BridgeHttpForMagicCamera,
            respClass = OcrJkRecordResp::class.java,
            url = url,
            jsonBuilder = {
                put("pageNo", pageNo)
            },
            cancelHandle = cancelHandle,
            success = { success.invoke(it.data) },
            failed = { msg, code ->
                failed.invoke(msg, code)
                true
            }
        )
    }

    //获取对应题目批改状态
    fun fetchAnalyseResult(
        instructId: Long?,
        photoId: Long?,
        cancelHandle: HttpCancel,
        success: (OcrJkAnalyseResultResp.Data) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit,
    ) {
        val url = "${getBaseHost()}${getOcrUrls().jkAnalysisResultUrl}".let {
            if (isMock()) {
                "http://mock-server.example/mockjsdata/427/sapi/content/teacher_instruct/photo"
            } else {
                it
            }
        }
        getHttpDelegate().post(
            httpClickBridge = BridgeHttpForMagicCamera,
            respClass = OcrJkAnalyseResultResp::class.java,
            url = url,
            jsonBuilder = {
                put("pageNo", 1)
                put("pageSize", 100)
                put("instructId", instructId)
                put("photoId", photoId)
            },
            cancelHandle = cancelHandle,
            success = { success.invoke(it.data) },
            failed = { msg, code ->
                failed.invoke(msg, code)
                true
            }
        )
    }

    //获取巨匠详情
    fun fetchDetail(
        instructId: Long,
        cancelHandle: HttpCancel,
        success: (JkDetailData?) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit,
    ) {
        val url = "${getBaseHost()}${getOcrUrls().jkDetailUrl}".let {
            if (isMock()) {
                "http://mock-server.example/mockjsdata/427/sapi/content/teacher_instruct/detail"
            } else {
                it
            }
        }
        getHttpDelegate().post(
            httpClickBridge = BridgeHttpForMagicCamera,
            respClass = OcrJkDetailResp::class.java,
            url = url,
            jsonBuilder = {
                put("instructId", instructId)
            },
            cancelHandle = cancelHandle,
            success = { success.invoke(it.data) },
            failed = { msg, code ->
                failed.invoke(msg, code)
                true
            }
        )
    }

}
