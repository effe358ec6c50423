/*
 * Publishes the Application globally first in onCreate, then starts page recording.
 */
package com.lorvavik.phone.common.android

import android.app.Application
import com.lorvavik.phone.common.utils.AppPageRecord

/**
 * 全局Application，在应用创建时最先赋值
 */
lateinit var applicationGlobal: Application

// The jx screens read the application through jx core's BaseApplication.getInstance(), which the older start extended.
open class BaseApplication : com.lorvavik.jx.core.base.BaseApplication() {

    override fun onCreate() {
        // Assigned before super.onCreate so code run from there can already read it.
        applicationGlobal = this
        super.onCreate()
        AppPageRecord.init(this)
    }
}
