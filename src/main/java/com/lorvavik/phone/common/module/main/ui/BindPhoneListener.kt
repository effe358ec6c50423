/*
 * Callbacks reporting whether phone binding was cancelled or completed.
 */
package com.lorvavik.phone.common.module.main.ui

interface BindPhoneListener {
    fun onBindPhoneCancel()
    fun onBindPhoneDone()
}
