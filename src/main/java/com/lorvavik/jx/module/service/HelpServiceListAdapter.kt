/*
 * Holds a list of help services that setItems replaces wholesale and binds each one to a row with
 * its icon and name. A tap is forwarded to the callback the screen passes in; both service screens
 * use it to open the service's page.
 */
package com.lorvavik.jx.module.service

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.service.adapter.setOnDoubleClick
import com.lorvavik.jx.module.service.model.bean.origin.HelpServices
import com.lorvavik.jx.module.service.utlis.loadImage

/**
 * Rows of the help services a service screen lists: icon and name; a tap hands on the row's page.
 */
internal class HelpServiceListAdapter(
    private val onItemClick: (HelpServices.HelpService) -> Unit
) : RecyclerView.Adapter<HelpServiceListAdapter.Holder>() {

    private var items: List<HelpServices.HelpService> = emptyList()

    /**
     * The list reference itself is kept, and every row is redrawn whatever changed.
     */
    fun setItems(list: List<HelpServices.HelpService>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.service_item_helper, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.name
        holder.icon.loadImage(item.icon)
        // setOnDoubleClick drops taps that come within 500 ms of the last one taken, so a quick
        // second tap cannot open the page twice; its timer starts fresh each time the row is bound
        // again.
        holder.itemView.setOnDoubleClick { onItemClick(item) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)
        val title: TextView = view.findViewById(R.id.tv_title)
    }
}
