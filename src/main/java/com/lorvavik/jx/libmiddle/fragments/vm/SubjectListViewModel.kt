package com.lorvavik.jx.libmiddle.fragments.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvavik.jx.core.http.HttpMeta
import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.fragments.beans.MMSubjectListResp
import org.json.JSONObject

/**
 * The magic mirror's subjects of the current child (the tabs of its main page): a loaded list arrives in
 * subjectListData, a failed load (network or server error) in subjectListError. A cancelled load delivers nothing.
 */
class SubjectListViewModel : ViewModel() {

    val subjectListData = MutableLiveData<MMSubjectListResp.Data>()
    val subjectListError = MutableLiveData<HttpMeta.Meta>()

    private var cancelHandle: HttpRequester.CancelHandle? = null

    fun loadSubjectList() {
        cancelLoading()
        val handle = HttpRequester.CancelHandle()
        cancelHandle = handle
        val params = HttpRequestParams()
        params.putParam("uid", OkayUser.getInstance().userId)
        params.putParam("token", OkayUser.getInstance().token)
        params.putParam("studentId", OkayUser.getInstance().childId)
        HttpRequester.postV2(URL_SUBJECT_LIST, params, object : HttpRequester.RequestCallbackV2 {
            override fun onSuccess(body: JSONObject) {
                val resp = HttpResponseUtil.parseToBean(body.toString(), MMSubjectListResp::class.java)
                if (HttpResponseUtil.responseCodeOK(resp)) {
                    // A success without data is an empty subject list.
                    subjectListData.postValue(resp.data ?: MMSubjectListResp.Data())
                } else {
                    subjectListError.postValue(HttpResponseUtil.parseMetaOnly(body))
                }
            }

            override fun onFailed(e: Throwable?) {
                subjectListError.postValue(HttpMeta.makeNetError().meta)
            }

            override fun onCancel() {
            }
        }, handle)
    }

    /** Stops the load in flight, so neither its data nor its error arrives. */
    fun cancelLoading() {
        cancelHandle?.cancel()
        cancelHandle = null
    }

    override fun onCleared() {
        cancelLoading()
    }

    companion object {
        /** Assumed path of the subject-list endpoint (see KItemDetailModel for its neighbour). */
        const val URL_SUBJECT_LIST = "sapi/content/radar_mirror/subject_list"
    }
}
