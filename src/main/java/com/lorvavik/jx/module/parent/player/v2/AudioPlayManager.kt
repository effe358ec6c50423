/*
 * Keeps one audio play list, the current entry and its saved progress, drives a shared
 * AudioPlayerServer, and passes state, progress and loading changes on to registered listeners.
 * initState must run first: it attaches the player listeners, moves legacy cached data into
 * SharedPreferences, and restores the list and the current entry. play, playNext and playPrevious
 * set currentPlayInfo, save the list, signal ready-play and loading, then start the player and
 * resume any saved position. Button actions go through callbackCurrentState, which dispatches on
 * currentState to small PlayStateCallback classes that switch between play and pause. List
 * content, current id with progress, and per-topic order each live in their own preferences file.
 */
package com.lorvavik.jx.module.parent.player.v2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.lorvavik.jx.core.log.OKLog
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.AppManager
import com.lorvavik.jx.core.widget.dialog.AgreementDialog
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.common.utils.ConnectManager
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.jx.module.parent.BuildConfig
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolTopic
import com.lorvavik.jx.module.parent.fragment.parentSchool.Talk
import com.lorvavik.jx.module.parent.player.MusicInfo
import com.lorvavik.jx.module.parent.player.util.MusicPlayerUtils
import com.lorvavik.mediaplayersdk.player.AudioPlayerServer

import java.util.LinkedList

import kotlin.jvm.internal.Ref

/**
 * The state constants are plain ints held in currentState; in this file only callPlayStateChanged
 * assigns it, and callbackCurrentState maps each value to one callback method.
 */
object AudioPlayManager {
    private const val state_idle = 0                //初始状态

    private const val state_playing = 1             //播放中

    private const val state_pause = 2               //暂停了

    private const val state_complete = 3            //播放完成

    private const val state_error = 4               //播放错误

    private const val state_ready_play = 5          //即将播放 , 调用player.play 后的状态

    /**
     * 手动设置的状态
     */
    private const val state_released = 6            //已经释放

    /**
     * One player instance, built with the application context, shared by every method and callback
     * here.
     */
    internal val player = AudioPlayerServer.getInstance(AppContext.getContext())

    /**
     * Holds the keys "id" and "p", the current entry id and its progress, written by
     * saveCurrentPlayInfoAndProgress.
     */
    private val ipSP = AppContext.getContext().getSharedPreferences("audio_info_playing", Context.MODE_PRIVATE)

    /**
     * When false, delegateOnNoWIfi never shows the mobile-data dialog, whatever the network.
     */
    internal var showNoWifiDialog = true

    /**
     * 播放列表的顺序是否反转
     */
    private val orderSP = AppContext.getContext().getSharedPreferences("audio_order", Context.MODE_PRIVATE)


    /**
     * 默认顺序 , 值是 true , 表示默认顺序就是反转的
     */
    const val defaultIsReverse = true

