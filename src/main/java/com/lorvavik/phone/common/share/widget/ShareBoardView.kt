/*
 * Custom FrameLayout for the share board: it inflates a menu layout with a title, a cancel button
 * and a four-column grid of share items. The init block builds the grid and its adapter first,
 * then looks up the title and cancel views. Callers then supply click handlers through initOnClick
 * and items through setData, which replaces the adapter's list and redraws the grid.
 */
package com.lorvavik.phone.common.share.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.common.share.R
import com.lorvavik.phone.common.share.entity.ShareItemEntity

class ShareBoardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var tv_title: TextView? = null
    var tv_cancel: TextView? = null
    var contentView: View? = null
    /**
     * The cancel button calls this property at click time, so handlers set later through
     * initOnClick still take effect.
     */
    var _cancelClick: () -> (Unit) = {}
    var recyclerView: RecyclerView? = null
    var adapter: OkExtendRecyclerViewAdapter? = null

    /**
     * 点击事件设置
     */
    fun initOnClick(itemClick: (ShareItemEntity) -> Unit, cancelClick: () -> (Unit)) {
        // Relies on the adapter created in init; the adapter stores the handler and invokes it on
        // each item click.
        adapter?.setOnclickListener(itemClick)
        _cancelClick = cancelClick
    }

    /**
     * 设置数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<ShareItemEntity>?){
        // A null list is ignored and the current items stay shown.
        if (list != null) {
            adapter?.list = list
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {

        recyclerView = contentView?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = GridLayoutManager(context, 4)
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 设置item的方格
                outRect.left = dp2px(view.context, 24)
                outRect.top = dp2px(view.context, 18)
            }
        })
        // Starts empty so the grid can render before setData is called.
        adapter = OkExtendRecyclerViewAdapter(listOf<ShareItemEntity>())
        recyclerView?.adapter = adapter
    }


    /**
     * 初始化自定义View布局
     */
    private fun initView() {
        tv_title = contentView?.findViewById(R.id.tv_title)

        tv_cancel = contentView?.findViewById(R.id.tv_cancel)
        tv_cancel?.setOnClickListener { _cancelClick() }
    }

    fun dp2px(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 18dp at density 1.75 gives 31.5 + 0.5 = 32.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Float variant with no rounding.
     */
    fun dp2px(context: Context, dp: Float): Float {
        return context.resources.displayMetrics.density * dp
    }

    /**
     * This block sits after the property declarations, so their null initializers have already
     * run; placed earlier, those initializers would overwrite the views set here.
     */
    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.common_share_layout_shareboard_menu, this, false)
        addView(contentView)

        // 初始化
        initRecyclerView()
        initView()
    }

    class OkExtendRecyclerViewAdapter(var list: List<ShareItemEntity>?) : RecyclerView.Adapter<OkExtendViewHolder>() {
        var listener :(ShareItemEntity)->Unit ={}

        fun setOnclickListener(listener1: ((ShareItemEntity)->Unit )) {
            listener=listener1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OkExtendViewHolder {
            var view = LayoutInflater.from(parent.context).inflate(R.layout.common_share_ok_item_shareboard_recyclerview,parent,false)
            return OkExtendViewHolder(view)
        }

        override fun onBindViewHolder(holder: OkExtendViewHolder, position: Int) {
            holder.iv_icon.setBackgroundResource(list!![position].img)
            holder.tv_name.text = list!![position].name
            // The position is captured at bind time, while listener is read at click time, so a
            // handler set after binding is still used.
            holder.itemView.setOnClickListener {listener(list!![position]) }
        }

        override fun getItemCount(): Int = list!!.size
    }


    class OkExtendViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var iv_icon: ImageView = itemView.findViewById<View>(R.id.iv_icon) as ImageView

        var tv_name: TextView = itemView.findViewById<View>(R.id.tv_name) as TextView

    }

}
