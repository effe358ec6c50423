/*
 * Coordinates playback of one talk at a time on top of OkayAudioManager, and shows a floating
 * AudioPlayCube in every registered FrameLayout while a talk is loaded. A control click starts,
 * pauses, resumes or restarts playback, and the current play info and a single progress entry are
 * kept in local storage. Engine state changes come back through the listener set in init, which
 * notifies the registered play-state listeners and then redraws the cubes. The init block also
 * restores the saved play info and registers activity callbacks that pause playback when an app
 * activity resumes. clearance undoes all of this.
 */
package com.lorvavik.jx.observatory.mgr

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.lorvavik.jx.core.base.AppPageRecord
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.vedioplayer.NiceUtil
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.jx.observatory.R
import com.lorvavik.jx.observatory.entity.OKAudioPlayInfo
import com.lorvavik.jx.observatory.ui.AudioLockScreenActivity
import com.lorvavik.jx.observatory.util.getLocalStorage
import com.lorvavik.jx.observatory.util.isConnectionTypeWifi
import com.lorvavik.jx.observatory.widget.AudioPlayCube
import com.lorvavik.jx.observatory.widget.CircleImageView
import com.lorvavik.ui.resouces.skin.SkinContext
import java.util.WeakHashMap

object OKAudioPlayMgr {

    var flag = 0


    /**
     * Kept in a HashSet, so adding the same lambda instance twice has no effect. Each listener
     * receives the playing URL, the new state and the isDurationReceiving flag from the engine
     * callback in init.
     */
    internal val playStateListeners =
        HashSet<((String?, OkayAudioManager.PlayState, Boolean) -> Unit)>()

    fun registerPlayStateListener(l: ((String?, OkayAudioManager.PlayState, Boolean) -> Unit)): Boolean {
        return playStateListeners.add(l)
    }

    fun unregisterPlayStateListener(l: ((String?, OkayAudioManager.PlayState, Boolean) -> Unit)): Boolean {
        return playStateListeners.remove(l)
    }

    fun getCurrentPlayState(): OkayAudioManager.PlayState {
        return OkayAudioManager.currentPlayState
    }

    fun isPlaying(): Boolean {
        return OkayAudioManager.currentPlayState == OkayAudioManager.PlayState.Playing
    }


    /**
     * A non-null value means cubes should be shown. It is set when a new talk is clicked, restored
     * from storage in init and cleared only by clearance.
     */
    internal var currentPlayData: OKAudioPlayInfo? = null

    fun getCurrentPlayData(): OKAudioPlayInfo? {
        return currentPlayData
    }

    /**
     * 音频播放
     * 音频暂停
     * 音频继续
     * 结束
     */
    fun onControlButtonClick(playInfo: OKAudioPlayInfo) {
        // A different talkId (or no current data) drops the stored progress, saves the new info
        // and starts the new URL from the beginning. It then adds cubes to all registered parents
        // and reports the play.
        if (!isCurrentPlayInfo(playInfo.talkId)) {
            // The progress key holds a single "talkId___position" entry, so the old talk's
            // position is discarded here rather than kept beside the new one.
            deleteLocalPlayProgress()

            currentPlayData = playInfo
            // 保存到本地
            saveLocalPlayInfo(playInfo)

            OkayAudioManager.release()
            OkayAudioManager.start(currentPlayData!!.audioUrl)
            attachAllCubeRegisters()

            reportAudio()

        } else {
            when (OkayAudioManager.currentPlayState) {
                OkayAudioManager.PlayState.Idle -> {

                    // takeIf turns a saved 0 into null, so no start position is passed when
                    // nothing was saved for this talk. For example, stored "42___15000" with
                    // talkId 42 passes 15000, while talkId 7 reads 0 and passes null.
                    var localSavedLastPlayPosition = getLastLocalPlayProgress(playInfo.talkId)
                    OkayAudioManager.start(currentPlayData!!.audioUrl,
                        localSavedLastPlayPosition.takeIf({ it > 0 }))
                    reportAudio()
                }
                // Pausing is the only branch that does not call reportAudio.
                OkayAudioManager.PlayState.Playing -> {
                    OkayAudioManager.pause()
                }
                OkayAudioManager.PlayState.Error -> {
                    var localSavedLastPlayPosition = getLastLocalPlayProgress(playInfo.talkId)
                    OkayAudioManager.start(currentPlayData!!.audioUrl,
                        localSavedLastPlayPosition.takeIf({ it > 0 }))
                    reportAudio()
                }
                // Pause resumes in place without reading the saved position, and Complete restarts
                // the URL with no position.
                OkayAudioManager.PlayState.Pause -> {
                    OkayAudioManager.resume()
                    reportAudio()
                }
                OkayAudioManager.PlayState.Complete -> {
                    OkayAudioManager.start(currentPlayData!!.audioUrl)
                    reportAudio()
                }
            }
        }
        // Runs after every branch, pause included. hasToastNotWifi is only ever set to true, so
        // the mobile-network toast appears at most once while this object lives.
        if (!hasToastNotWifi && !isConnectionTypeWifi()) {
            hasToastNotWifi = true
            ToastUtils.show("您当前处于移动网络，请注意流量消耗")
        }
    }

