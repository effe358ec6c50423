/*
 * Runs a picture recognition and upload pipeline behind IOCR. Each public entry point wraps its
 * work in a closure and hands it to a WorkScheduler on the IO pool. The internal helpers move one
 * OCRResult through QR pretreatment (preBitmap), saving plus a blocking upload (uploadPic), and a
 * server call (mixedCommit, homeworkCommit or parseAndCheckAndOcrFromServer). Outcomes are written
 * into ocrResult.state as a code/message pair rather than returned. Session fields from setParams
 * feed each request, while taskId, lid and resultCache carry answer-card state from page 1 to
 * later pages. One cancelHandle is shared by all requests, so interruptPage aborts whichever call
 * is running.
 */
package com.lorvavik.jx.ocr.core

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.core.ocr.IOCR
import com.lorvavik.jx.core.ocr.OCRAnswerListener
import com.lorvavik.jx.core.ocr.OCRError
import com.lorvavik.jx.core.ocr.OCRListener
import com.lorvavik.jx.core.ocr.OCRResult
import com.lorvavik.jx.core.upload.UploadManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.work.WorkIO
import com.lorvavik.jx.core.work.schdule.WorkScheduler
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.ocr.model.bean.OCR_AnswerScanResponse
import com.lorvavik.jx.ocr.model.bean.OCR_MixedCommitResponse
import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest
import org.json.JSONObject
import org.opencv.pretreatment.BitmapPretreatment
import java.io.File

/**
 * 3个接口：混合图片上传 作业图片上传 答题卡图片识别
 * 2个公共接口：设置参数 释放资源
 *
 * 每张图片的处理流程
 * 1、入队，
 * 2、预处理 二维码识别：预处理BitmapPretrement
 * 3、上传【需要OkaySmartStorage】 混合图片和作业图片上传完毕后调用commit接口  答题卡图片调用ocr接口
 * 4、异步结果 唤醒
 * 5、分发错误 或者结果
 */
class OCR_OCRImpl : IOCR {

    /**
     * Pretreatment singleton used both to find the QR key in a bitmap and to write the pretreated
     * bitmap to a file before upload.
     */
    private val bitmapPretreatment: BitmapPretreatment
    private val okaySmartStorageClient: OkaySmartStorageClient
    private val workScheduler: WorkScheduler
    /**
     * Session values from setParams; each request copies them into locals when it starts building
     * its parameters.
     */
    private var token: String? = null
    private var parentId: String? = null
    private var studentId: String? = null
    private var studentName: String? = null
    /**
     * Page now being processed, or -1 when idle; it is volatile because interruptPage reads it
     * from another thread while a worker writes it.
     */
    @Volatile
    internal var currentPreProcessPage = -1
    /**
     * Plain ArrayList with no locking; getAll hands out a copy, and clear empties it on the worker
     * thread.
     */
    internal val resultCache = ArrayList<OCRResult>()
    /**
     * taskId and lid are captured from the page-1 answer-card response and sent again as talkid
     * and taskDetailId for every later page.
     */
    internal var taskId: Int? = null
    internal var lid: Int? = null
    private var uploadParams: HashMap<String, String>? = null
    /**
     * Shared by every HTTP request in this class, so one cancel() aborts whichever request is in
     * flight.
     */
    private val cancelHandle = HttpRequester.CancelHandle()
    /**
     * Page the caller asked to stop, or -1 when no stop is pending; safeRun and checkSafeQuit
     * consume it by resetting it to -1.
     */
    @Volatile
    internal var interruptPage: Int = -1

    /**
     * Preview mapping values set together by setBitmapConfigForPreview; needScaleBitmap stays
     * false until that call.
     */
    private var needScaleBitmap: Boolean = false
    private var cameraRectScaleWithPreview: Float = -1f
    private var cameraRectOffsetYWithPreview: Float = 0f
    private var previewWidth: Float = 0f

    //最新混合图片
    internal var lastMixedBitmap: Bitmap? = null
    internal var lastMixedBitmapUploadUrl: String? = null

