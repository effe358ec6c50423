/*
 * Submits the regions a user marked on an OCR scan result to one of two submit endpoints through
 * httpDelegate.post. Each method picks its URL (the fixed mock URL when isMock is set), then turns
 * markedRectList into a JSON array of centre points and an array of rectangles. It posts these
 * together with the ids and correct-image URL from the scan data, whose types are the Data classes
 * that OcrScanHttp passes to its success callbacks. On success it passes the response's data,
 * which may be null, to success. On failure it forwards the message and code to failed and returns
 * true to the delegate.
 */
package com.lorvavik.jx.ocr.model.http

import android.graphics.RectF
import com.lorvavik.jx.ocr.model.bean.OcrClapScanInfo
import com.lorvavik.jx.ocr.model.bean.OcrClapSubmitInfo
import com.lorvavik.jx.ocr.model.bean.OcrJKInstructionScanInfo
import com.lorvavik.jx.ocr.model.bean.OcrJKInstructionSubmitInfo
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.ocr.api.internal.baseHost
import com.lorvavik.phone.ocr.api.internal.isMock
import com.lorvavik.phone.ocr.api.internal.ocrUrls
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera
import org.json.JSONArray
import org.json.JSONObject

object OcrSubmitHttp {

    fun submitJKInstruction(
        scanData: OcrJKInstructionScanInfo.Data?,
        id: Long?,
        markedRectList: List<RectF>,
        cancelHandle: HttpCancel,
        success: (data : OcrJKInstructionSubmitInfo.Data?) -> Unit,
        failed: (msg : String?, code: Int?) -> Unit
    ) {
        val host = baseHost + ocrUrls.jkInstructionCommit
        val jkInstructionSubmitUrl = if (isMock) {
            "http://mock.example/mockjsdata/427/sapi/content/teacher_instruct/submit"
        } else {
            host
        }

        // Both arrays are filled in markedRectList order, so index i in pointArray and in
        // rectangularArray describe the same rectangle; an empty list sends two empty arrays.
        val pointArray = JSONArray()
        val rectangularArray = JSONArray()
        markedRectList.forEach {
            val point = JSONObject()
            // toInt truncates each coordinate. For example, RectF(10.4, 20, 30, 41) gives the
            // point (20, 30) from the centre (20.2, 30.5), and the rectangle l=10, t=20, r=30,
            // b=41.
            point.put("x",it.centerX().toInt())
            point.put("y",it.centerY().toInt())
            pointArray.put(point)
            val rectangular = JSONObject()
            rectangular.put("l",it.left.toInt())
            rectangular.put("t",it.top.toInt())
            rectangular.put("r",it.right.toInt())
            rectangular.put("b",it.bottom.toInt())
            rectangular.put("type",2)
            rectangularArray.put(rectangular)
        }

        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrJKInstructionSubmitInfo::class.java,
            jkInstructionSubmitUrl,
            {
                // A null id or null scan field is handed to put as null. pointList is sent as JSON
                // text through toString, while rectangularList is sent as the JSONArray object
                // itself.
                it.put("instructId", id)
                it.put("ocrId", scanData?.ocrId)
                it.put("url", scanData?.correctUrl)
                it.put("ocrSubjectName", scanData?.ocrSubjectName)
                it.put("pointList", pointArray.toString())
                it.put("rectangularList", rectangularArray)
            },
            cancelHandle,
            {
                success(it?.data)
            },
            { msg,code ->
                failed(msg,code)
                true
            }
        )
    }

    fun submitClap(
        scanData: OcrClapScanInfo.Data?,
        markedRectList: List<RectF>,
        cancelHandle: HttpCancel,
        success: (data : OcrClapSubmitInfo.Data?) -> Unit,
        failed: (msg : String?, code: Int?) -> Unit
    ) {
        val host = baseHost + ocrUrls.clapCommit
        val clapSubmitUrl = if (isMock) {
            "http://mock.example/mockjsdata/427/sapi/content/teacher_instruct/submit"
        } else {
            host
        }

        val pointArray = JSONArray()
        val rectangularArray = JSONArray()
        // This is the same point and rectangle conversion as in submitJKInstruction, including its
        // truncation.
        markedRectList.forEach {
            val point = JSONObject()
            point.put("x",it.centerX().toInt())
            point.put("y",it.centerY().toInt())
            pointArray.put(point)
            val rectangular = JSONObject()
            rectangular.put("l",it.left.toInt())
            rectangular.put("t",it.top.toInt())
            rectangular.put("r",it.right.toInt())
            rectangular.put("b",it.bottom.toInt())
            rectangular.put("type",2)
            rectangularArray.put(rectangular)
        }

        // If scanData or its ocrSubjectIds is null, an empty array is still sent under the key
        // rather than leaving the key out. Each id is converted with toLong.
        val ocrSubjectIdsArray = JSONArray()
        scanData?.ocrSubjectIds?.forEach {
            ocrSubjectIdsArray.put(it.toLong())
        }

        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrClapSubmitInfo::class.java,
            clapSubmitUrl,
            {
                it.put("ocrId", scanData?.ocrId)
                it.put("url", scanData?.correctUrl)
                // Unlike submitJKInstruction, this request sends no instruction id, and the
                // subject ids come from the scan data rather than from a caller-supplied list.
                it.put("ocrSubjectIds", ocrSubjectIdsArray)
                it.put("ocrSubjectName", scanData?.ocrSubjectName)
                it.put("pointList", pointArray.toString())
                it.put("rectangularList", rectangularArray)
            },
            cancelHandle,
            {
                success(it?.data)
            },
            { msg,code ->
                failed(msg,code)
                true
            }
        )
    }


}