    /**
     * Parents stay in this set until unregisterCubeParent. Their bottom margins are kept in a
     * WeakHashMap keyed by the view, so attachAllCubeRegisters can reuse them later.
     */
    private val registerLayouts = HashSet<FrameLayout>()
    private val bottomMarginCache = WeakHashMap<View, Int>()

    /**
     * The cube is attached at once only if a talk is loaded. Otherwise attachAllCubeRegisters adds
     * it when a new talk is clicked.
     */
    fun registerCubeParent(parent: FrameLayout, bottomMargin: Int) {
        registerLayouts.add(parent)
        bottomMarginCache[parent] = bottomMargin
        currentPlayData?.let {
            attachCube(parent, bottomMargin)
            notifyCubeUI()
        }
    }

    fun unregisterCubeParent(parent: FrameLayout) {
        registerLayouts.remove(parent)
        detachCube(parent)
    }


    /**
     * currentPlayData is cleared first, so later attachCube or notifyCubeUI calls do nothing. The
     * parents remain registered, so clicking a new talk attaches cubes to them again.
     */
    fun clearance() {
        currentPlayData = null
        registerLayouts.forEach {
            detachCube(it)
        }
        deleteLocalPlayInfo()

        AudioNotificationMgr.cancel()
        deleteLocalPlayProgress()

        OkayAudioManager.release()


        // Also closes every open lock-screen activity, since nothing is left to control.
        val list = AppPageRecord.getExistsActivities(AudioLockScreenActivity::class.java)
        list.forEach {
            (it as AudioLockScreenActivity).finish()
        }


    }


    /**
     * The same id marks the cube in every parent. attachCube checks it so a parent never receives
     * a second cube.
     */
    internal val cubeID: Int = R.id.audioCube

    fun getPlayCube(parent: FrameLayout): AudioPlayCube? {
        return parent.findViewById(cubeID)
    }

    fun pause() {
        OkayAudioManager.pause()
    }

    /**
     * The seek is ignored when no talk is loaded.
     */
    fun seek(position: Long) {

        if (currentPlayData != null) {
            OkayAudioManager.seekTo(position)
        }
    }


    private fun attachAllCubeRegisters() {
        registerLayouts.forEach {
            // A parent with no cached margin is placed with a bottom margin of 0.
            val bottomMargin = bottomMarginCache.get(it) ?: 0
            attachCube(it, bottomMargin)
        }
        notifyCubeUI()
    }

    /**
     * Does nothing without currentPlayData. The cube is aligned to the bottom end, with a 10dp
     * right margin converted by SkinContext.dp2px and the caller's bottom margin.
     */
    private fun attachCube(parent: FrameLayout, bottomMargin: Int) {
        currentPlayData?.run {
            if (parent.findViewById<View>(cubeID) == null) {
                val audioPlayCube = AudioPlayCube(parent.context)
                audioPlayCube.id = cubeID
                val layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.END or Gravity.BOTTOM
                layoutParams.rightMargin = SkinContext.dp2px(10)
                layoutParams.bottomMargin = bottomMargin
                parent.addView(audioPlayCube, layoutParams)
            }
        }
    }

