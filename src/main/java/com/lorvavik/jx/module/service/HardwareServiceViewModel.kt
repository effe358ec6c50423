/*
 * Fetches a list of help service entries from the backend for the signed-in user and exposes it to
 * the UI through LiveData. loadList builds request parameters from the current OkayUser's userId
 * and token plus an optional device value, posts them, and on reply publishes either the parsed
 * list or an error message. Both outcomes go into private MutableLiveData fields that observers
 * read through read-only LiveData getters. A single cancel handle is shared by every request and
 * cancelled in onCleared, tying network work to the ViewModel's lifecycle. testDataa builds a
 * fixed in-memory list of 64 entries of the same type as a parsed reply.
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

/**
 * Holds no state besides the two LiveData streams and the cancel handle; each loadList reply
 * replaces the list value rather than appending to it.
 */
class HardwareServiceViewModel : ViewModel() {

    /**
     * Backing store for list, written only by loadList's success path; a successful reply with no
     * data or no list writes an empty list rather than null, so observers can treat every received
     * list value as a real list.
     */
    private val _list = MutableLiveData<List<HelpServices.HelpService>>()
    val list: LiveData<List<HelpServices.HelpService>> get() = _list

    /**
     * Starts with a preset string instead of being empty, so an observer that attaches before any
     * request has finished receives this value first and must tell it apart from a real server or
     * network message.
     */
    private val _errorMessage = MutableLiveData<String>("ViewBinding.toast.null")
    val errorMessage: LiveData<String> get() = _errorMessage


    /**
     * One handle serves the whole ViewModel: every request made by loadList is registered with it,
     * and onCleared cancels it, so all requests share a single cancellation point instead of being
     * tracked one by one.
     */
    private val cancelHandler = HttpRequester.CancelHandle()

    /**
     * Returns at once and reports only through list or errorMessage. Calling it again before a
     * reply arrives starts another request on the same handle; whichever reply is handled last
     * sets the visible value.
     */
    fun loadList(deviceSign: String? = null) {

        // uid and token are read from OkayUser at call time, so a request made after the user
        // changes carries the new identity.
        val params = HttpRequestParams()
        params.putParam("uid", OkayUser.getInstance().userId)
        params.putParam("token", OkayUser.getInstance().token)

        // deviceSign defaults to null and is passed through unchanged under the key lmm;
        // serviceType and isHighlight are sent with the same fixed values on every call.
        params.put("lmm", deviceSign)
        params.put("serviceType", 3)
        params.put("isHighlight", 2)

        // The path is relative, and the callback plus the shared cancel handle are passed as the
        // last two arguments.
        HttpRequester.post("sapi/message/help/list", params,
            object : HttpRequester.RequestCallback {
                // A null throwable, or one without a message, publishes null, so errorMessage
                // observers must allow null even though the declared type is String. Assigning
                // value is only allowed on the main thread, which this callback relies on.
                override fun onFailed(err: Throwable?) {
                    _errorMessage.value = err?.message

                }

                // A transport success is not yet a business success: the body is parsed into
                // HelpServices and its response code is checked before the list is published.
                override fun onSuccess(data: JSONObject) {
                    val d = HttpResponseUtil.parseToBean(
                        data.toString(),
                        HelpServices::class.java
                    )
                    // When the code is not OK, the raw JSON is parsed a second time for its meta
                    // block only, and that block's emsg is published as the error instead of
                    // touching the list.
                    if (HttpResponseUtil.responseCodeOK(d)) {
                        // Either d.data or its list being null yields emptyList, so an empty reply
                        // and a missing field look the same to observers.
                        _list.value = d.data?.list ?: emptyList()
                    } else {
                        val meta = HttpResponseUtil.parseMetaOnly(data)
                        _errorMessage.value = meta.emsg
                    }

                }
            }, cancelHandler)
    }

