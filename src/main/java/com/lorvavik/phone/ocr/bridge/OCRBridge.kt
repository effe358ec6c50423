/*
 * Connects the OCR module to its host. init stores the application context, restores the saved
 * student id and keeps the red-point helper in step with events from the common event helper. A
 * student change is saved and reloads red points only when the id differs from the one held in
 * memory. Each call to init registers another forever observer, and this code keeps no reference
 * with which to remove it.
 */
package com.lorvavik.phone.ocr.bridge

import android.content.Context
import androidx.lifecycle.Observer

import com.lorvavik.phone.ocr.api.http.IOcrUrls
import com.lorvavik.phone.ocr.api.internal._ocrUrls
import com.lorvavik.phone.ocr.api.internal.internalApplicationContext
import com.lorvavik.phone.ocr.api.internal.internalCommonEventHelper
import com.lorvavik.phone.ocr.api.internal.internalJKRedPointHelper
import com.lorvavik.phone.ocr.api.internal.cache.JKRedPointHelper
import com.lorvavik.phone.ocr.api.internal.cache.StudentDiskCache
import com.lorvavik.phone.ocr.api.internal.event.Event

object OCRBridge {

    private var studentId: String? = null

    private lateinit var studentDiskCache: StudentDiskCache

    /**
     * It must be set through setHostProvider before it is read, or the read throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var hostProvider: () -> String

    fun init(context: Context) {
        internalApplicationContext = context
        studentDiskCache = StudentDiskCache(context)
        (internalJKRedPointHelper as JKRedPointHelper).let {
            // Only a saved id fills the in-memory studentId and the red points. Without one, both
            // stay unset until a CHANGED_STUDENT event arrives.
            studentDiskCache.studentId?.also { studentId ->
                this.studentId = studentId
                it.initRedPointByStudentId(studentId)
            }
            internalCommonEventHelper.observeForeverEvent(object : Observer<Event> {
                override fun onChanged(t: Event) {
                    // Only NEW_JK_PUSH and CHANGED_STUDENT are handled; JK_RESULT and CLAP_RESULT
                    // events are ignored here.
                    when (t.type) {
                        Event.Type.NEW_JK_PUSH -> {
                            it.appendRedPoint()
                        }
                        Event.Type.CHANGED_STUDENT -> {
                            t.getChangedStudent().also { studentId ->
                                if (this@OCRBridge.studentId != studentId) {
                                    this@OCRBridge.studentId = studentId
                                    studentDiskCache.saveStudentId(studentId)
                                    it.initRedPointByStudentId(studentId)
                                }
                            }
                        }
                        else -> {}
                    }
                }
            })
        }
    }

    fun setHostProvider(hostProvider: () -> String) {
        this.hostProvider = hostProvider
    }

    fun setUrls(ocrUrls: IOcrUrls) {
        _ocrUrls = ocrUrls
    }

}
