/*
 * Sends three POST requests for a paged record list, a single record's detail and a plain string
 * list, all through httpDelegate with BridgeHttpForMagicCamera. Each call builds its JSON body in
 * a lambda and passes the caller's HttpCancel. It then hands the parsed response's data to
 * success, or forwards the error message and code to failed. The target is baseHost plus a path
 * from ocrUrls, swapped for a fixed mock URL when isMock is set. A private helper builds a
 * ClapDetailData with a random status and sample fields.
 */
package com.lorvavik.jx.ocr.model.http

import com.lorvavik.jx.ocr.model.bean.ClapDetailData
import com.lorvavik.jx.ocr.model.bean.OcrClapDetailResp
import com.lorvavik.jx.ocr.model.bean.OcrClapKListResp
import com.lorvavik.jx.ocr.model.bean.OcrClapRecordResp
import com.lorvavik.jx.ocr.model.bean.OcrJkAnalyseResultResp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.ocr.api.internal.baseHost
import com.lorvavik.phone.ocr.api.internal.isMock
import com.lorvavik.phone.ocr.api.internal.ocrUrls
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera
import org.json.JSONObject
import java.util.Random

object OcrClapHttp {

    /**
     * 魔拍记录列表
     */
    fun fetchList(
        pageNo: Int,
        cancelHandle: HttpCancel,
        success: (ArrayList<ClapDetailData>) -> Unit,
        failed: (String?, Int?) -> Unit
    ) {
        val url = baseHost + ocrUrls.clapRecordUrl
        // When isMock is true, the request goes to this fixed endpoint and the baseHost-based url
        // is ignored.
        val requestUrl = if (isMock) "http://mock.example/mockjsdata/427/sapi/content/teacher_instruct/history_list" else url
        // The success lambda dereferences resp with !!, so a null parsed response throws inside
        // the callback rather than reaching failed.
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrClapRecordResp::class.java,
            requestUrl,
            { p: JSONObject ->
                p.put("pageNo", pageNo)
                // The page size is fixed at 21. pageNo is sent as given, with no range check, so
                // the caller owns paging, for example starting value and increments.
                p.put("pageSize", 21)
            },
            cancelHandle,
            { resp ->
                success(resp!!.data.list)
            },
            { errorMsg, errorCode ->
                failed(errorMsg, errorCode)
                // The error lambda forwards message and code unchanged, then returns true to
                // httpDelegate.
                true
            }
        )
    }

    /**
     * 魔拍详情
     */
    fun fetchDetail(
        photoId: Long?,
        cancelHandle: HttpCancel,
        success: (ClapDetailData?) -> Unit,
        failed: (String?, Int?) -> Unit
    ) {
        val url = baseHost + ocrUrls.clapDetailUrl
        // Same mock switch as fetchList. When isMock is false, requestUrl is baseHost plus
        // clapDetailUrl.
        val requestUrl = if (isMock) "http://mock.example/mockjsdata/427/sapi/content/teacher_magic/photo" else url
        // If photoId is null, org.json's put removes the key, so the body is sent without photoId.
        // Success receives resp?.data, so a null response arrives as null instead of throwing as
        // in the list calls.
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrClapDetailResp::class.java,
            requestUrl,
            { p: JSONObject ->
                p.put("photoId", photoId)
            },
            cancelHandle,
            { resp ->
                success(resp?.data)
            },
            { errorMsg, errorCode ->
                failed(errorMsg, errorCode)
                true
            }
        )
    }

    /**
     * 魔拍知识点列表
     */
    fun fetchKList(
        cancelHandle: HttpCancel,
        success: (ArrayList<String>) -> Unit,
        failed: (String?, Int?) -> Unit
    ) {
        val url = baseHost + ocrUrls.clapKListUrl
        val requestUrl = if (isMock) "http://mock.example/mockjsdata/427/sapi/content/teacher_instruct/history_list" else url
        // The body lambda adds no fields, so this request posts an empty JSON object. Success
        // again uses !! on resp.
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrClapKListResp::class.java,
            requestUrl,
            { _: JSONObject ->
            },
            cancelHandle,
            { resp ->
                success(resp!!.data.list)
            },
            { errorMsg, errorCode ->
                failed(errorMsg, errorCode)
                true
            }
        )
    }

    /**
     * Random().nextInt(3) yields 0, 1 or 2, stored as status. Status 1 fills counts and a
     * knowledge list, status 2 sets only failReason, and status 0 leaves the object's defaults.
     */
    private fun testData(): ClapDetailData {
        val status = Random().nextInt(3)
        val data = ClapDetailData()
        data.status = status

        when (status) {
            1 -> {
                data.keyNum = 2
                data.questionNum = 2
                data.photoDesc = "test魔拍错题正在数字化转化中，请稍候"
                // Builds twelve items, all with kId 1. kColor runs -1, 0, 1, 2, 3, 4, 5, each
                // paired with its own kColorName, and five more entries repeat -1 with "——".
                data.knowLedgeDegree = arrayListOf(
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = -1
                        kColorName = "——"
                        kId = 1
                        // The template reads kColor, which was already set earlier in this apply
                        // block. So kColor 2 gives a name beginning "2test", and swapping the two
                        // assignments would change the prefix.
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = 0
                        kColorName = "待练习"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = 1
                        kColorName = "已掌握"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = 2
                        kColorName = "待攻克"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = 3
                        kColorName = "待拔高"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = 4
                        kColorName = "待补弱"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = 5
                        kColorName = "已攻克"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = -1
                        kColorName = "——"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = -1
                        kColorName = "——"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = -1
                        kColorName = "——"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = -1
                        kColorName = "——"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    },
                    OcrJkAnalyseResultResp.Item().apply {
                        kColor = -1
                        kColorName = "——"
                        kId = 1
                        kName = "${kColor}test范德萨发生范德萨范德萨"
                    }
                )
            }
            2 -> {
                // For status 2, keyNum, questionNum and the knowledge list keep their defaults.
                data.failReason = "test失败了"
            }
        }
        return data
    }
}
