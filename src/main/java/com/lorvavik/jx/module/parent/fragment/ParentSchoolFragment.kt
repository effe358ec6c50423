/*
 * Shows a scrolling page of topic cards, each listing its talks with audio play buttons, and
 * rebuilds that page from presenter results. A pull-to-refresh calls the presenter. Its callbacks
 * fill one LinearLayout in order: an optional banner header, one card per topic, then a bottom
 * gap. When there is no data they show an empty page or an error page instead. viewTalkMap links
 * each talk to its row so that audio playback changes can recolour the playing row. The scroll
 * title's text and fade distance are computed from the children in that container. The play
 * listener is registered in onActivityCreated and removed again in onDestroyView and onDestroy.
 */
package com.lorvavik.jx.module.parent.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject
import com.lorvavik.jx.libmiddle.common.utils.EventInterval
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap
import com.lorvavik.jx.libmiddle.common.widget.GlideRoundTransform
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.libmiddle.fragments.util.ViewUtil
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolBodyResp
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolHeadResp
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolPresenter
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolTopic
import com.lorvavik.jx.module.parent.fragment.parentSchool.Talk
import com.lorvavik.jx.module.parent.player.v2.AudioBottomController
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager
import com.lorvavik.jx.module.parent.player.v2.PlayStateChangedListener
import com.lorvavik.jx.module.parent.widget.AudioPlayStateBtn
import com.lorvavik.jx.module.parent.widget.SimpleImageInfiniteViewPager
import com.lorvavik.ui.resouces.skin.SkinResource
import com.lorvavik.ui.resouces.ui.CommonAbnormalLayout
import com.lorvavik.ui.resouces.ui.CommonErrorPage
import com.lorvavik.ui.resouces.ui.ObservatoryScrollView
import com.lorvavik.ui.resouces.ui.ScrollTitleFadeLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.concurrent.atomic.AtomicReference

/**
 * Page content is rebuilt inside the LinearLayout R.id.container, and most methods find their
 * views again through requireView(), so they must run while the view exists.
 */
class ParentSchoolFragment : BaseFragment() {
    /**
     * Gets its view callback in onActivityCreated; the callback is detached and its pending call
     * cancelled in onDestroy.
     */
    private val presenter = ParentSchoolPresenter()
    /**
     * Throttles taps on talk rows: a tap is handled only when canDoEvent() allows it, and each
     * handled tap marks the time.
     */
    val clickUtil = EventInterval(800)

    /**
     * Given to the banner in showByData so that makeFadeTitleUI can tell whether a banner sits in
     * the container.
     */
    private val headViewPagerID: Int = View.generateViewId()

    /**
     * The most recently built banner; its auto-scroll is cancelled before a new one is built and
     * in onDestroy.
     */
    private var headView: SimpleImageInfiniteViewPager? = null

    /**
     * Cleared at the start of showByData, so it holds only the rows currently on screen;
     * changeTalkViewState resets every row in it.
     */
    private val viewTalkMap = HashMap<Talk, View>()//Talk与view关系绑定