    private fun detachCube(parent: FrameLayout) {
        parent.findViewById<View>(cubeID)?.let {
            parent.removeView(it)
        }
    }

    /**
     * Redraws every attached cube from currentPlayData and the engine state, and rebinds its three
     * shared click listeners. It is called after attaching and on every engine state change.
     */
    internal fun notifyCubeUI() {
        currentPlayData?.let { data ->
            registerLayouts.forEach { layout ->
                layout.findViewById<AudioPlayCube>(cubeID)?.let { cube ->
                    var visibleWithoutAnim =
                        NiceUtil.scanForActivity(cube.context) == AppPageRecord.lastActivity
                    data.talkImg.let(cube::setImage)
                    // Playing sets the play button on and calls controlCloseButton(false) when the
                    // cube is in the last activity or its close button is shown. Every other state
                    // sets the play button off and calls controlCloseButton(true) under the
                    // matching condition.
                    when (OkayAudioManager.currentPlayState) {
                        OkayAudioManager.PlayState.Playing -> {
                            cube.setPlayButtonState(true)
                            if (visibleWithoutAnim || cube.isCloseButtonShown)
                                cube.controlCloseButton(false)

                        }
                        else -> {
                            cube.setPlayButtonState(false)
                            if (visibleWithoutAnim || cube.isPlayButtonShown)
                                cube.controlCloseButton(true)

                        }

                    }

                    cube.findViewById<CircleImageView>(R.id.image)
                        .setOnClickListener(onCubeImageClickListener)
                    cube.findViewById<ImageView>(R.id.playButton)
                        .setOnClickListener(onPlayButtonClickListener)
                    cube.findViewById<ImageView>(R.id.closeButton)
                        .setOnClickListener(onCloseButtonClickListener)

                }
            }
        }
    }


    /**
     * One listener instance is shared by all cubes rather than created per cube.
     */
    private val onCubeImageClickListener: View.OnClickListener = OKAudioPlayMgrOnCubeImageClickListenerClosure


    fun registerProgressListener(l: ((current: Long, total: Long?) -> Unit)): Boolean {
        return progressListeners.add(l)
    }

    fun unRegisterProgressListener(l: ((current: Long, total: Long?) -> Unit)): Boolean {
        return progressListeners.remove(l)
    }

    fun getCurrentPlayPosition(): Long {
        return OkayAudioManager.currentPlayPosition

    }

    /**
     * Returns 0 when no talk is loaded or when the stored progress belongs to another talk.
     */
    fun getLocalSavedLastPlayPosition(): Long {
        return if (currentPlayData == null) 0
        else getLastLocalPlayProgress(currentPlayData!!.talkId)
    }

    /**
     * Weak keys hold one callback per parent view. onActivityDestroyed removes the entries whose
     * view belongs to the destroyed activity. put returns the callback it replaced.
     */
    internal val cubeImageClickListeners = WeakHashMap<View, (() -> Unit)>()

    fun setCubeImageClickListener(parent: FrameLayout, l: (() -> Unit)): (() -> Unit)? {
        return cubeImageClickListeners.put(parent, l)
    }

    internal val progressListeners = HashSet<((current: Long, total: Long?) -> Unit)>()

    private val onPlayButtonClickListener: View.OnClickListener = OKAudioPlayMgrOnPlayButtonClickListenerClosure

    private val onCloseButtonClickListener: View.OnClickListener = OKAudioPlayMgrOnCloseButtonClickListenerClosure


    /**
     * With no current data this is false for every id.
     */
    fun isCurrentPlayInfo(talkID: Int): Boolean {
        return currentPlayData?.talkId == talkID
    }

    private fun saveLocalPlayInfo(playInfo: OKAudioPlayInfo) {
        // Only one play info is stored at a time, as JSON under a fixed key.
        getLocalStorage().save("_audio_play_info_obser_", JSON.toJSONString(playInfo))
    }

