/*
 * Builds and updates a paged list of audio talks in a RecyclerView. makeFirstPage creates an
 * OKRecyclerViewAdapter, registers one binder per item class (three footer kinds, a large header
 * and a normal row), fills it with the first page plus one footer, and attaches it. makeNextPage,
 * isBottomStateError and changeBottomStateUI then read that attached adapter and treat its last
 * list entry as the footer, replacing it in place. hasMoreData is recomputed from each page's size
 * so callers can tell whether another page may follow. Taps on a row either go to OKAudioPlayMgr
 * or open a detail screen.
 */
package com.lorvavik.jx.observatory.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.vedioplayer.NiceUtil
import com.lorvavik.jx.libmiddle.controller.JumpActivityController
import com.lorvavik.jx.observatory.R
import com.lorvavik.jx.observatory.entity.CommonErrorFooterItemBean
import com.lorvavik.jx.observatory.entity.CommonLoadingFooterItemBean
import com.lorvavik.jx.observatory.entity.CommonNoMoreFooterItemBean
import com.lorvavik.jx.observatory.entity.OKAudioPlayInfo
import com.lorvavik.jx.observatory.entity.ObserMainListHeaderBean
import com.lorvavik.jx.observatory.entity.ObserMainListResp
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr
import com.lorvavik.jx.observatory.model.ObserDataLoader
import com.lorvavik.jx.observatory.widget.CircleImageView
import com.lorvavik.jx.observatory.widget.OKRecyclerViewAdapter
import com.lorvavik.jx.observatory.widget.OKRecyclerViewItem
import com.lorvavik.ui.resouces.ui.ShadowLayout

class ObserMainListHelper(val recyclerView: RecyclerView, val dataLoader: ObserDataLoader) {

    /**
     * State codes accepted by changeBottomStateUI to choose which footer replaces the current one.
     */
    companion object {
        const val bottom_state_nomore = 1
        const val bottom_state_loading = 2
        const val bottom_state_error = 3
    }

    private val noMoreItemText = "以上为全部推荐内容"
    private val errorItemText = "推荐内容加载失败"

    /**
     * Only the two page methods set this, so it always reflects the most recently added page.
     */
    var hasMoreData = true
        private set

    fun makeFirstPage(listData: List<ObserMainListResp.Data>) {
        // A page of 20 or more items is taken to mean more may follow: 20 items gives true and a
        // loading footer, 7 items gives false and the no-more footer.
        hasMoreData = (listData.size >= 20)

        fun inflate(layout: Int, parent: ViewGroup) =
            LayoutInflater.from(recyclerView.context).inflate(layout, parent, false)

        // Shared by the header and normal rows. Rows are recycled, so every bind resets all texts,
        // images, listeners and the play icon; null fields become empty text instead of leaving a
        // previous row's values visible.
        fun makeAudioItemCommon(holder: RecyclerView.ViewHolder, data: ObserMainListResp.Data) {
            val containerView = holder.itemView as ShadowLayout
            containerView.enableDrawShadow(false)

            holder.itemView.findViewById<TextView>(R.id.title).text = data.talkTitle ?: ""
            holder.itemView.findViewById<TextView>(R.id.timeText).text = data.talkAudioTime ?: ""
            holder.itemView.findViewById<TextView>(R.id.nameText).text = data.expertName ?: ""

            // Both image loads use the value NiceUtil.scanForActivity returns for the row's
            // context as the Glide context.
            val context = NiceUtil.scanForActivity(holder.itemView.context)
            Glide.with(context)
                .load(data.talkImg)
                .placeholder(R.drawable.obser_image_default)
                .into(holder.itemView.findViewById<ImageView>(R.id.image))

            Glide.with(context)
                .load(data.expertImg ?: "")
                .placeholder(R.drawable.obser_image_expert_default)
                .into(holder.itemView.findViewById<CircleImageView>(R.id.headImage))

            holder.itemView.findViewById<FrameLayout>(R.id.audioClickLayout).setOnClickListener {
                onAudioClick(data)
            }

            holder.itemView.findViewById<ConstraintLayout>(R.id.containerLayout).setOnClickListener {
                onItemLayoutClick(data)
            }

            // The pause icon shows only when the player is playing and this row's talkId is the
            // current one; a playing but different talk, or nothing playing, gives the headset
            // icon.
            val audioImg = holder.itemView.findViewById<ImageView>(R.id.playImage)
            val resId = if (!OKAudioPlayMgr.isPlaying()) {
                R.drawable.obser_audio_headset
            } else {
                if (OKAudioPlayMgr.isCurrentPlayInfo(data.talkId)) {
                    R.drawable.obser_item_audio_pause
                } else {
                    R.drawable.obser_audio_headset
                }
            }
            audioImg.setImageResource(resId)
        }

        // A fresh adapter is made on each call, so an earlier list and its rows are replaced, not
        // merged.
        val adapter = OKRecyclerViewAdapter()

        // Each registration ties an item class to its layout and binder; the adapter picks the
        // binder from the class of each list entry.
        adapter.register(CommonErrorFooterItemBean::class.java, object : OKRecyclerViewItem<CommonErrorFooterItemBean>() {
            override fun onCreateView(parent: ViewGroup) =
                inflate(R.layout.obser_layout_list_footer_error, parent)

            override fun onBind(holder: RecyclerView.ViewHolder, data: CommonErrorFooterItemBean) {
                holder.itemView.findViewById<TextView>(R.id.text).text = data.text
            }
        })
        adapter.register(CommonLoadingFooterItemBean::class.java, object : OKRecyclerViewItem<CommonLoadingFooterItemBean>() {
            override fun onCreateView(parent: ViewGroup) =
                inflate(R.layout.obser_layout_list_footer_loading, parent)

            // The loading footer shows only its layout, so there is nothing to bind.
            override fun onBind(holder: RecyclerView.ViewHolder, data: CommonLoadingFooterItemBean) {

            }
        })
        adapter.register(CommonNoMoreFooterItemBean::class.java, object : OKRecyclerViewItem<CommonNoMoreFooterItemBean>() {
            override fun onCreateView(parent: ViewGroup) =
                inflate(R.layout.obser_layout_list_footer_nomore, parent)

            override fun onBind(holder: RecyclerView.ViewHolder, data: CommonNoMoreFooterItemBean) {
                holder.itemView.findViewById<TextView>(R.id.text).text = data.text
            }
        })
        // The header wraps a normal data item in its own class so it gets the big layout while
        // reusing the same binder.
        adapter.register(ObserMainListHeaderBean::class.java, object : OKRecyclerViewItem<ObserMainListHeaderBean>() {
            override fun onCreateView(parent: ViewGroup) =
                inflate(R.layout.layout_obser_audio_item_big, parent)

            override fun onBind(holder: RecyclerView.ViewHolder, data: ObserMainListHeaderBean) {
                makeAudioItemCommon(holder, data.data)
            }
        })
        adapter.register(ObserMainListResp.Data::class.java, object : OKRecyclerViewItem<ObserMainListResp.Data>() {
            override fun onCreateView(parent: ViewGroup) =
                inflate(R.layout.layout_obser_audio_item_normal, parent)

            override fun onBind(holder: RecyclerView.ViewHolder, data: ObserMainListResp.Data) {
                makeAudioItemCommon(holder, data)
            }
        })

        // The first element becomes the big header item and the rest follow it; the caller's list
        // is left as it is, and an empty list gives no header, only the footer.
        listData.firstOrNull()?.let { headerData ->
            val headerBean = ObserMainListHeaderBean()
            headerBean.data = headerData
            adapter.list.add(headerBean)
        }

        // drop(1) on an empty or one-item list adds nothing.
        adapter.list.addAll(listData.drop(1))

        // Exactly one footer is appended and it is always last; the later methods depend on that
        // position.
        if (hasMoreData) {
            val footerItem = CommonLoadingFooterItemBean()
            footerItem.text = ""
            adapter.list.add(footerItem)
        } else {
            val footerItem = CommonNoMoreFooterItemBean()
            footerItem.text = noMoreItemText
            adapter.list.add(footerItem)
        }

        // Setting the adapter displays the whole list, so no notify call is needed here.
        recyclerView.adapter = adapter
    }

