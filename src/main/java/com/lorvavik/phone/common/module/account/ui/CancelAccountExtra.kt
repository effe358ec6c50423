/*
 * Serializable holder for an account cancellation's type, reason text and selected reason ids.
 */
package com.lorvavik.phone.common.module.account.ui

import java.io.Serializable

class CancelAccountExtra : Serializable {
    /**
     * 注销类型
     */
    var type: String? = null

    /**
     * 注销原因
     */
    var reason: String? = null
    var reasonId: Array<Int?>? = null
}