    //最新作业图片
    internal var lastHomeWorkBitmap: Bitmap? = null
    internal var lastHomeWorkBitmapUploadUrl: String? = null

    init {
        bitmapPretreatment = BitmapPretreatment.getInstance(AppContext.getContext())
        okaySmartStorageClient = OkaySmartStorageClient.getInstance()
        workScheduler = WorkScheduler(WorkIO.io(), OCROCRImplWorkSchedulerClosure)
    }

    /**
     * Hands a closure holding this instance, the bitmap, the listener and the subject to the
     * worker scheduler.
     */
    override fun uploadMixed(subjectId: String, subjectName: String, bitmapOrigin: Bitmap, listener: OCRListener) {
        workSyncOnWorkerThread(OCROCRImplUploadMixedClosure(this, bitmapOrigin, listener, subjectId, subjectName))
    }

    override fun uploadHomework(homeworkId: String?, bitmapOrigin: Bitmap, listener: OCRListener) {
        workSyncOnWorkerThread(OCROCRImplUploadHomeworkClosure(this, bitmapOrigin, listener, homeworkId))
    }


    override fun scanAnswer(context: Context, currentPrePage: Int, bitmapOrigin: Bitmap, listener: OCRAnswerListener) {
        workSyncOnWorkerThread(OCROCRImplScanAnswerClosure(this, currentPrePage, listener, bitmapOrigin))
    }


    /**
     * Sends an uploaded answer-card image and its QR key, then fills ocrResult from the reply.
     * Example: page 1 sends neither talkid nor taskDetailId and a null autograph. Page 3 with two
     * cached results sends the last cached autograph, plus the taskId and lid saved from page 1.
     */
    internal fun parseAndCheckAndOcrFromServer(currentPrePage: Int, ocrResult: OCRResult) {
        if (!checkNetWorkConnectState(ocrResult)) {
            return
        }

        val parentId = this.parentId
        val studentId = this.studentId
        val token = this.token

        val qr_code = ocrResult.qrKey
        val resultUrl = ocrResult.uploadUrl
        var autograph: String? = null

        // Later pages chain to the previous page through its autograph; an empty cache leaves it
        // null.
        if (currentPrePage > 1) {
            if (resultCache.size != 0) {
                autograph = resultCache.last().autograph
            }

        }
        val httpRequestParams = HttpRequestParams()
        httpRequestParams.put("image", resultUrl)
                .put("key", qr_code)
                .put("uid", parentId)
                .put("pageNo", currentPrePage)
                .put("token", token)
                .put("studentId", studentId)

        if (currentPrePage > 1) {
            httpRequestParams
                    .put("talkid", taskId)
                    .put("taskDetailId", lid)
        }
        httpRequestParams.put("autograph", autograph)
        // The callback writes into ocrResult; passing cancelHandle lets interruptPage abort this
        // request.
        HttpRequester.postSync("plusapi/ocr/answercard/url", httpRequestParams, object : HttpRequester.RequestCallback {
            override fun onSuccess(data: JSONObject) {
                val stateData: OCR_AnswerScanResponse? = HttpResponseUtil.parseToBean(data.toString(), OCR_AnswerScanResponse::class.java)
                // A parsed response whose code is not OK takes its error code and message from the
                // meta block.
                if (!HttpResponseUtil.responseCodeOK(stateData)) {
                    val meta = HttpResponseUtil.parseMetaOnly(data)
                    ocrResult.state = meta.ecode to meta.emsg
                } else {
                    val stateData = stateData!!
                    val stateDataData = stateData.data

                    if (stateDataData == null) {
                        ocrResult.state = OCRError.E_OTHER_ERROR
                        return
                    }
                    // "questions" 可能是数组，也可能是对象
                    val answerStruct = data.optJSONObject("data")?.let {
                        it.optJSONArray("questions") ?: it.optJSONObject("questions")
                    } ?: return run { ocrResult.state = OCRError.E_OTHER_ERROR }


                    val orcode = stateDataData.orcode
                    val pid = orcode.pid
                    val lid = orcode.lid
                    val pc = orcode.pc
                    val pn = orcode.pn
                    val autograph = stateDataData.autograph
                    val sCountName = stateDataData.countKey
                    val rotateUrl = stateDataData.rotate_url

                    // Only page 1 sets these, so later pages keep pointing at the first page's
                    // task.
                    if (currentPrePage == 1) {
                        taskId = pid
                        this@OCR_OCRImpl.lid = lid
                    }
                    // Companion-level field, so it is shared by every instance and overwritten on
                    // each successful scan.
                    sCountkey = sCountName
                    ocrResult.totalPage = pc
                    ocrResult.page = pn
                    ocrResult.taskId = pid
                    ocrResult.lid = lid
                    ocrResult.answerStruct = answerStruct
                    ocrResult.autograph = autograph
                    // The upload URL is replaced by the server's rotated-image URL.
                    ocrResult.uploadUrl = rotateUrl
                    ocrResult.state = OCRError.E_SUCCESS
                }
            }

            override fun onFailed(err: Throwable?) {
                ocrResult.state = OCRError.E_OTHER_ERROR
            }
        }, cancelHandle)
    }


