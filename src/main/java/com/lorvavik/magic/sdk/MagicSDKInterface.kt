/*
 * Single entry point that wires up the SDK. init stores the application context, restores the
 * saved student id from disk, sets up red points for that student and subscribes one permanent
 * event observer. The observer keeps the red-point count and the persisted student id in step with
 * events from the common event helper. The set methods put host-supplied implementations into
 * shared internal slots, and the get methods return the internal event and red-point helpers.
 */
package com.lorvavik.magic.sdk

import android.content.Context
import android.util.Log

import androidx.lifecycle.Observer

import com.lorvavik.magic.sdk.http.IUrls
import com.lorvavik.magic.sdk.http.MagicHttpDelegate
import com.lorvavik.magic.sdk.http._httpDelegate
import com.lorvavik.magic.sdk.http._urlDelegate
import com.lorvavik.magic.sdk.internal.cache.JKRedPointHelper
import com.lorvavik.magic.sdk.internal.cache.StudentDiskCache
import com.lorvavik.magic.sdk.internal.event.Event
import com.lorvavik.magic.sdk.internal.internalCommonEventHelper
import com.lorvavik.magic.sdk.internal.internalJKRedPointHelper
import com.lorvavik.magic.sdk.internal.internalApplicationContext
import com.lorvavik.magic.sdk.internal.internalClickHelper
import com.lorvavik.magic.sdk.internal.internalLF
import com.lorvavik.magic.sdk.internal.internalNetHelper
import com.lorvavik.magic.sdk.internal.internalPermissionRequester
import com.lorvavik.magic.sdk.internal.internalTF
import com.lorvavik.magic.sdk.internal.internalUploader
import com.lorvavik.magic.sdk.internal.internalViewContainerHelper
import com.lorvavik.magic.sdk.internal.isMock

object MagicSDKInterface {

    /**
     * Assigned only in init, before the observer that uses it is registered, so no event handler
     * can read it while it is unset.
     */
    private lateinit var studentDiskCache: StudentDiskCache
    /**
     * Last known student id; CHANGED_STUDENT events carrying this same id are ignored.
     */
    private var studentId: String? = null

    fun init(context: Context) {
        internalApplicationContext = context
        studentDiskCache = StudentDiskCache(context)

        // The cast requires the internal red-point helper to be a JKRedPointHelper, because
        // per-student setup is only reachable through that type; any other implementation throws
        // ClassCastException here.
        val helper = internalJKRedPointHelper as JKRedPointHelper
        // If no id is saved, studentId stays null and no per-student red point is set up until a
        // change to a different student arrives.
        studentDiskCache.studentId?.let {
            studentId = it
            helper.initRedPointByStudentId(it)
        }
        // Each call to init adds another permanent observer; event types other than the two below
        // are ignored.
        internalCommonEventHelper.observeForeverEvent(Observer<Event> {
            Log.d("MagicSDKInterface", "MagicSDKInterface.init\$observeForeverEvent-> $it")
            when (it.type) {
                Event.Type.NEW_JK_PUSH -> {
                    helper.appendRedPoint()
                }
                Event.Type.CHANGED_STUDENT -> {
                    val changedStudent = it.changedStudent
                    // Example: with "a" stored, an event for "b" saves "b" to disk and reloads red
                    // points for "b"; a second "b" event then does nothing.
                    if (changedStudent != studentId) {
                        studentId = changedStudent
                        studentDiskCache.saveStudentId(changedStudent)
                        helper.initRedPointByStudentId(changedStudent)
                    }
                }
                else -> {}
            }
        })
    }

    fun setMock(mock: Boolean) {
        isMock = mock
    }

    fun setToastFactory(factory: IToastFactory) {
        internalTF = factory
    }

    fun setLoadingFactory(factory: ILoadingFactory) {
        internalLF = factory
    }

    fun setUploaderFactory(factory: IUploaderFactory) {
        internalUploader = factory
    }

    fun setHttpDelegate(delegate: MagicHttpDelegate) {
        _httpDelegate = delegate
    }

    fun setNetHelper(netHelper: INetHelper) {
        internalNetHelper = netHelper
    }

    fun setClickHelper(clickHelper: IClickHelper) {
        internalClickHelper = clickHelper
    }

    fun setViewContainerHelper(viewContainerHelper: IViewContainerHelper) {
        internalViewContainerHelper = viewContainerHelper
    }

    fun setUrls(urls: IUrls) {
        _urlDelegate = urls
    }

    fun setPermissionRequester(permissionRequester: IPermissionRequester) {
        internalPermissionRequester = permissionRequester
    }

    fun getCommonEventHelper(): ICommonEventHelper {
        return internalCommonEventHelper
    }

    fun getJKRedPointHelper(): IJKRedPointHelper {
        return internalJKRedPointHelper
    }
}
