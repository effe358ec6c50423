/*
 * Forwards init, the activity list and the last activity to the phone layer's AppPageRecord. The
 * class look-ups filter that list again on each call, so a result holds only for the moment it is
 * asked. isActivityExist becomes true as soon as one matching activity is open and not finishing;
 * an instance of a subclass of clazz never matches.
 */
package com.lorvavik.jx.core.base

import android.app.Activity
import android.app.Application

/**
 * The older screens' view of the open activities: the phone generation's AppPageRecord, with the look-ups by
 * class that they use.
 */
object AppPageRecord {

    fun init(application: Application) = com.lorvavik.phone.common.utils.AppPageRecord.init(application)

    @JvmStatic
    fun getAll(): List<Activity> = com.lorvavik.phone.common.utils.AppPageRecord.all

    @JvmStatic
    val lastActivity: Activity?
        get() = com.lorvavik.phone.common.utils.AppPageRecord.getLastActivity()

    /** The open, not finishing activities of exactly this class, oldest first. */
    @JvmStatic
    fun getExistsActivities(clazz: Class<*>): List<Activity> =
        getAll().filter { it.javaClass == clazz && !it.isFinishing }

    @JvmStatic
    fun isActivityExist(clazz: Class<*>): Boolean = getExistsActivities(clazz).isNotEmpty()
}