    /**
     * Submits an uploaded mixed image with the subject; OCROCRImplMixedCommitClosure receives
     * ocrResult to record the reply.
     */
    internal fun mixedCommit(subjectId: String, subjectName: String, ocrResult: OCRResult) {
        if (!checkNetWorkConnectState(ocrResult)) {
            return
        }

        val token = this.token
        val parentId = this.parentId
        val resultUrl = ocrResult.uploadUrl

        val httpRequestParams = HttpRequestParams()
        httpRequestParams
                .put("image", resultUrl)
                .put("token", token)
                .put("uid", parentId)
                .put("subject_id", subjectId)
                .put("subject_name", subjectName)

        HttpRequester.postSync("sapi/plusapi/ocr/topicset_submit",
                httpRequestParams, OCROCRImplMixedCommitClosure(ocrResult), cancelHandle)
    }

    /**
     * Submits an uploaded homework image; width and height fall back to 0 when preBitmap is null.
     */
    internal fun homeworkCommit(homeworkId: String?, ocrResult: OCRResult) {
        if (!checkNetWorkConnectState(ocrResult)) {
            return
        }
        val token = this.token
        val parentId = this.parentId
        val studentId = this.studentId
        val resultUrl = ocrResult.uploadUrl

        val httpRequestParams = HttpRequestParams()
        httpRequestParams
                .put("publishId", homeworkId)
                .put("studentId", studentId)
                .put("token", token)
                .put("uid", parentId)
                .put("answerUrl", resultUrl)
                .put("width", ocrResult.preBitmap?.width ?: 0)
                .put("height", ocrResult.preBitmap?.height ?: 0)

        HttpRequester.postSync("sapi/student/correction_paper/submit_task", httpRequestParams, object : HttpRequester.RequestCallback {
            override fun onSuccess(data: JSONObject) {
                val stateData = HttpResponseUtil.parseToBean(data.toString(), OCR_MixedCommitResponse::class.java)
                if (!HttpResponseUtil.responseCodeOK(stateData)) {
                    val meta = HttpResponseUtil.parseMetaOnly(data)
                    ocrResult.state = meta.ecode to meta.emsg
                } else {
                    ocrResult.state = OCRError.E_SUCCESS
                }
            }

            override fun onFailed(err: Throwable?) {
                ocrResult.state = OCRError.E_OTHER_ERROR
            }
        }, cancelHandle)


    }

    /**
     * Builds a path under the app cache directory only; the file is not created here.
     */
    internal fun getCacheFile(fileName: String): File {
        var file: File? = null
        val context = AppContext.getContext()
        val cacheDir = context.cacheDir
        file = File(cacheDir, fileName)
        return file
    }

