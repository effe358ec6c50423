/*
 * Declares a callback-based source for the greeting text, plus a synchronous read of the stored
 * phone number.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.common.android_mvvm.IRepository

interface IHelloRepository : IRepository {
    fun getHelloContent(onFail: (Int, String) -> Unit, onSuccess: (String) -> Unit)

    fun getPhone(): String?
}
