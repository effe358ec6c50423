/*
 * Shows a student's knowledge-point web page and connects it to printing. notifyH5Print sends the
 * page the question id and print type, shows a loading state and starts a 15-second timeout job.
 * The page replies with message 5012, and the handler passes that data to
 * KnowledgePointSujectPrintHelper.dataNotify. The listener this fragment registers with that
 * helper in init acts only while countDownJob is active: it cancels the timeout, saves the image
 * data and opens PrintDetailsActivity. The listener is removed in onDestroyView.
 */
package com.lorvavik.phone.student.module.find.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.mirror.KnowledgePointSujectPrintHelper
import com.lorvavik.phone.app.lib.common.mirror.PrintBase64DataListener
import com.lorvavik.phone.app.lib.common.web.BaseWebFragment
import com.lorvavik.phone.app.lib.common.web.JSMessageReceiver
import com.lorvavik.phone.app.lib.common.web.WebViewHandler
import com.lorvavik.phone.common.android.ext.gone
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.student.module.find.WrongQuestionPrintHelper
import com.lorvavik.phone.student.module.find.ui.activity.printer.PrintDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class StudentKnowledgePointFragment : BaseWebFragment() {

    var url: String? = null
    var questionId: Long? = null
    var color: Int? = null

    private var countDownJob: Job? = null

    /** The print-data listener this page's view registered, removed again with the view. */
    private var base64DataListener: PrintBase64DataListener? = null


    override val uid: Long?
        get() {
            // Read from AccountBridge on every access, so it is null whenever no student uid is
            // available.
            return AccountBridge.getStudentUid()?.toLong()
        }

    override val role: Int?
        get() {
            return Role.STUDENT.webSymbol
        }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Missing arguments fall back to "", 0 and -1, the same defaults createInstance writes.
        url = arguments?.getString("url") ?: ""
        questionId = arguments?.getLong("questionId") ?: 0
        color = arguments?.getInt("color") ?: -1
        loadFirstUrl(url!!)
        binding.titleContainer.gone()
        // Must run before the page can print, otherwise its 5012 replies would never reach the
        // helper or the listener below.
        initPrintWebHandler()
        KnowledgePointSujectPrintHelper.registerBase64DataListener(object : PrintBase64DataListener {
            override fun dataNotify(data: String?) {
                // Every question page listens: only the page whose print was asked (its 15-second
                // timeout still running) answers, so one print opens one print-detail screen. Any
                // data arrival, even empty, cancels that timeout first, so the timeout's failure
                // toast cannot follow this listener's result.
                if (countDownJob?.isActive != true) return
                countDownJob?.cancel()
                mHolder?.showLoadSuccess()
                updateHolderWrapView()
                if (data.isNullOrEmpty()) {
                    toast("加载出现问题,请重试")
                    return
                }
                // 去掉 Data-URL 前缀，保存 Base64 数据后打开打印详情页
                val base64 = data.replaceFirst("data:image/png;base64,","").trim()
                try {
                    WrongQuestionPrintHelper.updateBase64Data(base64)
                    PrintDetailsActivity.openThis(lifecycleActivity ?: requireActivity(), base64)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }.also { base64DataListener = it })
    }

    override fun onDestroyView() {
        // Unregistering before super lets the helper stop calling a listener whose view is gone.
        KnowledgePointSujectPrintHelper.unRegisterBase64DataListener(base64DataListener)
        super.onDestroyView()
    }

    // 用于 开启打印模式后 第三方接收到数据给予通知的观察入口
    fun initPrintWebHandler(){
        jsMessageReceiver
            .addHandler(object : JSMessageReceiver.Handler {

                override fun handleMessage(
                    webViewHandler: WebViewHandler,
                    msgID: Int?,
                    data: String?,
                    extra: String?
                ): Boolean {
                    when (msgID) {
                        // 知识点打印
                        5012 -> {
                            // Returning true marks the message as handled. Every other id returns
                            // false and is left to other handlers.
                            KnowledgePointSujectPrintHelper.dataNotify(data)
                            return true
                        }
                        else -> return false
                    }
                }
            })
    }

    /**
     * 通知H5 开启打印
     */
    fun notifyH5Print(type: Int){
        // Wraps the whole activity so the loading state covers the screen while printing.
        // updateHolderWrapView later rewraps just the web container.
        mHolder = mActivity?.let { Gloading.getDefault()?.wrap(it) }

        val dataJson = JSONObject()
        val result = JSONObject()
        // The page receives {"code":10001,"data":{"id":questionId,"print":type}}, and id is 0 when
        // no question id was passed.
        dataJson.put("id", questionId)
        dataJson.put("print", type)

        result.put("code", 10001)
        result.put("data", dataJson)
        exeJS("onNativeMessage", result.toString())
        showLoading(1001)
        // 15 秒内未收到打印数据则提示失败
        countDownJob = lifecycleScope.launch {
            withContext(Dispatchers.IO){
                var count = 15
                while (count > 0) {
                    delay(1000)
                    count--
                }

                withContext(Dispatchers.Main){
                    showLoadSuccess()
                    updateHolderWrapView()
                    toast("加载出现问题,请重试")
                }
            }
        }

    }

    /**
     * Rewraps the holder around the web container so later loading states cover only the page.
     * Wrap errors are printed and ignored.
     */
    fun updateHolderWrapView(){
        try {
            mHolder = Gloading.getDefault()?.wrap(binding.webContainer)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    @Throws(JSONException::class)
    override fun onProvideCommonParamsJsonToJS(jsonObject: JSONObject) {
        super.onProvideCommonParamsJsonToJS(jsonObject)
        // The page receives an empty string instead of null when there is no uid or token.
        jsonObject.put("uid", uid?.toString() ?: "")
        jsonObject.put("token", AccountBridge.getToken() ?: "")
        if(role != null) {
            jsonObject.put("role", role)
        }
    }

    companion object {
        /**
         * A null questionId is stored as 0 and a null color as -1. A null url is stored as null
         * and turned into "" by init.
         */
        fun createInstance(url : String? = null, questionId : Long?, color: Int? = null): Fragment {
            return StudentKnowledgePointFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putLong("questionId", questionId ?: 0)
                    putInt("color", color ?: -1)
                }
            }
        }
    }
}
