/*
 * Generic result callback: onSuccess receives the data, and onFailed receives a TUIException.
 */
package com.lorvavik.phone.tuicore

interface TUICallback<T> {
    fun onSuccess(data: T)
    fun onFailed(error: TUIException)
}