    /**
     * 启动时若存在旧版的播放缓存 , 先迁移到新的存储并清除旧数据 , 再恢复上次的播放列表和播放进度
     */
    fun initState() {
        // Both listeners go on the shared player before any list is restored, so player callbacks
        // reach this object from the start.
        player.setPlayStatelistener(PlayerStateListener())
        player.setProgressListener(PlayerProgressListener)

        //考虑到初次安装 ,  可能老的播放数据 , 且已经登录好了
        if (OkayUser.getInstance().isLogin) {
            // Legacy cache: an ordered id list, a map from Long id to MusicInfo, and the id that
            // was playing.
            val infosListCachae = MusicPlayerUtils.getInfosListCachae()
            val playinfosCachae = MusicPlayerUtils.getPlayinfosCachae()
            val alkidCachae = MusicPlayerUtils.getalkidCachae()

            // Migration runs only when all three legacy values exist and are non-empty; otherwise
            // nothing is copied, but the old data is still cleared below.
            if (infosListCachae != null && infosListCachae.isNotEmpty() &&
                playinfosCachae != null && playinfosCachae.isNotEmpty() &&
                alkidCachae != null && alkidCachae.isNotBlank()
            ) {
                // Keeps the legacy order and drops ids that have no entry in the map; if none
                // remain, nothing is saved.
                val infos = infosListCachae.toList().mapNotNull { playinfosCachae[it] }
                if (infos.isNotEmpty()) {
                    val playInfoList = PlayInfoTransform.fromMusicInfo(infos)
                    savePlayInfo(playInfoList)

                    // Only the id is carried over, and its progress restarts at 0.
                    if (playinfosCachae[alkidCachae.toLong()] != null) {
                        saveCurrentPlayInfoAndProgress(alkidCachae, 0)
                    }
                }
            }

            // Runs for any logged-in user, so migration is attempted at most once per set of
            // legacy data.
            MusicPlayerUtils.clearOldData()
        }

        // getSavedPlayInfo returns null on a parse failure; a null or empty list returns early,
        // leaving playInfo and currentPlayInfo unset.
        val initList = getSavedPlayInfo()
        if (initList != null && initList.isNotEmpty()) {
            playInfo = initList
        } else {
            return
        }

        lastPlayInfo = getSavedPlayInfoAndProgress()
        // Picks the saved entry if it is still in the list, otherwise the first entry. Example:
        // saved id "42" absent from the list gives initList[0].
        var initCurrentInfo = findPlayInfo(lastPlayInfo?.id ?: initList[0].id!!)
        if (initCurrentInfo == null) {
            initCurrentInfo = playInfo!![0]
        }
        currentPlayInfo = initCurrentInfo

        //还是防止在播放列表变化后 , 播放进度的问题
        if (currentPlayInfo!!.id != (lastPlayInfo?.id ?: "-99999999")) {
            lastPlayInfo = null
            saveCurrentPlayInfoAndProgress(currentPlayInfo!!.id!!, 0)
        }
    }

    /**
     * The active ordered list; null until initState restores it or an update method replaces it.
     */
    private var playInfo: MutableList<PlayInfo>? = null

    /**
     * 从本地恢复的上次播放条目及进度 , 在播放器还没有真正开始播放时用于显示和跳转进度
     */
    internal var lastPlayInfo: SavedPlayInfoAndProgress? = null

    /**
     * id : 就是 [PlayInfo.id]
     * p : 进度 .
     */
    internal class SavedPlayInfoAndProgress {
        var id: String? = null
        var p: Int = 0
    }

    /**
     * 当前播放状态
     */
    internal var currentState: Int = state_idle

    /**
     * Logs only when the package name ends with "test" and OKLog has logging enabled.
     */
    internal fun log(str: String) {
        if (AppContext.getContext().packageName.endsWith("test") && OKLog.isLogEnable()) {
            Log.e("------->>>", str)
        }
    }

    /**
     * Always an element of playInfo at the time it is set, found by id equality.
     */
    internal var currentPlayInfo: PlayInfo? = null

    /**
     * 播放中
     */
    fun play(id: String) {
        // Throws IllegalStateException when the id is not in the current list.
        findPlayInfo(id)?.let {
            currentPlayInfo = it
        } ?: throw IllegalStateException("play info not found")
        // The list is saved on every play, so a list replaced by an update method reaches storage
        // only once something is played.
        savePlayInfo(playInfo)
        // Listeners see ready-play and loading before the player call, so the UI can show loading
        // at once.
        callPlayStateChanged(state_ready_play)
        callLoadingStateChanged(true)
        log("audio ready play")
        player.play(currentPlayInfo!!.audioUrl)
        // Resumes the restored position only for the same entry; playNext and playPrevious clear
        // lastPlayInfo first, so a newly chosen entry starts at 0.
        if (lastPlayInfo?.id == currentPlayInfo!!.id) {
            seekTo(lastPlayInfo!!.p)
        }
        // Saves the id and progress right away and notifies progress listeners.
        onPlayProgressChanged()
        reportAudioPlay()
    }

    fun getCurrentPlayInfo(): PlayInfo? {
        return currentPlayInfo
    }

    /**
     * 执行播放跳转
     */
    fun seekTo(p: Int) {
        // Keeps the restored progress in step, since getCurrentShowingProgress prefers
        // lastPlayInfo over the player position.
        lastPlayInfo?.run {
            this.p = p
        }
        player.seekTo(p)
    }

