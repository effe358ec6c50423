/*
 * Returns the Application that BaseApplication.onCreate stores; earlier calls throw.
 */
package com.lorvavik.phone.common.android

import android.app.Application

fun getApplicationGlobal(): Application = applicationGlobal
