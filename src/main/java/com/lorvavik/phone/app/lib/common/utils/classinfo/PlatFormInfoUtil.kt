/*
 * Requests the grade list from the platform config endpoint and passes the outcome to callbacks.
 * getGradeInfoByType copies the list out of a response that has already been parsed.
 */
package com.lorvavik.phone.app.lib.common.utils.classinfo

import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpPost
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpPostEntity

/**
 *    Desc: 年级信息帮助类
 */
object PlatFormInfoUtil {

    /**
     *    获取年级列表，[type] 未参与筛选
     */
    fun getGradeInfoByType(response: PlatFormGradeInfoResponse, type: Int): MutableList<GetGradeInfoResponse.DataEntity> {
        // A fresh list is built on each call, so callers can change it without altering
        // response.data.list. The type argument is never read.
        val dataList: MutableList<GetGradeInfoResponse.DataEntity> = mutableListOf()
        val list: MutableList<GetGradeInfoResponse.DataEntity> = response.data.list
        dataList.clear()
        dataList.addAll(list)
        return dataList
    }

    /**
     * 获取年级配置信息
     * [success] 获取成功 返回 成功列表
     * [failed] 获取失败 返回 msg + code
     */
    fun requestClassInfo(success: (List<@JvmSuppressWildcards GetGradeInfoResponse.DataEntity>) -> Unit, failed: (String, Int?) -> Unit) {
        val url = OkayUrls.getBaseHost() + "ok-student-middle/sapi/platform/app_config/org_stage_grade"
        OkayHttpPost()
        // The request is sent with an empty params block, and the body is parsed into
        // PlatFormGradeInfoResponse.
        OkayHttpPostEntity(url, PlatFormGradeInfoResponse::class.java)
            .params { }
            .onSuccess { resp ->
                // 校验code
                if(resp.meta?.ecode != 0){
                    // A nonzero ecode is reported with the server's message and code before the
                    // data is checked.
                    failed(resp?.meta!!.emsg!!, resp?.meta!!.ecode!!)
                    return@onSuccess
                }

                // 校验数据
                if(resp.data == null || resp.data!!.list.isNullOrEmpty()){
                    // A zero code with missing or empty data still counts as a failure, and an
                    // empty message is passed when emsg is null.
                    failed(resp?.meta?.emsg ?: "", resp?.meta?.ecode)
                    return@onSuccess
                }

                success(resp.data.list)
            }
            .onFailed { msg, ecode ->
                failed(msg, ecode)
            }
            .request()
    }

}