    /**
     * Returns false when nothing is current or the current entry is the last one.
     */
    fun playNext(): Boolean {
        val pi = currentPlayInfo ?: return false
        val nextPlay = findNextPlayInfo(pi.id!!) ?: return false
        lastPlayInfo = null
        play(nextPlay.id!!)
        return true
    }

    /**
     * Returns false when nothing is current, the list has fewer than two entries, or the current
     * entry is the first.
     */
    fun playPrevious(): Boolean {
        val pi = currentPlayInfo ?: return false
        val nextPlay = findPreviousPlayInfo(pi.id!!) ?: return false
        lastPlayInfo = null
        play(nextPlay.id!!)
        return true
    }

    /**
     * A positive audioDuration is used as is; otherwise the value is parsed from audioTimeDesc and
     * cached on the entry, so the parse runs again only while the result stays at 0 or below.
     */
    fun getCurrentPlayDuration(): Int {
        if (currentPlayInfo != null) {
            if (currentPlayInfo!!.audioDuration > 0) {
                return currentPlayInfo!!.audioDuration

            }
            currentPlayInfo!!.audioDuration = PlayInfoTransform.timeDescToDuration(currentPlayInfo!!.audioTimeDesc ?: "")
            return currentPlayInfo!!.audioDuration
        }
        return 0
    }

    fun pause() {
        player.pause()
    }

    /**
     * PlayCurrentCallback acts only in onIdle, starting playback of the current entry.
     */
    fun playCurrent() {
        callbackCurrentState(PlayCurrentCallback())
    }

    fun currentPlayInfoIsLast() = playInfo?.run {
        currentPlayInfo == this.last()
    } ?: false

    /**
     * -1 when there is no list or the current entry is not in it.
     */
    fun getCurrentPlayIndex() = playInfo?.run {
        this.indexOf(currentPlayInfo)
    } ?: -1

    /**
     * Order of precedence: no current entry gives 0 and drops restored progress; the complete
     * state gives 0; restored progress for the same id wins; otherwise the player position, with
     * negatives clamped to 0.
     */
    fun getCurrentShowingProgress(): Int {
        if (currentPlayInfo == null) {
            lastPlayInfo = null
            return 0
        }
        if (currentState == state_complete) {
            return 0
        }
        if (lastPlayInfo != null && lastPlayInfo!!.id == currentPlayInfo!!.id) {
            return lastPlayInfo!!.p
        } else {
            lastPlayInfo = null
        }
        val cp = player.currentPosition
        return if (cp < 0) 0 else cp
    }

    fun getPlayInfoList(): MutableList<PlayInfo>? {
        return playInfo
    }

    fun getCurrentPlayImageUrl(): String {
        return currentPlayInfo?.topicExpertImageUrl ?: ""
    }

    fun getCurrentPlayTalkTitle(): String {
        return currentPlayInfo?.talkTitle ?: ""
    }

    fun getCurrentPlayTalkDurationDesc(): String {
        return currentPlayInfo?.audioTimeDesc ?: ""
    }

    /**
     * Glide loads asynchronously at the requested size; the callback gets null when there is no
     * URL or the load fails.
     */
    fun getCurrentPlayTopicBitmap(width: Int, height: Int, callback: (bitmap: Bitmap?) -> Unit) {
        var url = getCurrentPlayImageUrl()
        if (url.isNotEmpty()) {
            Glide.with(AppContext.getContext())
                .asBitmap()
                .load(url)
                .override(width, height)
                .into(TopicBitmapTarget(callback))
        } else {
            callback(null)
        }
    }

    fun getCurrentPlayTopicID(): String {
        return currentPlayInfo?.topicID.orEmpty()
    }

    fun getCurrentPlayTalkID(): String {
        return currentPlayInfo?.id.orEmpty()
    }

    fun onPlayControlBtnClick() {
        callbackCurrentState(PlayControlBtnClickCallback())
    }

    fun isPlayControlBtnStatePlaying(): Boolean {
        // The dispatch below is synchronous, so the ref holds the answer on return; it becomes
        // true only in the playing state.
        var res = Ref.BooleanRef()
        res.element = false
        callbackCurrentState(PlayingStateCallback(res))
        return res.element
    }

