/*
 * Repository contract for loading the main screen data and unbinding the phone. Each call reports
 * either a code and message to onFail or a result to onSuccess.
 */
package com.lorvavik.phone.common.module.demo.repository

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.module.demo.data.bean.MainInfoHttpResponse

interface IMinRepository : IRepository {

    //失败之后调用onFail，成功则调用onSuccess
    fun getMainContent(onFail: (code: Int, message: String) -> Unit, onSuccess: (MainInfoHttpResponse.Data) -> Unit)

    fun unbindPhone(onFail: (code: Int, message: String) -> Unit, onSuccess: () -> Unit)
}