    private fun onAudioClick(data: ObserMainListResp.Data) {
        // Each tap on the audio area builds a play info from the row's data and hands it to
        // OKAudioPlayMgr.
        val info = OKAudioPlayInfo.make(data)
        OKAudioPlayMgr.onControlButtonClick(info)
    }

    private fun onItemLayoutClick(data: ObserMainListResp.Data) {
        // A null talkId makes the tap do nothing. The id goes through toInt and then toString, so
        // a value of 12 is passed as "12", and the application context is used instead of the
        // row's view context.
        data.talkId?.let {
            val appContext = AppContext.getContext()
            JumpActivityController.getInstance().goToObservatoryDetailActivity(appContext, it.toInt().toString(), data.talkTitle)
        }
    }

    fun makeNextPage(listData: List<ObserMainListResp.Data>) {
        hasMoreData = (listData.size >= 20)
        val adapter = recyclerView.adapter as OKRecyclerViewAdapter
        // The old footer is removed first so the new rows land above the footer; next-page rows
        // all use the normal layout, never the header.
        adapter.list.remove(adapter.list.last())

        adapter.list.addAll(listData)

        if (hasMoreData) {
            val footerItem = CommonLoadingFooterItemBean()
            footerItem.text = ""
            adapter.list.add(footerItem)
        } else {
            val footerItem = CommonNoMoreFooterItemBean()
            footerItem.text = noMoreItemText
            adapter.list.add(footerItem)
        }

        // A full refresh is used because rows were appended and the footer replaced in the same
        // step.
        adapter.notifyDataSetChanged()
    }

    fun isBottomStateError(): Boolean {
        // False when no OKRecyclerViewAdapter is attached; otherwise true only when the last entry
        // is the error footer.
        return (recyclerView.adapter as? OKRecyclerViewAdapter)?.let { it.list.last() is CommonErrorFooterItemBean } ?: false
    }

    fun changeBottomStateUI(state: Int) {
        if (recyclerView.adapter is OKRecyclerViewAdapter) {
            val adapter = recyclerView.adapter as OKRecyclerViewAdapter
            // With a count of 0 or 1 the method returns without touching the list.
            if (adapter.itemCount <= 1) {
                return
            }
            // The footer is replaced rather than appended, so the list keeps a single footer and
            // its size is unchanged for the known states.
            adapter.list.remove(adapter.list.last())
            when (state) {
                bottom_state_loading -> {
                    val footerItem = CommonLoadingFooterItemBean()
                    footerItem.text = ""
                    adapter.list.add(footerItem)
                }
                bottom_state_nomore -> {
                    val footerItem = CommonNoMoreFooterItemBean()
                    footerItem.text = noMoreItemText
                    adapter.list.add(footerItem)
                }
                bottom_state_error -> {
                    val footerItem = CommonErrorFooterItemBean()
                    footerItem.text = errorItemText
                    adapter.list.add(footerItem)
                }
            }
            // Only the last position is refreshed, since only the footer entry changed.
            adapter.notifyItemChanged(adapter.list.lastIndex)
        }
    }
}
