package com.lorvavik.phone.app

import android.app.ActivityManager
import android.os.Process
import com.lorvavik.jx.R
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.log.OKLog
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.Device
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic
import com.lorvavik.jx.module.student.base.StudentAppicationLogic
import com.lorvavik.jx.core.router.Router
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.http.AccountManager
import com.lorvavik.jx.libmiddle.config.NotificationChannelMgr
import com.lorvavik.jx.libmiddle.emhelper_kefu.IKeFuMessageChange
import com.lorvavik.jx.libmiddle.emhelper_kefu.KeFuBridge
import com.lorvavik.jx.libmiddle.initialization.InitializationInstructor
import com.lorvavik.jx.libmiddle.jpush.MessageCenterCache
import com.lorvavik.jx.libmiddle.ocr.MagicOcr
import com.lorvavik.jx.libmiddle.um.UMInitialization
import com.lorvavik.jx.module.parent.player.v2.AudioBottomController
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.app.init.InitExt
import com.lorvavik.phone.app.lib.common.constants.OkayConstants
import com.lorvavik.phone.app.lib.common.init.LibCommonInit
import com.lorvavik.phone.common.android.BaseApplication
import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.privacyprotocol.InitializationChoreographer
import com.lorvavik.phone.common.push.init.CommonPushInit
import com.lorvavik.phone.common.share.ShareParamProvider
import com.lorvavik.phone.common.share.init.CommonShareInit
import com.lorvavik.phone.common.third.wx.init.CommonThirdWXInit
import com.lorvavik.phone.common.utils.init.CommonUtilsInit
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.p2m.core.P2M
import com.p2m.core.launcher.ActivityLauncher
import com.p2m.core.launcher.GlobalLaunchActivityInterceptor
import com.p2m.core.launcher.LaunchActivityInterceptorCallback
import com.p2m.core.log.ILogger
import com.p2m.core.log.Level
import com.lorvavik.ui.resouces.skin.SkinContext

open class BigApp : BaseApplication() {