    //先存本地，再上传，等待上传回调唤醒
    internal fun uploadPic(file: File, ocrResult: OCRResult) {
        if (!checkNetWorkConnectState(ocrResult)) {
            return
        }
        val tempFilePath = file.absolutePath
        if (!bitmapPretreatment.saveBitmap(ocrResult.preBitmap, tempFilePath)) {
            ocrResult.state = OCRError.E_SAVE_PIC_ERROR
            return
        }
        val uploadPicUploadCallback = OCROCRImplUploadPicUploadCallbackClosure(this, ocrResult, tempFilePath)
        synchronized(mLock) {
            val headers = HashMap<String, String>().apply {
                // Headers come from OkayUser, not from setParams; a null value is sent as an empty
                // string.
                put("uid", OkayUser.getInstance().userId ?: "")
                put("studentId", OkayUser.getInstance().childId ?: "")
                put("token", OkayUser.getInstance().token ?: "")
                put("role", "0")
            }
            // The local file path serves as both the upload tag and the upload path.
            val request = OkayUploadRequest.Builder().baseUrl(UploadManager.baseUrl)
                    .addHeaders(headers)
                    .addCode(-1)
                    .addUploadCallback(uploadPicUploadCallback)
                    .mode(false)
                    .tag(file.absolutePath)
                    .addPath(file.absolutePath)
                    .build()
            okaySmartStorageClient.uploadFile(request)
            (mLock as java.lang.Object).wait()
        }
    }

    internal var mLock = Any()

    /**
     * Returns the same OCRResult it was given; when no QR key is found it sets E_QR_NONE and
     * leaves preBitmap and qrKey unset.
     */
    internal fun preBitmap(bitmapOrigin: Bitmap, ocrResult: OCRResult): OCRResult {
        val result = bitmapPretreatment.imagePretreatment(bitmapOrigin, true)
        val bitmap = result.bitmap
        val qr_code = result.qr_code

        if (qr_code.isNullOrEmpty()) {
            Log.e(TAG, "二维码识别失败")
            ocrResult.state = OCRError.E_QR_NONE
            return ocrResult
        }
        // Size in megabytes, for example 4,194,304 bytes gives 4.0M.
        Log.e(TAG, "预处理之后 bitmap      -> width:${bitmap.width} height:${bitmap.height} size:${bitmap.byteCount / 1024f / 1024}M")
        ocrResult.preBitmap = bitmap
        ocrResult.qrKey = qr_code
        Log.e(TAG, "qr: $qr_code")
        return ocrResult
    }


    /**
     * When an interrupt for this page is pending, it resets both markers to -1 so the interrupt is
     * handled once, then calls quit.
     */
    internal fun checkSafeQuit(page: Int, ocrWorkListener: OCRAnswerListener, quit: () -> Unit) {

        if (interruptPage == page) {
            "安全退出 interruptPage${interruptPage}".also {
                Log.e(TAG, it)
                interruptPage = -1
                currentPreProcessPage = -1
            }
            quit()
        }
    }

    /**
     * Checks for an interrupt before and after run and returns run's duration in milliseconds from
     * the monotonic elapsedRealtime clock. Because the first check clears interruptPage, the
     * second check fires only for an interrupt that arrives during run.
     */
    internal fun safeRun(page: Int, ocrWorkListener: OCRAnswerListener, quit: () -> Unit, run: () -> Unit): Long {

        if (interruptPage == page) {
            "安全退出 interruptPage${interruptPage}".also {
                Log.e(TAG, it)
                interruptPage = -1
                currentPreProcessPage = -1
            }
            quit()
        }
        val tick = SystemClock.elapsedRealtime()
        run()
        val cost = SystemClock.elapsedRealtime() - tick
        if (interruptPage == page) {
            "安全退出 interruptPage${interruptPage}".also {
                Log.e(TAG, it)
                interruptPage = -1
                currentPreProcessPage = -1
            }
            quit()
        }
        return cost
    }

    /**
     * True once the page is no longer the current one; after a safe quit sets
     * currentPreProcessPage to -1, every page reads as interrupted.
     */
    internal fun isInterrupt(page: Int): Boolean {
        return page != currentPreProcessPage
    }