    /**
     * Inflated without attaching to the container; child views are looked up later through
     * requireView().
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_parent_school, container, false)
    }

    /**
     * Wires refresh handling, the presenter callback and scroll tracking first, then autoRefresh
     * starts the first load, and finally registers the play listener.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Load-more is switched on, but auto load-more is off, so it fires only on a user pull.
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setEnableAutoLoadmore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnLoadmoreListener {
            // Load-more only reports a lost connection when content exists. No page is fetched
            // here, so the spinner is stopped right away.
            if (isDetachedFromActivity()) {
                return@setOnLoadmoreListener
            }

            if (!AppUtil.isNetworkConnected()) {
                val container = requireView().findViewById<LinearLayout>(R.id.container)
                if (container.childCount > 0) {
                    ToastUtils.showNetworkError()
                }
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
        }
        // Offline with content already shown, the refresh only toasts and stops. Offline with an
        // empty container it still asks the presenter, so the failure can put up the error page.
        refreshLayout.setOnRefreshListener {
            if (isDetachedFromActivity()) {
                return@setOnRefreshListener
            }

            if (!AppUtil.isNetworkConnected()) {
                val container = requireView().findViewById<LinearLayout>(R.id.container)
                if (container.childCount > 0) {
                    ToastUtils.showNetworkError()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    return@setOnRefreshListener
                }
            }
            // The result comes back through onLoadHomePageDataSuccess or onLoadHomePageDataError
            // below.
            presenter.loadHomePageData()
        }
        presenter.setView(object : ParentSchoolView {
            // May be called with cached data, marked by bodyUseCache/headUseCache; errorMsg comes
            // with it.
            override fun onLoadHomePageDataSuccess(
                data: ParentSchoolBodyResp,
                head: ParentSchoolHeadResp?,
                bodyUseCache: Boolean,
                headUseCache: Boolean,
                errorMsg: String?
            ) {
                if (isDetachedFromActivity()) {
                    return
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                // The empty page is used only for a successful response (ecode 0) whose topics
                // list exists but is empty; a null topics list falls through to showByData.
                if (data.meta != null && data.meta?.ecode == 0 && data.data != null && data.data?.topics != null && data.data?.topics?.isNotEmpty() == false) {
                    AudioBottomController.showUp(activity, true)
                    showEmpty(head)
                    return
                }

                // A fresh body always redraws. A cached body is drawn only when the container
                // holds at most one child, so cache never overwrites a page already showing
                // content.
                if (!bodyUseCache || !hasShowBody()) {
                    showByData(data, head)
                }

                // With cached data shown, the message explains why fresh data is missing.
                if (bodyUseCache && null != errorMsg) {
                    ToastUtils.show(activity, errorMsg)
                }
            }

            // Shows the error page only if no body is on screen; see showErrorIfEmptyData.
            override fun onLoadHomePageDataError(msg: String) {
                if (isDetachedFromActivity()) {
                    return
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                showErrorIfEmptyData()

                ToastUtils.showNetworkError()
            }
        })

        AudioBottomController.bindScrollEvent(activity, requireView().findViewById<ObservatoryScrollView>(R.id.scrollView))
        requireView().findViewById<ObservatoryScrollView>(R.id.scrollView)
            .addObservatory(object : ObservatoryScrollView.ScrollObservatory {
                // The title follows whichever topic card is first visible, so it is recomputed on
                // every scroll step.
                override fun onScrollChanged(scrollY: Int, dy: Int) {
                    requireView().findViewById<ScrollTitleFadeLayout>(R.id.fadeLayout)?.titleLayout!!
                        .uiInfo.title = getCurrentTitle()
                    requireView().findViewById<ScrollTitleFadeLayout>(R.id.fadeLayout)?.titleLayout!!
                        .notifyUIChanged()
                }
            })
        // Triggers the refresh listener above, which starts the first presenter load.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

        //播放回调
        AudioPlayManager.removePlayListener(playStateListener)
        playStateListener = object : PlayStateChangedListener {
            override fun onPlayStateChanged() {
                syncPlayUI()
            }
        }
        AudioPlayManager.addPlayListener(playStateListener!!)
    }

    /**
     * Scales a height of 187 by screen width over 375, keeping the aspect ratio: a 1080 px wide
     * screen gives 1080 / 375 * 187 = 538.56, truncated to 538.
     */
    private fun getExpertItemHeight(): Int {
        val metric = resources.displayMetrics
        return (metric.widthPixels / 375f * 187).toInt()//187是高度,这样处理是为了保证宽高比
    }

    private fun makeFadeTitleUI() {
        // Distance from the top at which the title bar should appear: card header height minus the
        // 112 dp title bar. At 1080 px width and density 3 that is 538 - 336 = 202.
        val gap = getExpertItemHeight() - SizeComomUtils.Dp2Px(AppContext.getContext(), 112)//标题栏的高度
        val headViewHeight = getHeadViewPagerHeight()
        // The banner height is added only when the banner carrying headViewPagerID is in the
        // container. In the example above that gives 202 + 541 = 743.
        val distanceToShowTitle =
            gap + if (requireView().findViewById<LinearLayout>(R.id.container)?.findViewById<View>(
                    headViewPagerID
                ) != null
            ) headViewHeight else 0

        requireView().findViewById<ScrollTitleFadeLayout>(R.id.fadeLayout)?.uiInfo!!.distanceToShowTitle =
            distanceToShowTitle
        requireView().findViewById<ScrollTitleFadeLayout>(R.id.fadeLayout)?.titleLayout!!.uiInfo.apply {
            showLine = true
            title = getCurrentTitle()
        }
        requireView().findViewById<ScrollTitleFadeLayout>(R.id.fadeLayout)?.titleLayout!!.notifyUIChanged()
    }

