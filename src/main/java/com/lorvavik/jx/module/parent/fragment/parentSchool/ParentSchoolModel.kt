/*
 * Fetches parent-school screen data from the server and keeps per-user local copies of the home
 * page responses. Each loader builds RequestParams, mostly with the current user's token and uid
 * from OkayUser, posts to a path under Urls.BASE_URL, and passes the parsed response to a
 * callback. The two home page loaders return their HttpCall so the presenter can register it for
 * cancellation, and on failure they pass an error response built by makeErrorResp. The comment,
 * topic and talk loaders return nothing and pass null on failure. Cache keys join a prefix with
 * the user id, so cached pages are kept apart per user.
 */
package com.lorvavik.jx.module.parent.fragment.parentSchool

import com.lorvavik.jx.core.utils.LocalCache
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.jx.libmiddle.common.http.HttpCall
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject

class ParentSchoolModel : BaseMvpModel() {

    /**
     * Stores the home page topics response under a key for the current user; the presenter calls
     * this after each successful body load.
     */
    fun saveBodyCache(data: ParentSchoolBodyResp){
        LocalCache.save("ps_cache_body_"+ OkayUser.getInstance().userId,data)
    }

    /**
     * Reads back the body stored for the current user; the result is nullable, and the presenter
     * treats null as having no cache.
     */
    fun getBodyCache(): ParentSchoolBodyResp? =
        LocalCache.get("ps_cache_body_"+OkayUser.getInstance().userId,ParentSchoolBodyResp::class.java)

    fun saveHeadCache(data: ParentSchoolHeadResp) {}

    /**
     * Reads the banner response kept under the head prefix for the current user; the presenter
     * uses it when the fresh banner list has no entries.
     */
    fun getHeadCache(): ParentSchoolHeadResp?{
        return LocalCache.get("ps_cache_head_"+OkayUser.getInstance().userId,ParentSchoolHeadResp::class.java)
    }

    /**
     * Always asks for the first page, because page_no is fixed at 1 and no paging value is taken.
     */
    fun loadHomePageBodyDataFromServer(callback: (resp: ParentSchoolBodyResp?) -> Unit): HttpCall {
        val params = RequestParams().apply {
            putParam("page_no", 1)
            OkayUser.getInstance().apply {
                putParam("token", token)
                putParam("uid", userId)
            }
        }
        // The returned call is meant for model.addCall, so cancleCall can stop it.
        return HttpTask.getInstance()
                .post(Urls.BASE_URL, "plusapi/expert/topics",params, object : BaseHttpCallListener(){
                    override fun onSuccess(jsonObject: JSONObject?) {
                        callback(parseObject(jsonObject, ParentSchoolBodyResp::class.java))
                    }
                    override fun onFailed(requestError: RequestError?) {
                        // A failure still yields a response object built from the error, so the
                        // presenter can read its message instead of getting null.
                        callback(makeErrorResp(requestError, ParentSchoolBodyResp::class.java))
                    }
                })
    }

    /**
     * Requests the PARENT_SCHOOL_BANNER entries; unlike the other loaders it sends the uid without
     * the token.
     */
    fun loadHomePageHeadDataFromServer(callback: (resp: ParentSchoolHeadResp?) -> Unit): HttpCall {
        val params = RequestParams().apply {
            putParam("uid", OkayUser.getInstance().userId)
            putParam("type", "PARENT_SCHOOL_BANNER")
        }
        return HttpTask.getInstance()
                .post(Urls.BASE_URL, Urls.getInstance().URL_AD_GETBANNER,params,object :BaseHttpCallListener(){
                    override fun onSuccess(jsonObject: JSONObject?) {
                        callback(parseObject(jsonObject,ParentSchoolHeadResp::class.java))
                    }
                    override fun onFailed(requestError: RequestError?) {
                        callback(makeErrorResp(requestError, ParentSchoolHeadResp::class.java))
                    }
                })
    }

    /**
     * Loads the comments for one talk; the call is not returned, so it cannot be registered with
     * addCall.
     */
    fun loadCommentList(id: String , callback: (resp: TalkCommentResp?) -> Unit){
        val params = RequestParams().apply {
            OkayUser.getInstance().apply {
                putParam("token", token)
                putParam("uid", userId)
            }
            putParam("talk_id", id)
        }
        HttpTask.getInstance().post(Urls.BASE_URL,"plusapi/witch/commentlist",params,object :BaseHttpCallListener(){
            override fun onSuccess(jsonObject: JSONObject?) {
                callback(parseObject(jsonObject,TalkCommentResp::class.java))
            }
            override fun onFailed(requestError: RequestError?) {
                // On failure the callback gets null, which carries no error message.
                callback(null)
            }
        })
    }

    /**
     * 加载话题完整数据接口
     */
    fun loadTopicFullData(topicID: String, callback: (TopicDetailResp?) -> Unit) {
        val params = RequestParams().apply {
            OkayUser.getInstance().apply {
                putParam("token", token)
                putParam("uid", userId)
            }
            put("topic_id", topicID)
        }
        HttpTask.getInstance().post(Urls.BASE_URL,"plusapi/expert/talks",params,
                object : BaseHttpCallListener() {
                    override fun onSuccess(jsonObject: JSONObject?) {
                        callback(parseObject(jsonObject, TopicDetailResp::class.java))
                    }

                    override fun onFailed(requestError: RequestError?) {
                        callback(null)
                    }
                })
    }

    /**
     * 获取课程简介
     */
    fun loadTopicIntroduceData(topicID: String, callback: (ParentSchoolTopicIntroduceResp?) -> Unit) {
        val params = RequestParams().apply {
            OkayUser.getInstance().apply {
                putParam("token", token)
                putParam("uid", userId)
            }
            put("topic_id", topicID)
        }
        HttpTask.getInstance().post(Urls.BASE_URL,"plusapi/expert/topicdetail",params ,
                object : BaseHttpCallListener() {
                    override fun onSuccess(jsonObject: JSONObject?) {
                        callback(parseObject(jsonObject, ParentSchoolTopicIntroduceResp::class.java))
                    }

                    override fun onFailed(requestError: RequestError?) {
                        callback(null)
                    }
                })
    }

    /**
     * Loads one talk's detail by talk_id; on failure the callback gets null, as in the other
     * detail loaders.
     */
    fun loadTalkDetailData(talkID: String, callback: (ParentSchoolTalkDetailResp?) -> Unit) {
        val params = RequestParams().apply {
            OkayUser.getInstance().apply {
                putParam("token", token)
                putParam("uid", userId)
            }
            putParam("talk_id", talkID)
        }
       HttpTask.getInstance().post(Urls.BASE_URL,"plusapi/expert/talkdetail",params,
                object : BaseHttpCallListener() {
                    override fun onSuccess(jsonObject: JSONObject?) {
                        callback(parseObject(jsonObject, ParentSchoolTalkDetailResp::class.java))
                    }

                    override fun onFailed(requestError: RequestError?) {
                        callback(null)
                    }
                })
    }
}
