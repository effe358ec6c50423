/*
 * Binds each knowledge-list entry into a card made of a title and a radar map whose points come
 * from the entry's related items. Views are inflated through MakeFirstPageInflater. Binding gives
 * the map one level and one string key per related item. It then attaches a clickable title view
 * under that same key, and a click hands the work to MMMainListHelper.showKDetail, which shows a
 * detail popup.
 */
package com.lorvavik.jx.libmiddle.fragments.util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvavik.jx.observatory.widget.OKRecyclerViewItem
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.fragments.beans.MMKnowledgeListResp
import com.lorvavik.radarmap.customer.RadarMapLayout
import com.lorvavik.radarmap.customer.info.RadarMapLevel

class MMKnowledgeListItem(
    private val helper: MMMainListHelper,
    private val inflater: MakeFirstPageInflater,
    private val recyclerView: RecyclerView,
    @Suppress("UNUSED_PARAMETER") private val list: MutableList<MMKnowledgeListResp.Item>
) :
    OKRecyclerViewItem<MMKnowledgeListResp.Item>() {
    override fun onCreateView(parent: ViewGroup): View {
        return inflater(R.layout.mm_layout_knowledge_list_item, parent)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, data: MMKnowledgeListResp.Item) {
        holder.itemView.findViewById<RadarMapLayout>(R.id.rml).also { layout ->
            holder.itemView.findViewById<TextView>(R.id.title).also {
                it.text = data.kName
            }

            // Levels are matched by name in relateList order, so level i lines up with key i built
            // below. A degree that matches no level name makes !! throw a NullPointerException,
            // and binding stops there.
            data.relateList.map {
                RadarMapLevel.values().find { rader ->
                    rader.levelName == it.degree
                }!!
            }.also { radar ->
                data.relateList.map {
                    it.toString()
                }.also {
                    layout.setInfo(radar, it, MMMainListHelper.centerMapRadius)
                }
            }

            data.relateList.forEach { itemData ->
                val id = itemData.toString()
                layout.attachViewByID2(
                    id, helper.createKTitleTextView(holder.itemView.context, itemData.kName)
                        .also { tv ->
                            tv.setOnClickListener {
                                // The list, the map and the title are passed along so the popup
                                // can be placed relative to them and kept inside the list.
                                helper.showKDetail(
                                    recyclerView, layout, tv, itemData)
                            }
                        })
            }
        }
    }
}
