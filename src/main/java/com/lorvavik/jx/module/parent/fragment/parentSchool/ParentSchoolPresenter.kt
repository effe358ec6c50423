/*
 * Drives the parent-school home page by loading the topic body first and then the banner head, and
 * handing both to the view in a single callback. A failed body load falls back to the cached body,
 * which is marked as cache and passed with an error message. If there is no usable cache, the
 * presenter reports an error to the view instead. Results that arrive after clearView are dropped,
 * because every callback runs only while view is set.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import android.text.TextUtils
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.fragment.ParentSchoolView

class ParentSchoolPresenter : BaseMvpPresenter() {

    private var view: ParentSchoolView? = null
    private val model: ParentSchoolModel = ParentSchoolModel()
    fun setView(view: ParentSchoolView?) {
        this.view = view
    }

    fun clearView() {
        this.view = null
    }

    /**
     * Uses the message the model extracts from the response, and falls back to the generic network
     * error string when that message is null or empty.
     */
    private fun getErrorMsgCompat(resp: OkayBaseResponse?): String {
        val errorMsg = model.getResponseErrorMessage(resp)
        return if (!TextUtils.isEmpty(errorMsg)) errorMsg else AppContext.getContext()
                .getString(R.string.data_load_error_net)
    }

    /**
     * 加载数据
     */
    fun loadHomePageData(){
        model.addCall(model.loadHomePageBodyDataFromServer { resp->
            view?.let {
                if (bodyRespExistData(resp)){
                    model.saveBodyCache(resp!!)
                    loadHomePageHeadData(resp, isCache = false, errorMsg = null)
                    return@let
                }

                // A success with an empty topic list still replaces the cache and is shown as
                // fresh data.
                if (model.responseSuccess(resp)){
                    model.saveBodyCache(resp!!)
                    loadHomePageHeadData(resp, isCache = false, errorMsg = null)
                }else{
                    // On failure, a cached body is used only if it has at least one topic; for
                    // example, a cached success with zero topics leads to the error view.
                    val cache = model.getBodyCache()
                    if (bodyRespExistData(cache)){
                        //加载缓存数据
                        loadHomePageHeadData(cache!!,  true, getErrorMsgCompat(resp))
                    }else{
                        //显示缺省图层
                        it.onLoadHomePageDataError(getErrorMsgCompat(resp))
                    }
                }
            }
        })
    }

    /**
     * 判断返回结果是否成功且含有话题数据
     */
    fun bodyRespExistData(resp: ParentSchoolBodyResp?): Boolean =
            model.responseSuccess(resp) && resp?.data?.topics?.size?:0 > 0


    /**
     * Applies the same test as bodyRespExistData to the banner list: the result is true only for a
     * successful response with at least one banner.
     */
    fun headRespExistData(resp: ParentSchoolHeadResp?): Boolean =
            model.responseSuccess(resp) && resp?.data?.banner?.size ?: 0 > 0

    /**
     * 加载头部广告数据
     */
    private fun loadHomePageHeadData(successResp: ParentSchoolBodyResp, isCache: Boolean, errorMsg: String?) {
        // The body is shown only after the banner request finishes, so the view waits on both
        // calls.
        model.addCall(model.loadHomePageHeadDataFromServer { resp: ParentSchoolHeadResp? ->
            view?.let {
                val existData = headRespExistData(resp)
                val usageResp = if (existData) {
                    resp
                    //加载缓存的广告数据
                } else model.getHeadCache()
                // The fourth argument tells the view that the banners are not fresh, whether they
                // came from cache or are null.
                it.onLoadHomePageDataSuccess(successResp, usageResp, isCache, !existData, errorMsg)
                if (existData){
                    model.saveHeadCache(resp!!)
                }
            }
        })
    }

    /**
     * 取消耗时操作
     */
    override fun cancleCall() {
        // Delegates to the model, where both home page requests were registered through addCall.
        model.cancleCall()
    }
}
