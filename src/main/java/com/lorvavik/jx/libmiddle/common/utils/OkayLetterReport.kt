package com.lorvavik.jx.libmiddle.common.utils

import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject

object OkayLetterReport {
    /**
     * Sends a share report for one talk and ignores the result either way. Token and uid come from
     * the current user at call time.
     */
    fun reportShare(talk_id: Int, share_type: Int) {
        val params = RequestParams()
        params.put("token", OkayUser.getInstance().token)
        params.put("uid", OkayUser.getInstance().userId)
        params.put("talk_id", talk_id)
        params.put("share_type", share_type)
        HttpTask.getInstance()
            .post(
                Urls.BASE_URL,
                "sapi/plusapi/expert/talk_share_report",
                params,
                object : BaseHttpCallListener() {
                    override fun onSuccess(jsonObject: JSONObject?) {

                    }

                    override fun onFailed(requestError: RequestError?) {

                    }

                })
    }
}
