package com.hyphenate.helpdesk.easeui.app

/**
 * Result of a customer-service login.
 */
interface ILoginHelper {
    fun onSuccess()

    fun onError(code: Int, message: String)

    fun onProgress(progress: Int, status: String)
}
