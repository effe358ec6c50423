/*
 * Applies a status bar colour to a fixed set of activities as each one is created, using
 * StatusBarUtil.makeStatusBarColor, and leaves all other activities alone. Every other lifecycle
 * callback is empty, so the class only acts once it is registered with an Application and an
 * activity reaches onActivityCreated.
 */
package com.lorvavik.jx.libmiddle.common.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lorvavik.jx.libmiddle.common.utils.StatusBarUtil
import com.lorvavik.jx.ocr.view.OcrClapRecordDetailActivity
import com.lorvavik.jx.ocr.view.OcrJkRecordDetailActivity
import com.lorvavik.jx.ocr.view.OcrJkRecordThumbnailImageListActivity
import com.lorvavik.jx.ocr.view.OcrRecordActivity

class ActivityLifecycleManager :Application.ActivityLifecycleCallbacks{

    //需要设置状态栏颜色的页面
    private val mActivityList:ArrayList<Class<*>> by lazy {
        // The list is built on first access, which is the first onActivityCreated, and then reused
        // for every later activity.
        val arrayList = ArrayList<Class<*>>()
        arrayList.add(OcrClapRecordDetailActivity::class.java)
        arrayList.add(OcrJkRecordDetailActivity::class.java)
        arrayList.add(OcrRecordActivity::class.java)
        arrayList.add(OcrJkRecordThumbnailImageListActivity::class.java)
        arrayList
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The check compares exact runtime classes, so a subclass of a listed activity gets no
        // status bar colour.
        if(mActivityList.contains(activity.javaClass)){
            StatusBarUtil.makeStatusBarColor(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }
}