    /**
     * True only in the process named after the package; if the lookup throws, the process is
     * treated as the main one so initialization still runs.
     */
    private fun isMainApplication(): Boolean {
        try {
            val mPID = Process.myPid()
            var mProcessName: String? = null
            val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val processList: List<ActivityManager.RunningAppProcessInfo?> =
                am.runningAppProcesses as List<ActivityManager.RunningAppProcessInfo?>
            val iterator: Iterator<*> = processList.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next() as ActivityManager.RunningAppProcessInfo
                // If no entry matches this pid, the name stays null and the result is false.
                if (info.pid == mPID) {
                    mProcessName = info.processName
                }
            }
            return packageName == mProcessName
        } catch (e: Exception) {
            return true
        }
    }

    internal var startSystemTime: Long = System.currentTimeMillis()

    override fun onCreate() {
        super.onCreate()
        // Secondary processes skip all app initialization.
        if (!isMainApplication()) return
        // The jx parent and student modules' logics (their application, log-in bus, token-invalid listener) start
        // through the jx router, and the jx screens' log-outs reach the token-invalid listeners, as the older start set
        // them up.
        // First, as the module's start copies its build config (none here) over the application id set below.
        Router.register(ParentApplicationLogic.MODULE_PARENT, ParentApplicationLogic.getInstance())
        Router.register(StudentAppicationLogic.MODULE_STUDENT, StudentAppicationLogic.getInstance())
        Router.init(this)
        AccountManager.getInstance().init(this, object : AccountManager.AccountListener {
            override fun onLoginSuccess() {}
            override fun onLogout(reason: String?) = OkaySystem.getInstance().handleTokenInvalid()
        })
        NotificationChannelMgr.init()
        OkayConstants.getInstance().applicationId = applicationGlobal.packageName

        configP2M()
        initCommonLibraries()

        // A package name ending in ".test" switches the common library into its test mode.
        LibCommonInit.init(this, packageName.endsWith(".test"))

        InitializationChoreographer.init(this)
        // The jx start's components, with the agreement as the choreographer's (JPush is the choreographer's own
        // component, CommonPushInit's JPushInitialization).
        InitializationInstructor.initFirst(this)
        InitializationInstructor.addComponent(UMInitialization())
        InitializationInstructor.preInit(this)
        // The jx parent module's audio player: restores the last play list and progress, and puts the
        // bottom play controller on the pages that hold one.
        AudioPlayManager.initState()
        AudioBottomController.init()
        // This observer is never removed and may fire again whenever the agreement state changes;
        // module init is guarded, but TRTC init runs on every true value.
        ProtocolCache.isAgreedArchive.observable.observeForever { agreedProtocol ->
            InitializationChoreographer.schedule(this, agreedProtocol)
            InitializationInstructor.authorize(this, agreedProtocol)
            if (agreedProtocol) {
                considerInitModules()
                InitExt.initTRTC(this) // 初始化腾讯云TRTC
            }
        }
    }

    private fun initCommonLibraries() {
        // The jx screens (OCR and the older ones) read their context and skin role from these.
        AppContext.setContext(this)
        LibMiddleApplicationLogic.getInstance().init(this)
        SkinContext.context = this
        SkinContext.isRoleStudent = { AccountBridge.getStudentUid() != null }
        // The jx screens route by path and send through the jx HTTP library, as the older Application set them up.
        OkRouter.init(this)
        HttpConfigure.init(this, object : HttpConfigInterface() {
            override fun logPrint(i: Int, tag: String, msg: String) = OKLog.print(tag, msg)
            override fun getChannel(): String? = AppUtil.getChannel()
        })
        HttpRequester.init(Urls.BASE_URL)
        // The jx screens record their events through this log, as the older Application set it up.
        OkayLogPrintManager.setCommonParams(Device.getSysVersion(), "", Device.getUdid(), "")
        OkayLogPrintManager.init(this, Urls.BASE_OKAY_LOG_REPORT_URL, "okayplus")
        CommonUtilsInit.init(this)
        CommonWidgetsInit.init(this, null)
        CommonThirdWXInit.init(this)
        CommonShareInit.init(this, ShareParamProvider {
            R.mipmap.logo
        })
        CommonPushInit.init(this)
        // The magic SDK's helpers and the customer-service SDK with its unread count, as the older start set them.
        MagicOcr.initOrcSDK(this)
        KeFuBridge.initKeFuSdk(this)
        KeFuBridge.registerMessageChange(object : IKeFuMessageChange {
            override fun onMessageChange(unReadCount: Int) {
                MessageCenterCache.kfUnreadCountArchive.value = unReadCount
            }
        })
    }

    private fun configP2M() {
        // P2M log output at every level is routed to logD.
        P2M.config {
            setLogger(object : ILogger {
                override fun log(level: Level, msg: String, throwable: Throwable?) {
                    logD(msg, throwable)
                }
            })
        }
        // Head and tail interceptors both pass every launch straight through.
        P2M.addInterceptorToHead(this, object : GlobalLaunchActivityInterceptor() {
            override fun process(
                activityLauncher: ActivityLauncher<*, *>,
                callback: LaunchActivityInterceptorCallback
            ) {
                callback.onContinue()
            }
        })
        P2M.addInterceptorToTail(this, object : GlobalLaunchActivityInterceptor() {
            override fun process(
                activityLauncher: ActivityLauncher<*, *>,
                callback: LaunchActivityInterceptorCallback
            ) {
                callback.onContinue()
            }
        })
    }

    /**
     * Guards against repeated P2M.init calls when the agreement flag emits true more than once.
     */
    private var initModules = false
    private fun considerInitModules() {
        if (!initModules) {
            initModules = true
            // The jx start's components init once, as the older start ran them.
            InitializationInstructor.init(this)
            P2M.init(this)
        }
    }

}