    /**
     * A missing, blank or unparseable value yields null, so init starts with no talk instead of
     * throwing.
     */
    private fun getLocalSavedPlayInfo(): OKAudioPlayInfo? {
        val playInfoStr = getLocalStorage().get("_audio_play_info_obser_")
        return try {
            if (playInfoStr.isNullOrBlank()) null
            else JSON.parseObject(playInfoStr!!, OKAudioPlayInfo::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    private fun deleteLocalPlayInfo() {
        getLocalStorage().delete("_audio_play_info_obser_")
    }

    /**
     * For example, talk 42 at position 15000 is stored as "42___15000", replacing any earlier
     * entry.
     */
    internal fun saveLocalPlayProgress(talkId: Int, position: Long) {
        getLocalStorage().save("_audio_play_pro_", "${talkId}___${position}")
    }

    /**
     * A missing key, a different talkId or a malformed value (such as a non-numeric part or no
     * second part, caught by the try) all give 0L.
     */
    private fun getLastLocalPlayProgress(talkId: Int): Long {
        return getLocalStorage().get("_audio_play_pro_")?.run {
            try {
                split("___").run {
                    if (get(0).toInt() == talkId)
                        get(1).toLong()
                    else
                        0L
                }
            } catch (e: Throwable) {
                0L
            }
        } ?: 0L
    }

    internal fun deleteLocalPlayProgress() {
        getLocalStorage().delete("_audio_play_pro_")
    }

    // 是否已提示过当前处于移动网络
    private var hasToastNotWifi = false

    /**
     * Runs on the first access of this object. AppContext.getContext() must be the Application
     * here, or the cast throws.
     */
    init {
        // Order of the callback: listeners first, then cubes. On Error it also toasts and saves
        // the position, so the Error branch of a later click resumes from it.
        OkayAudioManager.playStatusChangedListener = { playingUrl, state, isDurationReceiving ->
            playStateListeners.forEach {
                it.invoke(playingUrl, state, isDurationReceiving)
            }
            notifyCubeUI()

            if (state == OkayAudioManager.PlayState.Error) {
                ToastUtils.show("音频播放失败")
                // 播放失败 记录当前进度
                getCurrentPlayData()?.run {
                    saveLocalPlayProgress(talkId, OkayAudioManager.currentPlayPosition)
                }
            }
        }
        OkayAudioManager.onProgressChangedListener = OKAudioPlayMgrClosure2
        // Only the info is restored. The engine is not started, so the cube shows whatever state
        // OkayAudioManager reports.
        currentPlayData = getLocalSavedPlayInfo()

        AudioNotificationMgr.init()

        ObserScreenOnOffListener.init()
        (AppContext.getContext() as Application).registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Removes every callback whose view resolves to the destroyed activity.
                cubeImageClickListeners.keys.removeAll { NiceUtil.scanForActivity(it.context) == activity }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            // Resuming any activity whose class name starts with "com.lorvavik" pauses playback and
            // cancels the notification, unless it implements ObserAudioPlaySignal or its intent
            // carries "ok_voice_continue" as true.
            override fun onActivityResumed(activity: Activity) {
                // canonicalName is null for anonymous or local classes. The empty fallback makes
                // such activities return without pausing.
                val packageName = activity.javaClass.canonicalName ?: ""
                if (!packageName.startsWith("com.lorvavik")) return
                if (activity is ObserAudioPlaySignal) return
                // 如果要求继续播放 需要携带参数标明
                if (activity.intent.getBooleanExtra("ok_voice_continue", false)) return
                AudioNotificationMgr.cancel()
                pause()
            }
        })
    }

    /**
     * Nothing is sent when no talk is loaded. Null fields are sent as empty strings, and the
     * response is handled by OKAudioPlayMgrReportAudioClosure.
     */
    private fun reportAudio() {
        if (currentPlayData == null) return
        val params = RequestParams().apply {
            putParam("talk_id", currentPlayData!!.talkId ?: "")
            putParam("token", OkayUser.getInstance().token ?: "")
            putParam("topic_id", currentPlayData!!.topicID ?: "")
            putParam("uid", OkayUser.getInstance().userId ?: "")
        }
        HttpTask.getInstance()
                .post(Urls.BASE_URL,
                        "sapi/plusapi/expert/audio_data_report",
                        params,
                        OKAudioPlayMgrReportAudioClosure());
    }
}
