/*
 * Keeps a small audio-control bar attached to each live activity that implements
 * BottomAudioPlayAble, and keeps every bar in step with AudioPlayManager. Lifecycle callbacks add
 * and remove activities in audioActivities. Player listeners walk that list to bind, rebuild,
 * advance progress or toggle loading on each bar. The private map from activity to its inflated
 * bar is the shared state that every helper reads and unbindActivity clears. Nothing is tracked
 * until init has run, and the scroll bindings slide a bound bar up or down.
 */
package com.lorvavik.jx.module.parent.player.v2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils
import com.lorvavik.jx.libmiddle.common.widget.GlideRoundTransform
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.player.floatwindow.listener.IMinScrollListener
import com.lorvavik.jx.module.parent.player.util.MusicPlayerUtils
import com.lorvavik.jx.module.parent.webview.OkayWebView
import com.lorvavik.ui.resouces.ui.ObservatoryScrollView

import java.util.HashMap
import java.util.LinkedList

object AudioBottomController {

    /**
     * Holds each BottomAudioPlayAble activity from creation until destruction, in creation order;
     * the player listeners iterate it, so an activity with no bar can still be bound later by
     * bindAll or a state change.
     */
    private val audioActivities = LinkedList<Activity>()

    private var canBindBottomController = true
    fun setCanBindBottomController(canBindBottomController: Boolean) {
        this.canBindBottomController = canBindBottomController
    }

    fun getCanBindBottomController(): Boolean {
        // Both conditions must hold, so with no current play item no bar is bound even while the
        // flag is true.
        return canBindBottomController && AudioPlayManager.currentPlayInfo != null
    }

