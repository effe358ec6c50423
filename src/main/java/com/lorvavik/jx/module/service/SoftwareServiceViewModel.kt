/*
 * Fetches the signed-in user's help-service list from the server and exposes it to a UI as
 * LiveData, along with any error text. loadList builds the request from the current user's uid and
 * token plus the caller's device sign, then posts it through HttpRequester. The callback writes
 * either the parsed list into list or a message into errorMessage. Every request is registered
 * with one shared cancel handle, which onCleared cancels so no response lands after the ViewModel
 * is gone. The mutable holders stay private, so observers only ever get read-only LiveData.
 */
package com.lorvavik.jx.module.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.module.service.model.bean.origin.HelpServices

import org.json.JSONObject

class SoftwareServiceViewModel : ViewModel() {

    /**
     * Backing store for list. It has no initial value, so observers receive nothing until the
     * first successful response. Each success replaces the whole list rather than appending to it.
     */
    private val _list = MutableLiveData<List<HelpServices.HelpService>>()
    val list: LiveData<List<HelpServices.HelpService>>
        get() = _list
    /**
     * Backing store for errorMessage. It is created with a non-null initial value, so an observer
     * attaching before any request still receives that string at once and must tell it apart from
     * a real server message.
     */
    private val _errorMessage = MutableLiveData<String>("ViewBinding.toast.null")

    val errorMessage: LiveData<String>
        get() = _errorMessage

    /**
     * One handle shared by every request that loadList starts. Cancelling it in onCleared is what
     * ties request lifetime to the ViewModel's lifetime.
     */
    private val cancelHandler = HttpRequester.CancelHandle()

    /**
     * Each call fires a new request without cancelling earlier ones. If it is called twice
     * quickly, whichever response arrives last decides what list or errorMessage holds. deviceSign
     * defaults to an empty string when the caller has none to send.
     */
    fun loadList(deviceSign: String = "") {
        val params = HttpRequestParams()
        // The uid and token are read from the OkayUser singleton at call time, not cached. A
        // request therefore always carries whichever user is logged in when loadList runs, even if
        // that user changes between calls.
        params.putParam("uid", OkayUser.getInstance().userId)
        params.putParam("token", OkayUser.getInstance().token)
        // The device sign is sent under the key lmm. serviceType and isHighlight are sent as fixed
        // values on every call, so callers cannot change them.
        params.put("lmm", deviceSign)
        params.put("serviceType", 2)
        params.put("isHighlight", 2)
        // The callback below assigns value directly. LiveData only allows that on the main thread,
        // so this code depends on HttpRequester delivering onFailed and onSuccess there.
        HttpRequester.post("sapi/message/help/list", params, object : HttpRequester.RequestCallback {
            override fun onFailed(err: Throwable?) {
                // The message is forwarded as is. When err is null, or has no message, observers
                // receive null instead of text.
                _errorMessage.value = err?.message
            }

            override fun onSuccess(data: JSONObject) {
                // The raw JSON is turned back into a string and parsed into HelpServices. The
                // original JSONObject is kept because the error branch reads it again.
                val response = HttpResponseUtil.parseToBean(data.toString(), HelpServices::class.java)
                // The response code decides the branch. A well-formed body whose code is not OK
                // goes to the error path rather than producing an empty list.
                if (HttpResponseUtil.responseCodeOK(response)) {
                    // A null data object or a null list both become an empty list. So on success,
                    // observers always receive a non-null list they can hand straight to an
                    // adapter.
                    _list.value = response.data?.list ?: emptyList()
                } else {
                    // On a non-OK code the body is re-read for its meta section only. Only emsg is
                    // surfaced, and whatever emsg holds, null included, becomes the new
                    // errorMessage.
                    val meta = HttpResponseUtil.parseMetaOnly(data)
                    _errorMessage.value = meta.emsg
                }
            }
        }, cancelHandler)
    }

    private fun testDataa(): List<HelpServices.HelpService> {

        return listOf(HelpServices.HelpService().also {
            it.name = "就分开发"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "fadsf"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        }, HelpServices.HelpService().also {
            it.name = "发发大水发大水发送"
            it.icon = ""
            it.url = "https://baidu.com"
        })
    }

    override fun onCleared() {
        // Cancelling before super.onCleared stops every request started through loadList from
        // calling back into LiveData that no longer has active observers.
        cancelHandler.cancel()
        super.onCleared()
    }

}
