/*
 * Repository contract for fetching hello content through callbacks and for reading the saved phone
 * number.
 */
package com.lorvavik.phone.common.module.demo.repository

import com.lorvavik.phone.common.android_mvvm.IRepository

interface IHelloRepository : IRepository {

    //失败之后调用onFail，成功则调用onSuccess
    fun getHelloContent(onFail: (code: Int, message: String) -> Unit, onSuccess: (String) -> Unit)

    //获取本地保存的已绑定手机号
    fun getPhone(): String?

}
