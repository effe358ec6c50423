/*
 * Builds a POST with the user's uid, token and page number, sends it through HttpRequester, and
 * turns the reply into one of two callbacks: the page's items or an error message.
 */
package com.lorvavik.jx.observatory.model

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.observatory.entity.ObserMainListResp
import com.lorvavik.jx.observatory.urls.ObserUrls
import org.json.JSONObject

/**
 * Loads the pages of the observatory main list (the expert talks) for the signed-in user.
 */
class ObserDataLoader {

    /**
     * A page is delivered as its list (empty when the server sends none); a failed request or an
     * error code from the server is delivered as the message to show, null when there is none.
     * A cancelled request calls neither.
     */
    fun loadMainList(
        page: Int,
        onError: (String?) -> Unit,
        onSuccess: (List<ObserMainListResp.Data>) -> Unit,
        cancelHandle: HttpRequester.CancelHandle?
    ) {
        val params = HttpRequestParams().apply {
            // A missing user id or token is sent as the empty string rather than left out.
            putParam("uid", OkayUser.getInstance().userId ?: "")
            putParam("token", OkayUser.getInstance().token ?: "")
            putParam("page", page)
        }
        HttpRequester.postV2(ObserUrls.obser_main_list, params, object : HttpRequester.RequestCallbackV2 {
            override fun onSuccess(body: JSONObject) {
                val resp = HttpResponseUtil.parseToBean(body.toString(), ObserMainListResp::class.java)
                if (HttpResponseUtil.responseCodeOK(resp)) {
                    // A success code with no data or no list still calls onSuccess, with an empty
                    // list.
                    onSuccess(resp.data?.list ?: emptyList())
                } else {
                    // The message is read from the body's meta part alone, and it may be null.
                    onError(HttpResponseUtil.parseMetaOnly(body).emsg)
                }
            }

            override fun onFailed(e: Throwable?) {
                // A failure without an exception gives onError(null).
                onError(e?.message)
            }

            override fun onCancel() {
            }
        }, cancelHandle)
    }
}
