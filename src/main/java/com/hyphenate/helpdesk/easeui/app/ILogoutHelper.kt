package com.hyphenate.helpdesk.easeui.app

/**
 * Result of a customer-service logout.
 */
interface ILogoutHelper {
    fun onSuccess()

    fun onError(code: Int, error: String)

    fun onProgress(progress: Int, status: String)
}
