package com.lorvavik.phone.common.android

import android.app.Application
import com.lorvavik.phone.common.utils.AppPageRecord

/**
 * 全局Application，在应用创建时最先赋值
 */
lateinit var applicationGlobal: Application

open class BaseApplication : Application() {

    override fun onCreate() {
        applicationGlobal = this
        super.onCreate()
        AppPageRecord.init(this)
    }
}
