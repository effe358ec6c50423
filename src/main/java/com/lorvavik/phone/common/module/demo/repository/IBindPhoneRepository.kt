/*
 * Repository contract for binding and unbinding a phone number, with results reported through
 * onFail and onSuccess callbacks.
 */
package com.lorvavik.phone.common.module.demo.repository

import com.lorvavik.phone.common.android_mvvm.IRepository

interface IBindPhoneRepository : IRepository {

    fun bindPhone(phone: String, onFail: (code: Int, message: String) -> Unit, onSuccess: () -> Unit)

    fun unbindPhone(onFail: (code: Int, message: String) -> Unit, onSuccess: () -> Unit)
}