    /**
     * 为了做标题效果而添加的对ScrollView当前子View特殊判断,子View可以配置topic数据或者不配置
     */
    private fun getCurrentTitle(): String {
        // Fallback title when no child is visible, no topic card exists, or the topic title is
        // null.
        var title = "OKAY来信"
        //根据显示的第一个topic的title设置
        val scrollView = requireView().findViewById<ObservatoryScrollView>(R.id.scrollView)
        scrollView.let {
            // When the first visible child is not a topic card (for example the banner), the first
            // topic card in container order supplies the title instead.
            ViewUtil.getScrollViewShowingFirstChild(it)?.let { firstView ->
                if (firstView.tag !is ParentSchoolTopic) {//如果第一个子view不是topic,那就找topic
                    val container = requireView().findViewById<LinearLayout>(R.id.container)
                    val count = container.childCount
                    for (i in 0 until count) {
                        val child =
                            requireView().findViewById<LinearLayout>(R.id.container).getChildAt(i)
                        if (child.tag is ParentSchoolTopic) {
                            title = (child.tag as ParentSchoolTopic).title ?: "OKAY来信"
                            break
                        }
                    }
                } else {
                    title = (firstView.tag as ParentSchoolTopic).title ?: "OKAY来信"
                }
            }
        }
        return title
    }

    /**
     * More than one child counts as content. A lone error page or a lone empty layout gives one
     * child; the banner plus the empty layout gives two, which also counts.
     */
    private fun hasShowBody(): Boolean {
        val container = requireView().findViewById<LinearLayout>(R.id.container)
        if (container != null && container.childCount > 1)
            return true
        return false
    }