    /**
     * Returns false when idle. Otherwise it records the page and cancels the shared handle, which
     * aborts the in-flight request whatever page it belongs to.
     */
    override fun interruptPage(page: Int): Boolean {
        if (currentPreProcessPage == -1) {
            return false
        }
        this.interruptPage = page
        cancelHandle.cancel()
        return true
    }


    override fun getProcessedPageSize(): Int {
        return resultCache.size
    }

    override fun setBitmapConfigForPreview(scale: Float, cameraRectOffsetYWithPreview: Float, previewWidth: Float) {
        needScaleBitmap = true
        this.cameraRectScaleWithPreview = scale
        this.cameraRectOffsetYWithPreview = cameraRectOffsetYWithPreview
        this.previewWidth = previewWidth
    }

    /**
     * Returns a copy, so the caller's list is unaffected by later changes to the cache.
     */
    override fun getAll(): MutableList<OCRResult> {
        return resultCache.toMutableList()
    }

    /**
     * Runs on the worker thread. It recycles cached and last-kept bitmaps, deletes temp files, and
     * resets page and task state.
     */
    override fun clear() {
        workSyncOnWorkerThread {
            for (result in resultCache) {
                result.preBitmap?.recycle()
                result.tempFilePath?.let {
                    File(it).apply {
                        if (exists()) delete()
                    }
                }
            }
            resultCache.clear()
            taskId = null
            lid = null

            lastMixedBitmap?.recycle()
            lastMixedBitmap = null
            lastMixedBitmapUploadUrl = null

            lastHomeWorkBitmap?.recycle()
            lastHomeWorkBitmap = null
            lastHomeWorkBitmapUploadUrl = null

            currentPreProcessPage = -1
        }
    }


    override fun setParams(token: String?, parentId: String?, studentId: String?, studentName: String?) {
        this.token = token
        this.parentId = parentId
        this.studentId = studentId
        this.studentName = studentName
    }

    internal fun runOnUIThread(run: () -> Unit) {
        workScheduler.runOnUIThread(run)
    }

    /**
     * Every public operation goes through this one scheduler.
     */
    private fun workSyncOnWorkerThread(run: () -> Unit) {
        workScheduler.workSyncOnWorkerThread(OCROCRImplWorkSyncOnWorkerThreadClosure, run)
    }

    private fun testSuccess(ocrResult: OCRResult) {
        //构造成功状态
        val totalPage = 7
        // An empty cache yields 1, and otherwise the next index after the cache, for example 2
        // cached results give page 3.
        val pageIndex: Int = if (resultCache.isEmpty()) 1 else resultCache.size + 1
        ocrResult.totalPage = totalPage
        ocrResult.page = pageIndex
        ocrResult.taskId = 666
        ocrResult.lid = 1
        ocrResult.answerStruct = Any()
        ocrResult.autograph = ""
        ocrResult.state = OCRError.E_SUCCESS
    }

    /**
     * When offline, sets the E_OTHER_ERROR code with a custom message and returns false, so the
     * calling helper returns before any request.
     */
    fun checkNetWorkConnectState(ocrResult: OCRResult): Boolean {
        val networkConnected = AppUtil.isNetworkConnected()
        if (!networkConnected) {
            ocrResult.state = OCRError.E_OTHER_ERROR.first to "网络不给力"
        }
        return networkConnected
    }

    /**
     * Releases pretreatment resources and upload parameters; cached results stay until clear.
     */
    override fun destory() {
        bitmapPretreatment.clear()
        uploadParams?.clear()
        uploadParams = null
    }

    companion object {
        const val TAG = "OCR_OCRImpl"
        const val EXT_BITMAP_ORIGIN = "bitmap_origin"
        const val QR_KEY = "okayapp_ocr_qc"

        /**
         * Static, so the count key is shared across all instances.
         */
        internal var sCountkey: String? = null

        private val sBaseRatio = 0.75f
    }
}