    /**
     * Builds sample entries without any network call. It allocates a 64-slot array of nulls, then
     * assigns slots 0 through 63 one by one, each with its own HelpService instance holding a
     * name, an empty icon and the same url.
     */
    private fun testDataa(): List<HelpServices.HelpService> {
        // The size must be at least the highest filled index plus one: writing list[64] here would
        // throw ArrayIndexOutOfBoundsException, while a larger size would only leave trailing
        // nulls for filterNotNull to drop.
        val list = arrayOfNulls<HelpServices.HelpService>(64)

        // Each entry is a separate object, so changing one item's fields later leaves the other 63
        // untouched.
        val v = HelpServices.HelpService()
        v.name = "就分开发"
        v.icon = ""
        v.url = "https://baidu.com"
        list[0] = v
        val v1 = HelpServices.HelpService()
        v1.name = "fadsf"
        v1.icon = ""
        v1.url = "https://baidu.com"
        list[1] = v1
        val v2 = HelpServices.HelpService()
        v2.name = "发发大水发大水发送"
        v2.icon = ""
        v2.url = "https://baidu.com"
        list[2] = v2
        val v3 = HelpServices.HelpService()
        v3.name = "发发大水发大水发送"
        v3.icon = ""
        v3.url = "https://baidu.com"
        list[3] = v3
        val v4 = HelpServices.HelpService()
        v4.name = "发发大水发大水发送"
        v4.icon = ""
        v4.url = "https://baidu.com"
        list[4] = v4
        val v5 = HelpServices.HelpService()
        v5.name = "发发大水发大水发送"
        v5.icon = ""
        v5.url = "https://baidu.com"
        list[5] = v5
        val v6 = HelpServices.HelpService()
        v6.name = "发发大水发大水发送"
        v6.icon = ""
        v6.url = "https://baidu.com"
        list[6] = v6
        val v7 = HelpServices.HelpService()
        v7.name = "发发大水发大水发送"
        v7.icon = ""
        v7.url = "https://baidu.com"
        list[7] = v7
        val v8 = HelpServices.HelpService()
        v8.name = "发发大水发大水发送"
        v8.icon = ""
        v8.url = "https://baidu.com"
        list[8] = v8
        val v9 = HelpServices.HelpService()
        v9.name = "发发大水发大水发送"
        v9.icon = ""
        v9.url = "https://baidu.com"
        list[9] = v9
        val v10 = HelpServices.HelpService()
        v10.name = "发发大水发大水发送"
        v10.icon = ""
        v10.url = "https://baidu.com"
        list[10] = v10
        val v11 = HelpServices.HelpService()
        v11.name = "发发大水发大水发送"
        v11.icon = ""
        v11.url = "https://baidu.com"
        list[11] = v11
        val v12 = HelpServices.HelpService()
        v12.name = "发发大水发大水发送"
        v12.icon = ""
        v12.url = "https://baidu.com"
        list[12] = v12
        val v13 = HelpServices.HelpService()
        v13.name = "发发大水发大水发送"
        v13.icon = ""
        v13.url = "https://baidu.com"
        list[13] = v13
        val v14 = HelpServices.HelpService()
        v14.name = "发发大水发大水发送"
        v14.icon = ""
        v14.url = "https://baidu.com"
        list[14] = v14
        val v15 = HelpServices.HelpService()
        v15.name = "发发大水发大水发送"
        v15.icon = ""
        v15.url = "https://baidu.com"
        list[15] = v15
        val v16 = HelpServices.HelpService()
        v16.name = "发发大水发大水发送"
        v16.icon = ""
        v16.url = "https://baidu.com"
        list[16] = v16
        val v17 = HelpServices.HelpService()
        v17.name = "发发大水发大水发送"
        v17.icon = ""
        v17.url = "https://baidu.com"
        list[17] = v17
        val v18 = HelpServices.HelpService()
        v18.name = "发发大水发大水发送"
        v18.icon = ""
        v18.url = "https://baidu.com"
        list[18] = v18
        val v19 = HelpServices.HelpService()
        v19.name = "发发大水发大水发送"
        v19.icon = ""
        v19.url = "https://baidu.com"
        list[19] = v19
        val v20 = HelpServices.HelpService()
        v20.name = "发发大水发大水发送"
        v20.icon = ""
        v20.url = "https://baidu.com"
        list[20] = v20
        val v21 = HelpServices.HelpService()
        v21.name = "发发大水发大水发送"
        v21.icon = ""
        v21.url = "https://baidu.com"
        list[21] = v21
        val v22 = HelpServices.HelpService()
        v22.name = "发发大水发大水发送"
        v22.icon = ""
        v22.url = "https://baidu.com"
        list[22] = v22
        val v23 = HelpServices.HelpService()
        v23.name = "发发大水发大水发送"
        v23.icon = ""
        v23.url = "https://baidu.com"
        list[23] = v23
        val v24 = HelpServices.HelpService()
        v24.name = "发发大水发大水发送"
        v24.icon = ""
        v24.url = "https://baidu.com"
        list[24] = v24
        val v25 = HelpServices.HelpService()
        v25.name = "发发大水发大水发送"
        v25.icon = ""
        v25.url = "https://baidu.com"
        list[25] = v25
        val v26 = HelpServices.HelpService()
        v26.name = "发发大水发大水发送"
        v26.icon = ""
        v26.url = "https://baidu.com"
        list[26] = v26
        val v27 = HelpServices.HelpService()
        v27.name = "发发大水发大水发送"
        v27.icon = ""
        v27.url = "https://baidu.com"
        list[27] = v27
        val v28 = HelpServices.HelpService()
        v28.name = "发发大水发大水发送"
        v28.icon = ""
        v28.url = "https://baidu.com"
        list[28] = v28
        val v29 = HelpServices.HelpService()
        v29.name = "发发大水发大水发送"
        v29.icon = ""
        v29.url = "https://baidu.com"
        list[29] = v29
        val v30 = HelpServices.HelpService()
        v30.name = "发发大水发大水发送"
        v30.icon = ""
        v30.url = "https://baidu.com"
        list[30] = v30
        val v31 = HelpServices.HelpService()
        v31.name = "发发大水发大水发送"
        v31.icon = ""
        v31.url = "https://baidu.com"
        list[31] = v31
        val v32 = HelpServices.HelpService()
        v32.name = "发发大水发大水发送"
        v32.icon = ""
        v32.url = "https://baidu.com"
        list[32] = v32
        val v33 = HelpServices.HelpService()
        v33.name = "发发大水发大水发送"
        v33.icon = ""
        v33.url = "https://baidu.com"
        list[33] = v33
        val v34 = HelpServices.HelpService()
        v34.name = "发发大水发大水发送"
        v34.icon = ""
        v34.url = "https://baidu.com"
        list[34] = v34
        val v35 = HelpServices.HelpService()
        v35.name = "发发大水发大水发送"
        v35.icon = ""
        v35.url = "https://baidu.com"
        list[35] = v35
        val v36 = HelpServices.HelpService()
        v36.name = "发发大水发大水发送"
        v36.icon = ""
        v36.url = "https://baidu.com"
        list[36] = v36
        val v37 = HelpServices.HelpService()
        v37.name = "发发大水发大水发送"
        v37.icon = ""
        v37.url = "https://baidu.com"
        list[37] = v37
        val v38 = HelpServices.HelpService()
        v38.name = "发发大水发大水发送"
        v38.icon = ""
        v38.url = "https://baidu.com"
        list[38] = v38
        val v39 = HelpServices.HelpService()
        v39.name = "发发大水发大水发送"
        v39.icon = ""
        v39.url = "https://baidu.com"
        list[39] = v39
        val v40 = HelpServices.HelpService()
        v40.name = "发发大水发大水发送"
        v40.icon = ""
        v40.url = "https://baidu.com"
        list[40] = v40
        val v41 = HelpServices.HelpService()
        v41.name = "发发大水发大水发送"
        v41.icon = ""
        v41.url = "https://baidu.com"
        list[41] = v41
        val v42 = HelpServices.HelpService()
        v42.name = "发发大水发大水发送"
        v42.icon = ""
        v42.url = "https://baidu.com"
        list[42] = v42
        val v43 = HelpServices.HelpService()
        v43.name = "发发大水发大水发送"
        v43.icon = ""
        v43.url = "https://baidu.com"
        list[43] = v43
        val v44 = HelpServices.HelpService()
        v44.name = "发发大水发大水发送"
        v44.icon = ""
        v44.url = "https://baidu.com"
        list[44] = v44
        val v45 = HelpServices.HelpService()
        v45.name = "发发大水发大水发送"
        v45.icon = ""
        v45.url = "https://baidu.com"
        list[45] = v45
        val v46 = HelpServices.HelpService()
        v46.name = "发发大水发大水发送"
        v46.icon = ""
        v46.url = "https://baidu.com"
        list[46] = v46
        val v47 = HelpServices.HelpService()
        v47.name = "发发大水发大水发送"
        v47.icon = ""
        v47.url = "https://baidu.com"
        list[47] = v47

        // Slots continue in order; every index from 0 to 63 is assigned exactly once, so no slot
        // of the array stays null.
        val v48 = HelpServices.HelpService()
        v48.name = "发发大水发大水发送"
        v48.icon = ""
        v48.url = "https://baidu.com"
        list[48] = v48
        val v49 = HelpServices.HelpService()
        v49.name = "发发大水发大水发送"
        v49.icon = ""
        v49.url = "https://baidu.com"
        list[49] = v49
        val v50 = HelpServices.HelpService()
        v50.name = "发发大水发大水发送"
        v50.icon = ""
        v50.url = "https://baidu.com"
        list[50] = v50
        val v51 = HelpServices.HelpService()
        v51.name = "发发大水发大水发送"
        v51.icon = ""
        v51.url = "https://baidu.com"
        list[51] = v51
        val v52 = HelpServices.HelpService()
        v52.name = "发发大水发大水发送"
        v52.icon = ""
        v52.url = "https://baidu.com"
        list[52] = v52
        val v53 = HelpServices.HelpService()
        v53.name = "发发大水发大水发送"
        v53.icon = ""
        v53.url = "https://baidu.com"
        list[53] = v53
        val v54 = HelpServices.HelpService()
        v54.name = "发发大水发大水发送"
        v54.icon = ""
        v54.url = "https://baidu.com"
        list[54] = v54
        val v55 = HelpServices.HelpService()
        v55.name = "发发大水发大水发送"
        v55.icon = ""
        v55.url = "https://baidu.com"
        list[55] = v55
        val v56 = HelpServices.HelpService()
        v56.name = "发发大水发大水发送"
        v56.icon = ""
        v56.url = "https://baidu.com"
        list[56] = v56

        val v57 = HelpServices.HelpService()
        v57.name = "发发大水发大水发送"
        v57.icon = ""
        v57.url = "https://baidu.com"
        list[57] = v57
        val v58 = HelpServices.HelpService()
        v58.name = "发发大水发大水发送"
        v58.icon = ""
        v58.url = "https://baidu.com"
        list[58] = v58
        val v59 = HelpServices.HelpService()
        v59.name = "发发大水发大水发送"
        v59.icon = ""
        v59.url = "https://baidu.com"
        list[59] = v59
        val v60 = HelpServices.HelpService()
        v60.name = "发发大水发大水发送"
        v60.icon = ""
        v60.url = "https://baidu.com"
        list[60] = v60
        val v61 = HelpServices.HelpService()
        v61.name = "发发大水发大水发送"
        v61.icon = ""
        v61.url = "https://baidu.com"
        list[61] = v61

        val v62 = HelpServices.HelpService()
        v62.name = "发发大水发大水发送"
        v62.icon = ""
        v62.url = "https://baidu.com"
        list[62] = v62
        val v63 = HelpServices.HelpService()
        v63.name = "发发大水发大水发送"
        v63.icon = ""
        v63.url = "https://baidu.com"
        list[63] = v63

        // filterNotNull turns the Array<HelpService?> into a List<HelpService>; with all 64 slots
        // filled it keeps all 64 in index order, and any slot left unassigned would be dropped
        // rather than cause a failure.
        return list.filterNotNull()
    }

    /**
     * cancel is called on the handle shared by every loadList request before super.onCleared runs,
     * so the cancellation happens while the ViewModel is being discarded.
     */
    override fun onCleared() {
        cancelHandler.cancel()
        super.onCleared()
    }
}
