/*
 * Binds a phone number through the remote client and copies it into the local cache, so the cache
 * changes only after the bind succeeds.
 */
package com.lorvavik.phone.common.module.demo.repository

import com.lorvavik.phone.common.module.demo.data.local.LocalCache
import com.lorvavik.phone.common.module.demo.data.remote.Http

class BindPhoneRepository(
    private val local: LocalCache,
    private val http: Http,
) : IBindPhoneRepository{
    override fun bindPhone(phone: String, onFail: (code: Int, message: String) -> Unit, onSuccess: () -> Unit) {
        // A null failure message is passed to onFail as an empty string.
        http.bindPhone(phone, { code, message -> onFail(code, message.orEmpty()) }) {
            local.savePhone(phone)
            onSuccess()
        }
    }

    /**
     * Clears the cached phone and reports success at once, with no remote call, so onFail is never
     * called.
     */
    override fun unbindPhone(onFail: (code: Int, message: String) -> Unit, onSuccess: () -> Unit) {
        //伪解绑
        local.savePhone(null)
        onSuccess()
    }
}