    fun shouldShowLoading(): Boolean {
        return shouldAnimLoadingTag
    }

    /**
     * Linear search; returns the first entry whose id equals the argument.
     */
    private fun findPlayInfo(id: String): PlayInfo? {
        return playInfo?.firstOrNull {
            id == it.id
        }
    }

    /**
     * Returns null for an unknown id or the last entry; otherwise the entry right after the first
     * occurrence of the match.
     */
    private fun findNextPlayInfo(id: String): PlayInfo? {
        val targetIndex = findPlayInfo(id) ?: return null
        if (playInfo!!.last() == targetIndex) {
            return null
        }
        return playInfo!![playInfo!!.indexOf(targetIndex) + 1]
    }

    private fun findPreviousPlayInfo(id: String): PlayInfo? {
        val targetIndex = findPlayInfo(id) ?: return null
        if (playInfo!!.size < 2) {
            return null
        }
        if (playInfo!!.first() == targetIndex) {
            return null
        }
        return playInfo!![playInfo!!.indexOf(targetIndex) - 1]
    }

    /**
     * A null or empty list is stored as an empty string; any other list is stored as a JSON array.
     */
    private fun savePlayInfo(infos: MutableList<PlayInfo>?) {
        val sp = AppContext.getContext().getSharedPreferences("audio_list_info", Context.MODE_PRIVATE)
        if (infos == null || infos.isEmpty()) {
            sp.edit().putString("value", "").apply()
        } else {
            sp.edit().putString("value", JSON.toJSONString(infos)).apply()
        }
    }

