/*
 * A FrameLayout that inflates a relation menu layout and shows RelationBean entries in a
 * three-column grid above a cancel text view. The constructor inflates the layout and then wires
 * up the grid, the title and the cancel view. Callers then register item and cancel callbacks
 * through initOnClick and fill the grid with setData. Item taps reach the nested adapter's
 * listener, and cancel taps reach the stored cancel lambda.
 */
package com.lorvavik.phone.parent.module.mine.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.phone.parent.module.mine.R

class RelationView(context: Context) : FrameLayout(context) {
    var recyclerView: RecyclerView? = null
    var contentView: View? = null
    var tv_title: TextView? = null
    var tv_cancel: TextView? = null
    /**
     * Defaults to a no-op, so a cancel tap before initOnClick does nothing.
     */
    var _cancelClick: () -> Unit = {}
    var adapter: OkExtendRecyclerViewAdapter? = null

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.common_account_relation_menu, this, false)
        this.contentView = rootView
        addView(rootView)
        // Both helpers look up views inside contentView, so they must run after it is assigned
        // above.
        initRecyclerView()
        initView()

    }

    fun initOnClick(itemClick: (relation: RelationBean) -> Unit, cancelClick: () -> Unit) {
        // The adapter from initRecyclerView keeps this callback and attaches it to every cell it
        // binds afterwards.
        adapter?.setOnclickListener(itemClick)
        this._cancelClick = cancelClick
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<RelationBean>?) {
        // A null list leaves the items already shown in place.
        if (list == null) return
        adapter?.list = list
        recyclerView?.adapter?.notifyDataSetChanged()
    }


    private fun initRecyclerView() {
        recyclerView = contentView?.findViewById(R.id.recyclerView)
        recyclerView?.let {
            it.layoutManager = GridLayoutManager(context, 3)
        }
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every cell gets 24dp on each side and 18dp above it, including the cells in the
                // first row.
                outRect.left = dp2px(view.context, 24)
                outRect.right = dp2px(view.context, 24)
                outRect.top = dp2px(view.context, 18)
            }
        })


        // Starts empty, so getItemCount returns 0 until setData supplies a list.
        adapter = OkExtendRecyclerViewAdapter(emptyList())
        recyclerView?.adapter = adapter
    }

    private fun initView() {
        tv_title = contentView?.findViewById(R.id.tv_title)
        tv_cancel = contentView?.findViewById(R.id.tv_cancel)
        tv_cancel?.setOnClickListener { _cancelClick.invoke() }
    }

    class OkExtendRecyclerViewAdapter(var list: List<RelationBean>?) :
        RecyclerView.Adapter<OkExtendViewHolder>() {
        var listener: (relation: RelationBean) -> Unit = {}

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OkExtendViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.common_account_relation_ok_item_recyclerview, parent, false)
            return OkExtendViewHolder(view)
        }

        override fun onBindViewHolder(holder: OkExtendViewHolder, position: Int) {
            // The image field is used as a drawable resource id, and the !! operators throw when
            // the list or the image is null.
            holder.iv_icon.setBackgroundResource(list!![position].image!!)
            holder.tv_name.text = list!![position].name
            // The position captured at bind time indexes whatever list the adapter holds when the
            // tap happens.
            holder.itemView.setOnClickListener(View.OnClickListener { v: View? ->
                listener.invoke(
                    list!![position]
                )
            })
        }


        override fun getItemCount(): Int {
            return list!!.size
        }

        fun setOnclickListener(listener: (relation: RelationBean) -> Unit) {
            this.listener = listener
        }

    }

    class OkExtendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_icon: ImageView
        var tv_name: TextView

        init {
            iv_icon = itemView.findViewById(R.id.iv_icon)
            tv_name = itemView.findViewById(R.id.tv_name)
        }
    }

    fun dp2px(context: Context, dp: Int): Int {
        val scale: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 24dp at density 2.625 gives
        // 63.5, which becomes 63.
        return (dp * scale + 0.5f).toInt()
    }

    fun dp2px(context: Context, dp: Float): Float {
        // This Float overload scales without any rounding.
        return context.resources.displayMetrics.density * dp
    }


}