    /**
     * Both branches add the same "coming soon" layout; the banner goes above it only when the head
     * response has data.
     */
    private fun showEmpty(head: ParentSchoolHeadResp?) {
        requireView().findViewById<LinearLayout>(R.id.container).removeAllViews()
        // This banner gets no headViewPagerID, and makeFadeTitleUI is not called on this path.
        if (presenter.headRespExistData(head)) {
            makeHeadView(head, true)?.apply {
                requireView().findViewById<LinearLayout>(R.id.container).addView(this)
            }
            requireView().findViewById<LinearLayout>(R.id.container).addView(
                CommonAbnormalLayout(requireView().findViewById<LinearLayout>(R.id.container).context).apply {
                    setIconSize(170, 170)
                    set(
                        R.drawable.common_abnormal_6,
                        "敬请期待",
                        "内容扩充中，更多精彩马上呈现"
                    )
                }, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        } else {
            requireView().findViewById<LinearLayout>(R.id.container).addView(
                CommonAbnormalLayout(requireView().findViewById<LinearLayout>(R.id.container).context).apply {
                    setIconSize(170, 170)
                    set(
                        R.drawable.common_abnormal_6,
                        "敬请期待",
                        "内容扩充中，更多精彩马上呈现"
                    )
                }, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * A body without data goes to the error handling. Otherwise the container and viewTalkMap are
     * cleared before rows are added, so the map matches the new rows.
     */
    private fun showByData(data: ParentSchoolBodyResp, head: ParentSchoolHeadResp?) {
        if (!presenter.bodyRespExistData(data)) {
            showErrorIfEmptyData()
            return
        }
        // The order of steps matters: banner, then topic cards, then bottom gap. Title and play
        // state are synced last because they read the views just added.
        requireView().findViewById<LinearLayout>(R.id.container).run {
            removeAllViews()
            viewTalkMap.clear()
            //头部
            makeHeadView(head, presenter.headRespExistData(head))?.let {
                // Lets makeFadeTitleUI count this banner's height into the fade distance.
                it.id = headViewPagerID
                requireView().findViewById<LinearLayout>(R.id.container).addView(it)
            }
            //主体
            makeBody(data).forEach {
                requireView().findViewById<LinearLayout>(R.id.container).addView(it)
            }
            //BottomGap
            makeBottomGap().apply {
                requireView().findViewById<LinearLayout>(R.id.container).addView(this)
                checkBottomGapVisibility()
            }

            makeFadeTitleUI()
            syncPlayUI()
        }
    }

    /**
     * Cancels the old banner's auto-scroll even when it returns null, so a banner that is removed
     * stops scrolling. When existData is true, head.data.banner must be non-null.
     */
    private fun makeHeadView(head: ParentSchoolHeadResp?, existData: Boolean): View? {
        headView?.cancelAutoScroll()
        if (!existData) {
            return null
        }

        headView = SimpleImageInfiniteViewPager(activity!!)
        headView!!.layoutParams = ViewGroup.LayoutParams(
            resources.displayMetrics.widthPixels,
            getHeadViewPagerHeight()
        )
        val banner = head!!.data!!.banner!!
        val list = ArrayList<SimpleImageInfiniteViewPager.ItemInfo>(banner.size)
        banner.forEach { item ->
            val hide = AtomicReference<Boolean?>()
            hide.set(false)
            val info = SimpleImageInfiniteViewPager.ItemInfo().apply {
                imageUrl = item.imgurl
                if (item.extend?.hidetitlebar == "1") {
                    hide.set(true)
                }
            }
            info.onClick = ParentSchoolFragmentMakeHeadViewInlinedForEachLambda1(item, hide, this, list)
            list.add(info)
        }
        headView!!.setInfo(list)
        return headView!!
    }


    /**
     * Same width scaling as getExpertItemHeight with 188: 1080 px gives 541.
     */
    private fun getHeadViewPagerHeight(): Int {
        val metric = resources.displayMetrics
        return (metric.widthPixels / 375f * 188).toInt()//188是高度,这样处理是为了保证宽高比
    }

    /**
     * Builds one card per topic. Each card's tag is its topic, which getCurrentTitle reads.
     */
    private fun makeBody(data: ParentSchoolBodyResp): List<View> {
        val list = mutableListOf<View>()
        data.data!!.topics!!.forEachIndexed { index, topic ->
            val view = LayoutInflater.from(activity).inflate(
                R.layout.item_okay_letter,
                requireView().findViewById<LinearLayout>(R.id.container),
                false
            )
            // Inflating with the container as parent gives LinearLayout layout params, which is
            // why the MarginLayoutParams cast below succeeds.
            view.tag = topic
            //两个topic之间加个间距
            if (index != 0) {
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin += SizeComomUtils.Dp2Px(
                    AppContext.getContext(),
                    6
                )
            }
            //头像背景
            view.findViewById<View>(R.id.topContainer).layoutParams.height = getExpertItemHeight()
            //头像信息
            view.findViewById<TextView>(R.id.tv_title_name).text = topic.title
            view.findViewById<TextView>(R.id.tv_title_desc).text = topic.buyPoint
            Glide.with(requireActivity())
                .load(topic.expertImg)
                .transform(GlideCircleTransform(activity))
                .into(view.findViewById<ImageView>(R.id.iv_person_icon))
            // Rows go into the card's own R.id.container, not the fragment's container.
            makeTalkItem(view, topic.talk, topic)
            list.add(view)
        }
        return list
    }

    /**
     * The "bottom_gap" tag is how checkBottomGapVisibility finds this view again.
     */
    private fun makeBottomGap(): View {
        return LayoutInflater.from(activity).inflate(
            R.layout.layout_parent_school_bottom,
            requireView().findViewById<LinearLayout>(R.id.container),
            false
        ).apply {
            tag = "bottom_gap"
        }
    }

    /**
     * Run after building and after every play sync; it does nothing when the gap is not in the
     * container, for example on the empty or error page.
     */
    private fun checkBottomGapVisibility() {
        val gap = requireView().findViewById<LinearLayout>(R.id.container).findViewWithTag<View>("bottom_gap")
        if (gap != null) {
            AudioBottomController.getCanBindBottomController()
            gap.setVisibility(View.VISIBLE)
        }
    }

    /**
     * A showno below 1 is written back into the topic as 5. The loop stops at the first missing
     * talk: showno 5 with 3 talks gives 3 rows, and null talks gives none.
     */
    private fun makeTalkItem(view: View, talks: List<Talk>?, topic: ParentSchoolTopic) {
        val root = view.findViewById<LinearLayout>(R.id.container)
        if (topic.showno < 1) {
            topic.showno = 5
        }
        for (i in 0 until topic.showno) {
            val talk = talks?.getOrNull(i) ?: return
            val child = LayoutInflater.from(activity).inflate(
                R.layout.item_okay_letter_talk,
                root,
                false
            )
            child.findViewById<View>(R.id.talk_image).apply {
                // Image width is 100/375 of the screen width, and height is 75% of that: 1080 px
                // gives 288 by 216.
                layoutParams.width = (resources.displayMetrics.widthPixels / 375f * 100).toInt()
                layoutParams.height = (layoutParams.width / 100f * 75).toInt()
            }
            child.findViewById<TextView>(R.id.talk_title).text = talk.talkTitle
            child.findViewById<TextView>(R.id.talk_desc).text = talk.talkSimpleContent
            child.findViewById<TextView>(R.id.talk_time).text = talk.talkAudioTime

            // The button passes itself in, so its current state decides between toggling and
            // starting playback.
            child.findViewById<AudioPlayStateBtn>(R.id.talk_play).setOnClickListener {
                onPlayBtnClick(talk, talks, topic, it as AudioPlayStateBtn)
            }

            Glide.with(LibMiddleApplicationLogic.getInstance().app)
                .load(talk.talkImg)
                .placeholder(R.drawable.okay_letter_image_default)
                .placeholder(R.drawable.okay_letter_image_default)
                .transform(
                    FitCenter(),
                    GlideRoundTransform(LibMiddleApplicationLogic.getInstance().app, true)
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)//使用磁盘缓存
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(child.findViewById<ImageView>(R.id.talk_image))

            // Opens the talk detail through the companion method, unless the click throttle
            // rejects the tap.
            child.setOnClickListener {
                if (!clickUtil.canDoEvent()) return@setOnClickListener
                clickUtil.markEventHappened()
                jumpToTalkDetail(talk, topic, activity)
            }
            // Registers the row so that play-state changes can find it by talk.
            saveViewTalkMap(child, talk)
            root.addView(child)
        }
    }

    /**
     * A playing or paused button hands the toggle to AudioPlayManager. Otherwise, with a network
     * connection, the topic's talk list becomes the play list and this talk is played by its id as
     * a string. Null talks returns without playing.
     */
    private fun onPlayBtnClick(
        talk: Talk,
        talks: List<Talk>?,
        topic: ParentSchoolTopic,
        view: AudioPlayStateBtn
    ) {
        if (view.isStatePlaying()) {
            AudioPlayManager.onPlayControlBtnClick()
        } else if (view.isStatePause()) {
            AudioPlayManager.onPlayControlBtnClick()
        } else {
            if (!AppUtil.isNetworkConnected()) {
                ToastUtils.showNetworkError()
                return
            }
            AudioPlayManager.updatePlayInfoList_Talk(talks ?: return, topic)
            AudioPlayManager.play(talk.talkId.toString())
        }
    }

    /**
     * Without an activity it does nothing. With content showing it only toasts. Otherwise the
     * container is replaced by an error page whose retry button re-runs autoRefresh.
     */
    private fun showErrorIfEmptyData() {
        if (activity == null)
            return
        if (hasShowBody()) {
            ToastUtils.showNetworkError()
            return
        }
        val error = CommonErrorPage(activity!!)
        requireView().findViewById<LinearLayout>(R.id.container).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.container).addView(
            error, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        error.setRetryClickListener {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    //保存view-data对
    private fun saveViewTalkMap(view: View, talk: Talk) {
        // A talk that is already a key has its row replaced.
        viewTalkMap[talk] = view
    }

    /**
     * Every mapped row is first reset to colour "c3" and the normal state, then only the given
     * view is highlighted in "c1". play wins over pause; a null view, or both flags false, leaves
     * every row reset.
     */
    fun changeTalkViewState(view: View?, play: Boolean, pause: Boolean) {
        viewTalkMap.entries.forEach {
            it.value.findViewById<TextView>(R.id.talk_title)
                .setTextColor(SkinResource.getColor("c3"))
            it.value.findViewById<AudioPlayStateBtn>(R.id.talk_play).apply {
                setStateNormal()
            }
        }

        when {
            play -> {
                view?.findViewById<TextView>(R.id.talk_title)?.setTextColor(SkinResource.getColor("c1"))
                view?.findViewById<AudioPlayStateBtn>(R.id.talk_play)?.setStatePlaying()
            }
            pause -> {
                view?.findViewById<TextView>(R.id.talk_title)?.setTextColor(SkinResource.getColor("c1"))
                view?.findViewById<AudioPlayStateBtn>(R.id.talk_play)?.setStatePause()
            }
            else -> {
            }
        }
    }

    private var playStateListener: PlayStateChangedListener? = null
    /**
     * Always resets every row first. When the bottom controller can bind and something is playing,
     * each talk whose talkId string equals the current play id gets its row passed to
     * callbackCurrentState.
     */
    private fun syncPlayUI() {
        if (!AudioBottomController.getCanBindBottomController()) {
            changeTalkViewState(null, false, false)
        } else {
            changeTalkViewState(null, false, false)
            AudioPlayManager.currentPlayInfo?.let { info ->
                viewTalkMap.keys.forEach {
                    if (it.talkId?.toString() == info.id) {
                        val view = viewTalkMap[it]
                        AudioPlayManager.callbackCurrentState(ParentSchoolFragmentSyncPlayUIInlinedRunLambda1(view, info, this))
                    }
                }
            }
        }
        checkBottomGapVisibility()
    }

    /**
     * Playback can change while the fragment is stopped, so the rows are resynced on start.
     */
    override fun onStart() {
        super.onStart()
        syncPlayUI()
    }

    /**
     * Shown again: resync the rows. Hidden: log a page-leave event whose page id is the hash of
     * the class's simple name.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            syncPlayUI()
        } else {
            //OKAY来信页面离开
            val pageId = "${javaClass.simpleName.hashCode()}"
            OkayLogPrintManager.addEvent(
                "e_o_m_p_m", "e_c_h_p",
                "e_p_e", "", "OKAY来信页面离开",
                "app", pageId, OkayUser.getInstance().userId, "0".toInt()
            )
        }
    }

    /**
     * Detaches the presenter callback and cancels its call so that no result reaches the destroyed
     * fragment; also stops the banner and drops the play listener.
     */
    override fun onDestroy() {
        presenter.clearView()
        presenter.cancleCall()
        headView?.cancelAutoScroll()
        AudioPlayManager.removePlayListener(playStateListener)
        super.onDestroy()
    }

    /**
     * The listener leads to checkBottomGapVisibility, which calls requireView(); requireView()
     * throws once the view is gone, so the listener is removed here.
     */
    override fun onDestroyView() {
        AudioPlayManager.removePlayListener(playStateListener)
        super.onDestroyView()
    }

    /**
     * Both helpers pack their parameters into a SerializableMap under "MAP" and route to the same
     * path; they are static so that callers need no fragment instance.
     */
    companion object {
        /**
         * share_url carries both topicId and talkId as query parameters; share_imgurl appends a
         * fixed query string to the expert image URL. A null activity means no navigation.
         */
        fun jumpToTalkDetail(talk: Talk, topic: ParentSchoolTopic, activity: Activity?) {
            val bundle = Bundle()
            val valueMap = SerializableMap()
            val params = HashMap<String, Any?>()
            params["title"] = talk.talkTitle
            params["topicId"] = topic.topicId
            params["talkId"] = talk.talkId
            params["share_title"] = talk.talkTitle
            params["share_describe"] = topic.buyPoint
            params["share_url"] =
                Urls.getExpertShareTalkDetail() + "?topicId=" + topic.topicId + "&talkId=" + talk.talkId
            params["share_imgurl"] = topic.expertImg + "?imageView2/1/w/80/h/80/format/png"
            // "data" is the JSON text of a newly created OkayReqJsonWebObject.
            params["data"] = JSON.toJSONString(OkayReqJsonWebObject())
            valueMap.map = params
            bundle.putSerializable("MAP", valueMap)
            activity?.let {
                OkRouter.getInstance()
                    .build("/parents/column/edudetailsactivity")
                    .with(bundle).navigation(it)
            }
        }

        /**
         * Same route and keys as jumpToTalkDetail, but without a talkId; the share URL carries
         * only topicId.
         */
        fun jumpToTopicDetail(topic: ParentSchoolTopic, activity: Activity?) {
            val bundle = Bundle()
            val valueMap = SerializableMap()
            val params = HashMap<String, Any?>()
            params["title"] = topic.title
            params["share_title"] = topic.title
            params["share_describe"] = topic.buyPoint
            params["share_url"] = Urls.getExpertShareTopicDetail() + "?topicId=" + topic.topicId
            params["share_imgurl"] = topic.expertImg + "?imageView2/1/w/80/h/80/format/png"
            params["data"] = JSON.toJSONString(OkayReqJsonWebObject())
            params["topicId"] = topic.topicId
            valueMap.map = params
            bundle.putSerializable("MAP", valueMap)
            activity?.let {
                OkRouter.getInstance()
                    .build("/parents/column/edudetailsactivity")
                    .with(bundle)
                    .navigation(it)
            }
        }
    }

}
