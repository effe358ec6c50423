/*
 * Sends two reports to the server: a talk share, and the last-read talk of a topic. Each adds the
 * current user's token and user id to the given ids. It posts them to a fixed path under the base
 * URL through the shared HttpTask. Both success and failure are ignored, so callers get no result
 * and nothing is retried.
 */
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
     * Ids are sent as integers here, while reportLastRead sends its ids as strings.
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
                    // Empty handlers: the response body and any request error are discarded.
                    override fun onSuccess(jsonObject: JSONObject?) {

                    }

                    override fun onFailed(requestError: RequestError?) {

                    }

                })
    }

    /**
     * Tells the server which talk of a topic was read last, so the letter list can mark it; the
     * result is ignored either way.
     */
    fun reportLastRead(topic_id: String, talk_id: String) {
        val params = RequestParams()
        params.put("token", OkayUser.getInstance().token)
        params.put("uid", OkayUser.getInstance().userId)
        params.put("topic_id", topic_id)
        params.put("talk_id", talk_id)
        HttpTask.getInstance()
            .post(
                Urls.BASE_URL,
                "sapi/plusapi/expert/talk_lastread_report",
                params,
                object : BaseHttpCallListener() {
                    override fun onSuccess(jsonObject: JSONObject?) {

                    }

                    override fun onFailed(requestError: RequestError?) {

                    }

                })
    }
}
