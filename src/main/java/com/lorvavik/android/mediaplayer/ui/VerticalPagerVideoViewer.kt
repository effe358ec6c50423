/*
 * Shows a vertical, page-snapping list in which every page is an OkayVideoPanel wrapping a view
 * from the caller. setData supplies the items, the ViewProvider and the creation/bind listener,
 * and appendData adds pages at the end. When a scroll settles on one page, other working panels
 * are released or paused. If any panel was playing, the visible one is started, so playback
 * follows the page.
 */
package com.lorvavik.android.mediaplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.lorvavik.android.mediaplayer.R
import yzx.video.tiny.core.IVideoView
import yzx.video.tiny.core.listener.PlayState
import yzx.video.tiny.core.source.VideoSource

class VerticalPagerVideoViewer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Holds every holder the adapter has created, whether attached or not. Both release and
     * getCurrentWorkingPanels iterate this list.
     */
    private val allViewHolders = arrayListOf<ViewHolder>()

    interface ItemInfo {
        fun getViewType(): Int
        fun getSource(): VideoSource
        fun getCustomerBean(): Any? { return null }
    }

    interface OnPanelCreatedListener {
        fun onCreated(panel: OkayVideoPanel, givenItemView: View)
        fun onBindView(info: ItemInfo, customerView: View)
    }

    interface ViewProvider {
        fun getItemView(viewType: Int): View
        /**
         * When true, working off-screen panels are released after a scroll settles. When false,
         * they are paused if something was playing and left alone otherwise. The scroll listener
         * treats a missing provider as true.
         */
        fun releaseVideoWhenItemOutOfScreen(): Boolean { return true }
    }

    private val list = arrayListOf<ItemInfo>()
    private var panelCreatedListener: OnPanelCreatedListener? = null
    private var viewProvider: ViewProvider? = null

    private val adapter = object: RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int { return list.size }

        override fun getItemViewType(position: Int): Int {
            return list[position].getViewType()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val videoPanel = OkayVideoPanel(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // The provider is set only by setData. Before that the item count is zero, so no
            // holder is created without it.
            val afterCreatedView = viewProvider!!.getItemView(viewType).apply {
                videoPanel.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            // The caller's view is stored on the panel under this tag so that onBindViewHolder can
            // pass it back to onBindView.
            videoPanel.setTag(R.id.omp_view_tag3, afterCreatedView)
            panelCreatedListener?.onCreated(videoPanel, afterCreatedView)
            return object: ViewHolder(videoPanel){}.also {
                allViewHolders.add(it)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemVideoInfo = list[position]
            val videoPanel = holder.itemView as OkayVideoPanel
            val itemPlayMedia = videoPanel.videoView.getCurrentSource()
            // The source is set only when the ids differ, so rebinding the same item keeps its
            // playback. A panel with no source yet always gets one.
            if (itemVideoInfo.getSource().id() != itemPlayMedia?.id()) {
                videoPanel.videoView.setSource(itemVideoInfo.getSource())
            }
            panelCreatedListener?.also {
                val afterCreatedView = videoPanel.getTag(R.id.omp_view_tag3) as View
                it.onBindView(itemVideoInfo, afterCreatedView)
            }
        }
    }

    private fun existsPlaying(): Boolean {
        return getCurrentWorkingPanels().any {
            it.videoView.isPlaying()
        }
    }

    private fun isWorking(videoView: IVideoView): Boolean {
        // A panel that is Idle but still loading counts as working.
        return videoView.getCurrentPlayState() != PlayState.Idle || videoView.isLoadingState()
    }

    val recyclerView = RecyclerView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        it.setHasFixedSize(true)   // 启用视图大小固定，性能优化
        it.layoutManager = LinearLayoutManager(context)
        PagerSnapHelper().attachToRecyclerView(it)
        it.adapter = adapter
        it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val releaseVideoWhenItemOutOfScreen = viewProvider?.releaseVideoWhenItemOutOfScreen() ?: true
                val inScrollIdle = newState == RecyclerView.SCROLL_STATE_IDLE
                // The listener acts only when exactly one page is attached, that is, when the snap
                // has settled.
                val singleItem = recyclerView.childCount == 1
                if (inScrollIdle && singleItem) {
                    // This is checked before anything is released, so it can be true because of
                    // the page that just left. For example, if A is playing and the user snaps to
                    // B, A is released or paused and B is started.
                    val haveOnePlayer = existsPlaying()
                    val playingView = recyclerView.getChildAt(0) as OkayVideoPanel
                    if (!haveOnePlayer) {
                        if (releaseVideoWhenItemOutOfScreen) {
                            // nothing playing, release the others
                            getCurrentWorkingPanels().forEach {
                                if (it != playingView) {
                                    it.videoView.release()
                                }
                            }
                        }
                    }
                    if (haveOnePlayer) {
                        // stop other
                        getCurrentWorkingPanels().forEach {
                            if (it != playingView) {
                                if (releaseVideoWhenItemOutOfScreen) {
                                    it.videoView.release()
                                } else {
                                    it.videoView.pause()
                                }
                            }
                        }
                        // resume current
                        playingView.videoView.start()
                    }
                }
            }
        })
    }

    /**
     * Releases every existing player and clears the old state before taking the new data, then
     * jumps back to the first page.
     */
    fun setData(list: List<ItemInfo>, viewProvider: ViewProvider, panelListener: OnPanelCreatedListener) {
        release()
        this.list.clear()
        this.list.addAll(list)
        this.viewProvider = viewProvider
        this.panelCreatedListener = panelListener
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        adapter.notifyDataSetChanged()
    }

    fun appendData(list: List<ItemInfo>) {
        // The old size is the first inserted position. For example, with 5 items, appending 3
        // notifies the range (5, 3).
        val lastIndex = this.list.size
        val insertCount = list.size
        this.list.addAll(list)
        adapter.notifyItemRangeInserted(lastIndex, insertCount)
    }

    /**
     * Releases the players of all holders ever created, not only the visible ones, and then drops
     * the data and listeners.
     */
    fun release() {
        // destroy all videoView
        allViewHolders.forEach { (it.itemView as OkayVideoPanel).videoView.release() }
        list.clear()
        viewProvider = null
        panelCreatedListener = null
        adapter.notifyDataSetChanged()
    }

    fun getCurrentWorkingPanels() : List<OkayVideoPanel> {
        // 获取当前正在工作的播放视图
        return sequenceOf(allViewHolders).map {
            it.map {
                it.itemView as OkayVideoPanel
            }.filter {
                isWorking(it.videoView)
            }.toList()
        }.flatten().toList()
    }

    fun getItems() : List<ItemInfo> {
        // Returns the backing list itself, so later setData, appendData and release calls show
        // through it.
        return list
    }

}
