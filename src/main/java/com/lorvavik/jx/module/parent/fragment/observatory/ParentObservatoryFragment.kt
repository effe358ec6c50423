/*
 * Drives a page that plays a loading animation while a presenter fetches knowledge-point data,
 * then switches to a data, empty or error layout. onActivityCreated wires the presenter's view
 * callbacks, starts the loading animation, stamps startLoadingTime and only then asks the
 * presenter to load. Both callbacks hold back their outcome until at least minLoadingAnimDuration
 * has passed since that stamp, and the outcome methods post further delayed steps, so the delayed
 * callbacks re-check isDetachedFromActivity before touching views. releaseLoadingAnim stops the
 * whirlpool widgets and runs again from onDestroy, which also detaches the presenter and cancels
 * its call.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.fastjson.JSON
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.AdDialogControl
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.Ad
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse
import com.lorvavik.jx.libmiddle.fragments.util.ViewUtil
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.widget.TextWhirlpoolView
import com.lorvavik.jx.module.parent.widget.WhirlpoolRotateImage
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import kotlinx.android.synthetic.main.fragment_parent_observatory.*

class ParentObservatoryFragment : BaseFragment() {
    // Created in setLoadingEvent, which must run before loadData and before onDestroy uses it.
    internal lateinit var presenter: ParentObservatoryMainPresenter
    // Elapsed-realtime stamp read with !! by both presenter callbacks, so it has to be set before
    // loadData is called.
    internal var startLoadingTime: Long? = null
    // Its cancel flag is set to true by releaseLoadingAnim.
    val loadingAnimMoveUpInfo = ViewUtil.AnimLayoutInfo()
    // Minimum time, in milliseconds, that the loading animation plays before any result is shown.
    private val minLoadingAnimDuration = 4500

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_parent_observatory, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setLoadingEvent()
        setViewEvent()
        startLoadingAnim()
        startLoadingTime = SystemClock.elapsedRealtime()//开始加载矩阵相关动画的时间
        // Requested last, once the callbacks and the start stamp are in place.
        presenter.loadData()
    }

    // Reads the JSON stored under key "value" in the "ad_info" preferences and parses it as a list
    // of Ad.
    private fun getAdInfo() : List<Ad>? {
        val context = AppContext.getContext()
        val sp = context.getSharedPreferences("ad_info", Context.MODE_PRIVATE)
        val userJson = sp.getString("value", "")
        return  JSON.parseArray(userJson, Ad::class.java)

    }

    private fun setLoadingEvent() {
        presenter = ParentObservatoryMainPresenter()
        presenter.setView(object : ParentObservatoryMainPageView {
            override fun onDataSuccess(data: KnowledgePointResponse.KnowledgePointsHolder?) {
                // A result can arrive after the fragment has left its activity, so it returns
                // without touching any view.
                if(isDetachedFromActivity) return
                val now = SystemClock.elapsedRealtime()
                val duration = now - startLoadingTime!!
                val runnable = Runnable {
                    if(isDetachedFromActivity) return@Runnable
                    // A null holder, a null list and an empty list all lead to the empty layout;
                    // only a non-empty list starts the end animation.
                    if (data != null && data!!.list != null && !data!!.list.isEmpty()) {
                        startLoadingEndAnim(data)
                    } else {
                        showEmpty()
                    }

                }
                if (duration < minLoadingAnimDuration) {//如果总的加载时长小于动画时间，那么则补足时长，所有结束操作都等到动画结束后再进行
                    // Example: a result after 1200 ms waits 3300 ms more, while one after 5000 ms
                    // takes the else branch and runs at once.
                    val delay = minLoadingAnimDuration - duration
                    // If the fragment has no view, nothing is posted and the result is dropped.
                    view?.postDelayed(runnable, delay)
                } else {
                    runnable.run()//否则已经经过时间外，没有时间可以等待，所以立即执行
                }

            }

            // Uses the same padding to minLoadingAnimDuration as onDataSuccess, but both branches
            // end in showError.
            override fun onError() {
                if(isDetachedFromActivity) return
                val now = SystemClock.elapsedRealtime()
                val duration = now - startLoadingTime!!
                if (duration < minLoadingAnimDuration) {
                    val delay = minLoadingAnimDuration - duration
                    view?.postDelayed(object : Runnable {
                        override fun run() {
                            if(isDetachedFromActivity) return
                            showError()
                        }

                    }, delay)
                } else {
                    showError()
                }
            }
        })
    }

    private fun setViewEvent() {
        fadeLayout.uiInfo.distanceToShowTitle = SkinContext.dp2px(40)
        val titleLayout: CommonTitleLayout = fadeLayout.titleLayout
        titleLayout.uiInfo.title = "观象台"
        titleLayout.notifyUIChanged()
    }

    // Puts the page back in the loading state, with only loadingLayout visible and the centre
    // icons at their starting alphas.
    fun startLoadingAnim() {
        loadingLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        emptyLayout.visibility = View.GONE
        dataLayout.visibility = View.GONE
        centerIcon2.alpha = 1f//矩阵动画的初始状态
        centerIcon1.alpha = 0f
        // The animation itself is started 50 ms later by the closure.
        whirlpoolImage.postDelayed(ParentObservatoryFragmentStartLoadingAnimClosure(this), 50)
    }

    fun startLoadingEndAnim(data: KnowledgePointResponse.KnowledgePointsHolder) {
        if(isDetachedFromActivity) return
        // Stops the whirlpool text first; the centre closure runs 800 ms later and the moving ad
        // is shown after 2500 ms, each posted on a different view.
        whirlpoolView.stopTextAnim()
        //矩阵回收的中心动画
        loadingCenterContainer.postDelayed(ParentObservatoryFragmentStartLoadingEndAnimClosure(this, data), 800)

        fl.postDelayed(object :Runnable{
            override fun run() {
                if(isDetachedFromActivity) return
                AdDialogControl.showMoveAd(
                    context!!,
                    fl, "observatory")
            }

        },2500)
    }

    fun showData(data: KnowledgePointResponse.KnowledgePointsHolder) {
        releaseLoadingAnim()
        dataLayout.alpha = 0f
        dataLayout.visibility = View.VISIBLE
        // the data page is at least as tall as the fragment's view
        val dataView = LayoutInflater.from(context).inflate(R.layout.layout_parent_observatory_data, dataLayout, false)
        dataView.minimumHeight = view?.height!!
        dataLayout.addView(dataView)
        // Posted so the fade starts after the new view has been added; the knowledge list is built
        // only when the fade ends.
        dataLayout.post(object : Runnable {
            override fun run() {
                if(isDetachedFromActivity) return
                loadingText.animate().alpha(0f).setDuration(200).start()
                dataLayout.animate()
                        .alpha(1f)
                        .setDuration(200)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                if(isDetachedFromActivity) return
                                releaseLoadingAnim()
                                loadingLayout.visibility = View.GONE
                                errorLayout.visibility = View.GONE
                                emptyLayout.visibility = View.GONE

                                // Fills the itemContainer of the inflated data view with the
                                // knowledge list.
                                ParentObservatoryUtil.makeMainPageKnowledgeList(data!!, dataView.findViewById(R.id.itemContainer), this@ParentObservatoryFragment)

                            }
                        }).start()
            }

        })

    }

    fun showEmpty() {
        whirlpoolView.stopTextAnim()
        emptyLayout.setIconSize((180f).toInt(), (180f).toInt())

        // Waits 800 ms before swapping layouts, the same delay used by showError and
        // startLoadingEndAnim.
        loadingLayout.postDelayed(object : Runnable {
            override fun run() {
                if(isDetachedFromActivity) return
                errorLayout.visibility = View.GONE
                dataLayout.visibility = View.GONE
                loadingLayout.animate().alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        if(isDetachedFromActivity) return
                        releaseLoadingAnim()

                        loadingLayout.visibility = View.GONE
                        // Alpha is restored after hiding so that the loading layout is fully
                        // opaque when startLoadingAnim shows it again.
                        loadingLayout.alpha = 1f
                    }
                }).start()
                emptyLayout.alpha = 0f
                emptyLayout.visibility = View.VISIBLE
                emptyLayout.animate().alpha(1f).setDuration(200).start()
            }

        }, 800)
    }

    fun showError() {
        whirlpoolView.stopTextAnim()

        // The layout swap runs from the closure 800 ms after the whirlpool text stops.
        loadingLayout.postDelayed(ParentObservatoryFragmentShowErrorClosure(this), 800)
    }


    override fun onDestroy() {
        super.onDestroy()
        releaseLoadingAnim()
        // Clearing the view keeps late results from reaching this fragment, and cancelling stops
        // the pending request.
        presenter.setView(null)
        presenter.cancleCall()
    }

    // Can run several times (showData, its fade end, showEmpty's fade end, the error listener,
    // onDestroy); views are found through view?, so nothing is released when the fragment has no
    // view.
    fun releaseLoadingAnim() {
        //停止Loading动画
        val whirlpoolView : TextWhirlpoolView? =  view?.findViewById(R.id.whirlpoolView)
        if(whirlpoolView  != null){
            whirlpoolView!!.release()
        }

        val whirlpoolImage : WhirlpoolRotateImage? =   view?.findViewById(R.id.whirlpoolImage)

        if(whirlpoolImage  != null){
            whirlpoolImage!!.release()
        }
        // Set whether or not the whirlpool views were found.
        loadingAnimMoveUpInfo.cancel = true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The page id is the hash of the class's simple name as a string, so it is the same
            // for every instance.
            val pageSign = this@ParentObservatoryFragment::class.java.simpleName.hashCode().toString() + ""
            val user = OkayUser.getInstance()
            // Logs a leave event only when the fragment becomes hidden, tagged with the current
            // user's id.
            OkayLogPrintManager.addEvent(
                    "e_gxt_p_m", "e_gxt_p_p",
                    "e_p_e", "", "观象台离开",
                    "app", pageSign + "", user.userId, "0".toInt())
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
