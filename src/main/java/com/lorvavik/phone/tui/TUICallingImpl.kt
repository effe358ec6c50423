/*
 * Process-wide holder of the calling listener: sharedInstance creates the one instance on first
 * call, and setCallingListener replaces the listener that module code reads; null clears it.
 */
package com.lorvavik.phone.tui

import android.annotation.SuppressLint
import android.content.Context

/**
 * The one calling component of the process.
 */
class TUICallingImpl private constructor(context: Context) : TUICalling {

    private val appContext: Context = context.applicationContext

    internal var callingListener: TUICalling.TUICallingListener? = null
        private set

    override fun setCallingListener(listener: TUICalling.TUICallingListener?) {
        callingListener = listener
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TUICallingImpl? = null

        @JvmStatic
        fun sharedInstance(context: Context): TUICallingImpl =
            instance ?: synchronized(this) {
                // Double-checked: the volatile read skips the lock once built, and the second
                // check inside the lock stops two threads each creating one. Later contexts are
                // ignored.
                instance ?: TUICallingImpl(context).also { instance = it }
            }
    }
}