    /**
     * Each call registers one more lifecycle callback and three more player listeners, and none
     * are removed here.
     */
    fun init() {
        (AppContext.getContext() as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                if (activity is BottomAudioPlayAble) {
                    audioActivities.add(activity)
                    bindActivityIfNeed(activity)
                    // makeView gets null from the map when binding was skipped, and then returns
                    // at once.
                    makeView(map[activity], activity)
                }
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                if (activity is BottomAudioPlayAble) {
                    // Unbinding runs before the list removal, so the bar is detached and the map
                    // entry dropped while the activity is still known.
                    unbindActivity(activity)
                    audioActivities.remove(activity)
                }
            }
        })

        AudioPlayManager.addPlayListener(object : PlayStateChangedListener {
            override fun onPlayStateChanged() {
                // A state change can create or clear the current play item, so each activity is
                // re-bound (or unbound) before its bar is refreshed.
                for (activity in audioActivities) {
                    bindActivityIfNeed(activity)
                    makeView(map[activity], activity)
                }
            }
        })

        AudioPlayManager.addProgressListener(object : ProgressChangedListener {
            override fun onProgressChanged() {
                for (activity in audioActivities) {
                    // Progress ticks touch only the progress bar; they never bind or unbind.
                    makeProgress(activity)
                }
            }
        })

        AudioPlayManager.addLoadingStateListener(object : LoadingStateChangedListener {
            override fun onLoadingStateChanged() {
                for (activity in audioActivities) {
                    controlLoading(AudioPlayManager.shouldShowLoading(), activity)
                }
            }
        })
    }

    /**
     * 隐藏某个页面内部的 AudioBottomController
     */
    fun hide(activity: Activity?) {
        // Only visibility changes: the bar stays mapped, and makeView never resets root
        // visibility, so it stays hidden until show.
        map[activity]?.visibility = View.GONE
    }

    fun show(activity: Activity?) {
        map[activity]?.visibility = View.VISIBLE
    }

    /**
     * Bars are removed, but activities stay in audioActivities so bindAll can attach fresh bars
     * later.
     */
    fun unbindAll() {
        for (activity in audioActivities) {
            unbindActivity(activity)
        }
    }

    fun bindAll() {
        for (activity in audioActivities) {
            bindActivityIfNeed(activity)
            makeView(map[activity], activity)
        }
    }

    fun enable(enable: Boolean) {
        // Compares against the combined check, so enabling with no current play item still sets
        // the flag and binds, while disabling when already unbindable only clears the flag and
        // returns early without pausing.
        if (getCanBindBottomController() == enable) {
            canBindBottomController = enable
            return
        }
        canBindBottomController = enable
        if (enable) {
            bindAll()
        } else {
            AudioPlayManager.pause()
            unbindAll()
        }
    }

    /**
     * activity 源 与 view源 映射容器
     */
    private val map = HashMap<Activity?, View>()

    /**
     * Inflates against the decor view with attachToRoot false, which gives the bar layout params
     * without adding it there. The bar then goes into the activity's own container. If the
     * container is absent, one retry is posted.
     */
    @SuppressLint("InflateParams")
    private fun bindActivityIfNeed(activity: Activity) {
        if (activity.isFinishing)
            return
        if (getCanBindBottomController()) {

            // An existing entry means this activity is already bound; returning keeps one bar per
            // activity.
            if (map[activity] != null)
                return

            val decorView = (activity.getWindow().decorView) as ViewGroup
            val controllerView = LayoutInflater.from(activity).inflate(R.layout.audio_bottom_controller, decorView, false)

            (activity as BottomAudioPlayAble).audioControllerContainer?.addView(controllerView)

            // The bar is mapped even when it has no parent yet, so later updates and the posted
            // retry can reach it.
            map[activity] = controllerView
            if (controllerView.parent == null) {
                // The retry runs on a later pass of the main looper, after the container may have
                // been created.
                decorView.post {

                    if (activity.isFinishing) return@post

                    // Attaches only if nothing else did, binding is still allowed, and no unbind
                    // or rebind has replaced this bar in the map.
                    if (controllerView.parent == null && getCanBindBottomController() && map[activity] == controllerView) {
                        (activity as BottomAudioPlayAble).audioControllerContainer?.addView(controllerView)
                    }
                }
            }
        } else {
            // When binding is not allowed, any bar already shown for this activity is removed.
            unbindActivity(activity)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun makeView(view: View?, activity: Activity?) {
        if (view == null || activity == null || activity.isFinishing) return
        if (AudioPlayManager.currentPlayInfo == null) {
            unbindActivity(activity)
        } else {
            val gap = (activity as BottomAudioPlayAble).bottomAudioControllerGap
            // The activity's gap becomes bottom padding on the bar's root.
            view.setPadding(0, 0, 0, gap)

            // 1.是否显示关闭按钮
            setCloseBtnVisibility(activity)

            // 2.设置图片
            setExpertImage(activity)

            // 3.设置播放暂停按钮状态
            setPlayBtnImageAndLoadingByState(activity)
            // The loading spinner is set right after the button image, so a rebuilt bar matches
            // the current loading state.
            controlLoading(AudioPlayManager.shouldShowLoading(), activity)

            // 4.控制进度条
            makeProgress(activity)

            // 5.设置标题和时长文案
            setTitleAndTimeDesc(activity)

            // 6.设置 bottom controller 点击事件
            view.findViewById<View>(R.id.inner_container)?.setOnClickListener { onControllerBodyClick(activity) }

            // 7.播放暂停按钮点击事件
            getPlayControlImageView(map[activity])?.setOnClickListener { AudioPlayManager.onPlayControlBtnClick() }

            // 8.关闭按钮点击事件
            getCloseBtn(map[activity])?.setOnClickListener { AudioPlayManager.reset() }

        }
    }

    /**
     * 获取专家图片
     */
    private fun getExpertImageView(controller: View?): ImageView? {
        return controller?.findViewById(R.id.image)
    }

    /**
     * 获取控制面板上的播放暂停按钮
     */
    private fun getPlayControlImageView(controller: View?): ImageView? {
        return controller?.findViewById(R.id.playBtn)
    }

    /**
     * 获取控制面板上的 loading 图标
     */
    private fun getLoadingView(controller: View?): View? {
        return controller?.findViewById(R.id.iv_loading)
    }

    private fun getProgressBar(controller: View?): ProgressBar? {
        return controller?.findViewById(R.id.progressBar)
    }

    private fun getTitleTextView(controller: View?): TextView? {
        return controller?.findViewById(R.id.title)
    }

    private fun getDurationDescTextView(controller: View?): TextView? {
        return controller?.findViewById(R.id.time)
    }

    private fun getCloseBtn(controller: View?): View? {
        return controller?.findViewById(R.id.closeBtn)
    }

    /**
     * AudioPlayManager reports the current state through one of these callbacks. The close button
     * shows for idle, pause, complete and error, and is gone while playing; ready-to-play and
     * released leave it unchanged.
     */
    private fun setCloseBtnVisibility(activity: Activity?) {
        val currentView = map[activity]
        val closeBtn = getCloseBtn(currentView)
        closeBtn?.let {
            AudioPlayManager.callbackCurrentState(object : PlayStateCallback {
                override fun onIdle() {
                    it.visibility = View.VISIBLE
                }

                override fun onReadyPlay() {
                }

                override fun onPlaying() {
                    it.visibility = View.GONE
                }

                override fun onPause() {
                    it.visibility = View.VISIBLE
                }

                override fun onComplete() {
                    it.visibility = View.VISIBLE
                }

                override fun onReleased() {
                }

                override fun onError() {
                    it.visibility = View.VISIBLE
                }
            })

            // 调整左外边距
            val leftMargin = when (closeBtn.visibility) {
                // The margin is read from the button's visibility after callbackCurrentState
                // returns. For example, while playing the button is gone and the image gets a 14
                // dp left margin; otherwise the margin is 0.
                View.GONE -> SizeComomUtils.Dp2Px(activity, 14)
                else -> 0
            }
            ((getExpertImageView(currentView)?.layoutParams) as ViewGroup.MarginLayoutParams).leftMargin = leftMargin
        }
    }

    /**
     * 设置专家图片
     */
    private fun setExpertImage(activity: Activity) {
        if (!activity.isFinishing) {
            // The request is built on the application context, so Glide ties it to the application
            // lifecycle rather than to this activity.
            val builder = Glide
                    .with(AppContext.getContext())
                    .load(AudioPlayManager.getCurrentPlayImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_audio_controller)
                    .transition(DrawableTransitionOptions.withCrossFade(400))

            // If the bar has no image view, the load goes into a new detached ImageView, so the
            // chain still completes without showing anything.
            builder.transform(GlideRoundTransform(activity, 5))
                    .into(getExpertImageView(map[activity]) ?: ImageView(activity))
        }
    }


    /**
     * 设置播放暂停按钮图片
     */
    private fun setPlayBtnImageAndLoadingByState(activity: Activity) {
        map[activity]?.let {
            // True shows the pause icon and false the play icon.
            val isPlayingState = AudioPlayManager.isPlayControlBtnStatePlaying()
            val iv = getPlayControlImageView(it)
            val resId = if (isPlayingState) R.drawable.audio_bottom_control_pause else R.drawable.audio_bottom_control_play
            iv?.setImageResource(resId)
        }
    }

    private fun makeProgress(activity: Activity) {
        if (activity.isFinishing)
            return
        map[activity]?.let {
            getProgressBar(it)?.let {
                // Max is set before progress because ProgressBar clamps progress to max; the other
                // order could clamp the new position against an older, smaller duration.
                it.max = AudioPlayManager.getCurrentPlayDuration()
                it.progress = AudioPlayManager.getCurrentShowingProgress()
            }
        }
    }

    /**
     * 设置标题和时长文案
     */
    private fun setTitleAndTimeDesc(activity: Activity) {
        getTitleTextView(map[activity])?.text = AudioPlayManager.getCurrentPlayTalkTitle()
        // A leading space separates the duration text from whatever precedes it in the layout.
        getDurationDescTextView(map[activity])?.text = " ${AudioPlayManager.getCurrentPlayTalkDurationDesc()}"
    }

    /**
     * 底部track点击
     */
    private fun onControllerBodyClick(activity: Activity) {
        if (activity.isFinishing)
            return
        MusicPlayerUtils.routerMusicDetailActivity(activity)

    }

    /**
     * A null activity passes the first check, but the map has no bar for it, so nothing happens.
     */
    private fun controlLoading(anim: Boolean, activity: Activity?) {
        if (activity != null && activity.isFinishing)
            return

        getLoadingView(map[activity])?.let {
            if (anim) {
                it.visibility = View.VISIBLE
                // Spins to 100 × 360 = 36000 degrees over 100 000 ms with a linear interpolator,
                // so one full turn per second.
                it.animate()
                        .rotation(100f * 360)
                        .setInterpolator(LinearInterpolator())
                        .setDuration(100 * 1000)
                        .start()

            } else {
                // Cancelling leaves the rotation wherever it stopped; only visibility is reset.
                it.animate()?.cancel()
                it.visibility = View.INVISIBLE
            }
        }

    }

    private fun unbindActivity(activity: Activity) {
        // The map entry goes first, so a pending retry from bindActivityIfNeed sees a different or
        // missing bar and does not re-attach it.
        map.remove(activity)?.let { controller ->
            getLoadingView(controller)?.animate()?.cancel()
            if (controller.parent != null) {
                (controller.parent as ViewGroup).removeView(controller)
            }
        }
    }

    /**
     * Both slide animations share this interpolator and a 270 ms duration.
     */
    private val interpolator = LinearInterpolator()
    private val animDuration = 270L
    fun showUp(activity: Activity?, anim: Boolean) {
        if (activity != null && activity.isFinishing)
            return
        map[activity]?.let {
            val targetView = it.findViewById<View>(R.id.inner_container)
            // The tag records the last direction, "u" or "d", so repeated scroll events in one
            // direction do not restart the animation.
            if ("u" == targetView.getTag(R.id.view_tag_1)) return
            targetView.setTag(R.id.view_tag_1, "u")
            targetView.animate().cancel()
            // Translation 0 is the bar's resting position.
            targetView.animate().translationY(0f).setDuration(animDuration).setInterpolator(interpolator).start()
        }
    }

    fun hideDown(activity: Activity?, anim: Boolean) {
        if (activity != null && activity.isFinishing)
            return
        map[activity]?.let {
            val targetView = it.findViewById<View>(R.id.inner_container)
            if ("d" == targetView.getTag(R.id.view_tag_1)) return
            targetView.setTag(R.id.view_tag_1, "d")
            targetView.animate().cancel()
            // Translates by the bar's own height, so it slides fully below its bottom edge; a 120
            // px bar ends at translationY 120.
            targetView.animate().translationY(targetView.height.toFloat()).setDuration(animDuration).setInterpolator(interpolator).start()
        }
    }

    fun bindScrollEvent(activity: Activity?, view: ObservatoryScrollView) {
        // The "bind" tag on the scroll view ensures only one observer is ever added to it.
        if ("bind" == view.getTag(R.id.view_tag_1))
            return
        view.setTag(R.id.view_tag_1, "bind")
        view.addObservatory(object : ObservatoryScrollView.ScrollObservatory {
            override fun onScrollChanged(scrollY: Int, dy: Int) {
                // dy above 0 shows the bar, while 0 or below hides it; activity must be non-null
                // when an event fires, because !! throws otherwise.
                if (dy > 0) {
                    showUp(activity!!, true)
                } else {
                    hideDown(activity!!, true)
                }
            }
        })
    }

    fun bindScrollEvent(activity: Activity?, view: OkayWebView) {
        if ("bind" == view.getTag(R.id.view_tag_1))
            return
        view.setTag(R.id.view_tag_1, "bind")
        view.setMinScrollerListener(object : IMinScrollListener {
            override fun handleMinMusicWindow(firstVisibleItem: Int, scrollState: Int) {
                // Opposite to the scroll view: any scrollState above 0 hides the bar, and 0 shows
                // it.
                if (scrollState > 0) {
                    hideDown(activity!!, true)
                } else {
                    showUp(activity!!, true)
                }
            }
        })
    }
}
