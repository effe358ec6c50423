/*
 * Sets up the OCR feature once the module framework reports the module complete. The OCR bridge
 * gets the context, a host provider, a URL set and a push listener. An activity callback tints
 * four OCR screens' status bars white. Account changes are forwarded to the OCR module as student
 * or parent switches. Each URL is rebuilt on every read from the user's current role, so the paths
 * follow account switches.
 */
package com.lorvavik.phone.common.module.magiccamera.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle

import com.lorvavik.jx.ocr.view.OcrClapRecordDetailActivity
import com.lorvavik.jx.ocr.view.OcrJkRecordDetailActivity
import com.lorvavik.jx.ocr.view.OcrJkRecordThumbnailImageListActivity
import com.lorvavik.jx.ocr.view.OcrRecordActivity
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.push.OkayPushManager
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil
import com.lorvavik.phone.ocr.api.http.IOcrUrls
import com.lorvavik.phone.ocr.api.OCRApi
import com.lorvavik.phone.ocr.api.OcrLoginClientType
import com.lorvavik.phone.ocr.bridge.OCRBridge
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.P2M
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister

@ModuleInitializer
class MagicCameraInit : ModuleInit {

    /**
     * Matched by exact class in onActivityCreated, so subclasses of these activities are not
     * tinted; the list is built on first use.
     */
    private val mActivityList: ArrayList<Class<*>> by lazy {
        arrayListOf(
            OcrClapRecordDetailActivity::class.java,
            OcrJkRecordDetailActivity::class.java,
            OcrRecordActivity::class.java,
            OcrJkRecordThumbnailImageListActivity::class.java
        )
    }

    /**
     * Every getter prepends ocrService when read. For example, a student reading fetchNewTaskUrl
     * gets ok-student-middle/sapi/content/magic/notice, while a parent gets
     * plus-okay-middle/sapi/content/magic/notice.
     */
    private val ocrUrls = object : IOcrUrls {
        override val fetchNewTaskUrl: String
            get() = ocrService + "sapi/content/magic/notice"
        override val jkAnalysisResultUrl: String
            get() = ocrService + "sapi/content/teacher_instruct/photo_with_color"
        override val jkDetailUrl: String
            get() = ocrService + "sapi/content/teacher_instruct/detail"
        override val jkRecordUrl: String
            get() = ocrService + "sapi/content/teacher_instruct/history_list"
        override val jkInstructionCommit: String
            get() = ocrService + "sapi/content/teacher_instruct/submit"
        override val jkInstructionList: String
            get() = ocrService + "sapi/content/teacher_instruct/list"
        override val jkInstructionState: String
            get() = ocrService + "sapi/content/teacher_instruct/status"
        override val jkInstructionScan: String
            get() = ocrService + "sapi/content/teacher_instruct/photo_recognition"
        override val jkNoticeMessage: String
            get() = ocrService + "sapi/content/teacher_instruct/notice_carousel"
        override val clapKListUrl: String
            get() = ocrService + "sapi/content/teacher_magic/point_list"
        override val clapRecordUrl: String
            get() = ocrService + "sapi/content/teacher_magic/history_list"
        override val clapDetailUrl: String
            get() = ocrService + "sapi/content/teacher_magic/photo_with_color"
        override val clapScan: String
            get() = ocrService + "sapi/content/teacher_magic/photo_recognition"
        override val clapCommit: String
            get() = ocrService + "sapi/content/teacher_magic/submit"

    }

    /**
     * No tasks are registered; all setup waits for onCompleted.
     */
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {

    }

    /**
     * The bridge and listeners are configured before the account observer starts forwarding
     * switches.
     */
    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        init(context)
        observeEvent(context)
    }


    private fun init(context: Context) {
        // The bridge receives the context before its host provider and URLs are set.
        OCRBridge.init(context)
        OCRBridge.setHostProvider {
            ""
        }
        OCRBridge.setUrls(ocrUrls)

        registerPushMessageListener()

        // If the context is not an Application, the cast yields null and no lifecycle callbacks
        // are registered.
        registerActivityLifecycleCallbacks(context as? Application)
    }

    private fun registerActivityLifecycleCallbacks(context: Application?) {
        context?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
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
                // Tinting happens at creation, so it applies once per activity instance.
                if (mActivityList.contains(activity.javaClass)) {
                    StatusBarUtil.makeStatusBarColor(activity, Color.WHITE)
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }
        })
    }

    private fun observeEvent(context: Context) {
        val event = P2M.eventOf(CommonAccount::class.java)
        // Null user info is ignored. onParent is chained with a safe call, so it runs only when
        // onStudentRequire returns non-null. A parent's childUid may be null, and that null is
        // passed on as the uid.
        event.userInfo.observeForever {
            it ?: return@observeForever
            it.onStudentRequire {
                OCRApi.commonEventHelper.notifySwitchStudent(
                    OcrLoginClientType.STUDENT,
                    it.uid.toString()
                )
            }?.onParent {
                OCRApi.commonEventHelper.notifySwitchStudent(
                    OcrLoginClientType.PARENT,
                    it.childUid?.toString()
                )
            }
        }
    }

    private fun registerPushMessageListener() {
        // The account API is fetched once here and handed to the listener object.
        val commonAccountApi = P2M.apiOf(CommonAccount::class.java)
        OkayPushManager.registerPushMessageListener(MagicCameraInitRegisterPushMessageListenerClosure(commonAccountApi))
    }

    /**
     * Recomputed on every access from the current user info. Student maps to ok-student-middle/,
     * Parent or PT to plus-okay-middle/, and any other value, including null, to an empty prefix.
     */
    private val ocrService: String
        get() {
            val productApi = P2M.apiOf(CommonAccount::class.java)
            val userInfo = productApi.event.userInfo.value

            return if (userInfo is UserInfo.Student) {
                "ok-student-middle/"
            } else if (userInfo is UserInfo.Parent || userInfo is UserInfo.PT) {
                "plus-okay-middle/"
            } else ""
        }

}