    /**
     * Any parse exception is turned into null, which initState treats as no saved list.
     */
    private fun getSavedPlayInfo(): MutableList<PlayInfo>? {
        val sp = AppContext.getContext().getSharedPreferences("audio_list_info", Context.MODE_PRIVATE)
        return sp.getString("value", null)?.let {
            try {
                JSON.parseArray(it, PlayInfo::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 进度有更新时 , 调用
     */
    internal fun onPlayProgressChanged() {
        // Saves before notifying, so listeners that read the stored values see the new ones.
        saveCurrentPlayInfoAndProgress(getCurrentPlayTalkID(), getCurrentShowingProgress())
        progressListeners.forEach { it.onProgressChanged() }
    }

    private fun saveCurrentPlayInfoAndProgress(id: String, p: Int) {
        ipSP.edit().putString("id", id).putInt("p", p).apply()
    }

    /**
     * An empty id or a negative progress means nothing usable was saved, so null is returned.
     */
    private fun getSavedPlayInfoAndProgress(): SavedPlayInfoAndProgress? {
        val id = ipSP.getString("id", "") ?: ""
        val p = ipSP.getInt("p", 0)
        if (id.isNotEmpty() && p >= 0) {
            val res = SavedPlayInfoAndProgress()
            res.id = id
            res.p = p
            return res
        }
        return null
    }

    /**
     * Posts talk id, token, topic id and user id; the reply goes to ReportAudioPlayCallback and
     * does not change playback state.
     */
    private fun reportAudioPlay() {
        if (currentPlayInfo != null) {
            val params = RequestParams()
            params.putParam("talk_id", currentPlayInfo!!.id)
            params.putParam("token", OkayUser.getInstance().token)
            params.putParam("topic_id", getCurrentPlayTopicID())
            params.putParam("uid", OkayUser.getInstance().userId)
            HttpTask.getInstance().post(
                Urls.BASE_URL,
                "sapi/plusapi/expert/audio_data_report",
                params,
                ReportAudioPlayCallback()
            )
        }
    }

    /**
     * Returns true only when the dialog is actually shown: the flag is on, the network is not
     * Wi-Fi, and the last activity exists and is not finishing.
     */
    internal fun delegateOnNoWIfi(): Boolean {
        if (showNoWifiDialog && !ConnectManager.isWifi(AppContext.getContext())) {
            val lastActivity = AppManager.getAppManager().lastActivity
            if (lastActivity != null && !lastActivity.isFinishing) {
                AgreementDialog.createBackDialog(
                    lastActivity,
                    true,
                    lastActivity.resources.getString(R.string.music_player_move_wifi_content),
                    "取消",
                    "继续播放",
                    "温馨提示",
                    2,
                    NoWifiDialogCallback()
                ).showBackDialog()
                return true
            }
        }
        return false
    }


    /**
     * 更新当前列表 , 逆序 , 而且按照 topicID
     */
    fun updatePlayInfoList_MusicInfo(infos: List<MusicInfo>) {
        // Replaces the list without saving it and without changing currentPlayInfo; the next play
        // saves it.
        playInfo = PlayInfoTransform.fromMusicInfo(infos)
        reversePlayListOnUpdateIfNeeded()
    }

    /**
     * 更新当前列表 , 逆序 , 而且按照 topicID
     */
    fun updatePlayInfoList_Talk(infos: List<Talk>, topic: ParentSchoolTopic) {
        playInfo = PlayInfoTransform.fromTalkInfo(infos, topic)
        reversePlayListOnUpdateIfNeeded()
    }

    /**
     * 更新当前列表 , 逆序 , 而且按照 topicID
     */
    fun updatePlayInfoList_Talk(details: List<com.lorvavik.jx.module.parent.fragment.okayletter.entity.Talk>, expertImg: String, topicid: Int, buyPoint: String) {
        playInfo = PlayInfoTransform.fromTalkInfo(details, expertImg, topicid, buyPoint)
        reversePlayListOnUpdateIfNeeded()
    }

    /**
     * The first entry's topicID decides the order of the whole list. With the default true the
     * list stays as built; it is reversed in place only when that topic's preference is false.
     */
    private fun reversePlayListOnUpdateIfNeeded() {
        if (playInfo != null && playInfo!!.isNotEmpty() && !isOrderReverse(playInfo!![0].topicID!!)) {
            playInfo!!.reverse()
        }
    }

    /**
     * @param reverse : true, 反序
     */
    fun changeOrder(topicID: String, reverse: Boolean) {
        // Always stores the new preference; the in-memory list is reversed and saved only when the
        // value changed and the list belongs to this topic.
        val old = isOrderReverse(topicID)
        orderSP.edit().putBoolean(topicID, reverse).apply()
        if (old != reverse) {
            if (playInfo != null && playInfo!!.isNotEmpty() && playInfo!![0].topicID == topicID) {
                playInfo!!.reverse()
                savePlayInfo(playInfo!!)
            }
        }
    }

    fun isOrderReverse(topicID: String): Boolean {
        return orderSP.getBoolean(topicID, defaultIsReverse)
    }

    /**
     * Clears every topic's preference, so all topics fall back to defaultIsReverse.
     */
    fun clearOrderInfo() {
        orderSP.edit().clear().apply()
    }


    /**
     * Set only by callLoadingStateChanged and read by shouldShowLoading.
     */
    private var shouldAnimLoadingTag = false

    /**
     * contains check in addPlayListener keeps each listener registered once.
     */
    private val playListeners = LinkedList<PlayStateChangedListener>()

    fun addPlayListener(listener: PlayStateChangedListener) {
        if (!playListeners.contains(listener)) {
            playListeners.add(listener)
        }
    }

    fun removePlayListener(listener: PlayStateChangedListener?) {
        playListeners.remove(listener)
    }

    /**
     * The state is stored before notifying, since listeners read it back through
     * callbackCurrentState.
     */
    internal fun callPlayStateChanged(state: Int) {
        currentState = state
        playListeners.forEach { it.onPlayStateChanged() }
    }

    /**
     *  播放中 , 进度变化 .
     *  与上面不同 :
     *      上面是只用于视图两种间的更换
     *      而这个用于更新视图内部
     */
    private val progressListeners = LinkedList<ProgressChangedListener>()

    fun addProgressListener(listener: ProgressChangedListener) {
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener)
        }
    }

    fun removeProgressListener(listener: ProgressChangedListener) {
        player.state
        progressListeners.remove(listener)
    }

    /**
     * 准备播放至playing期间,显示loading效果的监听管理
     */
    private val loadingStateListeners = LinkedList<LoadingStateChangedListener>()

    fun addLoadingStateListener(l: LoadingStateChangedListener) {
        if (!loadingStateListeners.contains(l)) {
            loadingStateListeners.add(l)
        }
    }

    fun removeLoadingStateListener(l: LoadingStateChangedListener) {
        loadingStateListeners.remove(l)
    }

    internal fun callLoadingStateChanged(loading: Boolean) {
        shouldAnimLoadingTag = loading
        loadingStateListeners.forEach { it.onLoadingStateChanged() }
    }

    /**
     * With both references null, onPlayProgressChanged saves an empty id and progress 0, so a
     * later getSavedPlayInfoAndProgress returns null; the list is cleared in storage and the
     * player stopped.
     */
    fun reset() {
        playInfo = null
        currentPlayInfo = null
        lastPlayInfo = null
        onPlayProgressChanged()
        savePlayInfo(null)
        player.stop()
        callPlayStateChanged(state_released)
        callLoadingStateChanged(false)
        log("audio released")
    }

    /**
     * With no current entry, onReleased is called whatever the state; a value outside the seven
     * constants calls nothing.
     */
    fun callbackCurrentState(callback: PlayStateCallback) {
        if (currentPlayInfo != null) {
            when (currentState) {
                state_idle -> callback.onIdle()

                state_playing -> callback.onPlaying()

                state_pause -> callback.onPause()

                state_complete -> callback.onComplete()

                state_error -> callback.onError()

                state_ready_play -> callback.onReadyPlay()

                state_released -> callback.onReleased()
            }
        } else {
            callback.onReleased()
        }
    }

    /**
     * In the idle state, marks the state as playing before starting the player, then saves
     * progress.
     */
    private class PlayCurrentCallback() : PlayStateCallback {

        @Synchronized
        override fun onIdle() {
            AudioPlayManager.callPlayStateChanged(state_playing)
            AudioPlayManager.log("audio click btn -> play start")
            AudioPlayManager.player.play(AudioPlayManager.currentPlayInfo!!.audioUrl)
            AudioPlayManager.onPlayProgressChanged()
        }
    }

    /**
     * Switches between playing and paused; the new state is published before the player call, then
     * progress is saved.
     */
    private class PlayControlBtnClickCallback() : PlayStateCallback {
        @Synchronized
        override fun onPlaying() {
            AudioPlayManager.callPlayStateChanged(state_pause)
            AudioPlayManager.log("audio click btn -> pause")
            AudioPlayManager.player.pause()
            AudioPlayManager.onPlayProgressChanged()
        }

        @Synchronized
        override fun onPause() {
            AudioPlayManager.callPlayStateChanged(state_playing)
            AudioPlayManager.log("audio click btn -> start")
            AudioPlayManager.player.play(AudioPlayManager.currentPlayInfo!!.audioUrl)
            AudioPlayManager.onPlayProgressChanged()
        }
    }

}



/**
 * Reports true only through onPlaying, writing into the caller's BooleanRef.
 */
internal class PlayingStateCallback(var res: Ref.BooleanRef) : PlayStateCallback {
    @Synchronized
    override fun onPlaying() {
        res.element = true
    }

}

/**
 * Passes the Glide bitmap to the callback, or null when loading fails.
 */
class TopicBitmapTarget(val callback: (bitmap: Bitmap?) -> Unit) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback(null)
    }
}

/**
 * A report_status of "1" is only logged; any other status, or a response that is not an
 * AudioReportResponse, shows a toast in debug builds only.
 */
class ReportAudioPlayCallback : JsonCallback() {
    override fun onSuccess(any: Any) {
        if (any is AudioReportResponse) {
            if (any.report_status !="1"){
                if (BuildConfig.DEBUG)
                    OKToast.showToast("error: ${any.message}")
            }else{
                OKLog.e("okayLog", "接口 ${Urls.BASE_URL}sapi/plusapi/expert/audio_data_report 调用成功")
            }
        } else {
            if (BuildConfig.DEBUG) {
                OKToast.showToast("error: " + "音频播放上报解析错误!")
            }
        }
    }

    override fun onFailure(error: Int, msg: String) {
        if (BuildConfig.DEBUG) {
            OKToast.showToast("error: " + msg)
        }
    }
}
