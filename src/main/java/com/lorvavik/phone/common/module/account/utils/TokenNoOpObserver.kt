/*
 * Ignores every token value; registered forever so the token mediator stays active.
 */
package com.lorvavik.phone.common.module.account.utils

import androidx.lifecycle.Observer

internal object TokenNoOpObserver : Observer<String> {

    override fun onChanged(value: String?) {
        // do nothing.
    }

}
