/*
 * A RecyclerView adapter for a grid of picked images that are compressed and uploaded, with an
 * empty picker tile at the end. Tapping the empty tile calls onSelectImageClick. addNewImage then
 * turns that tile into an ATTACH item and appends a fresh empty tile. The caller moves each item
 * through COMPRESS, UPLOADING and UPLOADED with updateItemState and reads items back with
 * dataFilterOf. onBindViewHolder sets the spinner, delete and retry views for each item from its
 * state and isFail.
 */
package com.lorvavik.jx.module.parent.activity.message

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lorvavik.jx.core.exts.setOnClickListener2
import com.lorvavik.jx.libmiddle.common.widget.GlideRoundTransform
import com.lorvavik.jx.module.parent.R
import kotlinx.android.synthetic.main.item_complanint_upload_pic.view.*
import okhttp3.internal.toImmutableList

/**
 * maxCount is read only when deleting; addNewImage compares against the literal 9 instead.
 */
class ImageSelectUploadAdapter(private val maxCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data: MutableList<ItemData> = mutableListOf()

    init {
        // The list starts with one EMPTY item, so a picker tile shows before any image is added.
        addEmptyToLast()
    }

    /**
     * onCreateViewHolder reads this value, so set it before the first holder is built; at 0 the
     * tiles have zero size.
     */
    var itemWidth = 0
    /**
     * Both lambdas must be assigned before a tile is tapped, or the lateinit access throws.
     */
    lateinit var onSelectImageClick: () -> Unit
    lateinit var onRetryUploadImageClick: (ItemData) -> Unit

    /**
     * 添加一条新的图片的数据，用于文件准备上传
     */
    fun addNewImage(uri: Uri): ItemData {
        // The last item is assumed to be the empty picker tile, and the same object is filled in
        // place.
        val itemData = data.last() // 总是取最后一个
        itemData.localUri = uri
        itemData.state = State.ATTACH
        updateItemData(itemData)
        // With 7 images plus this newly filled tile, itemCount is 8, so an empty tile is added (9
        // items). Filling the 9th tile gives itemCount 9, so no picker tile remains.
        if (itemCount < 9) {
            addEmptyToLast()
        }
        return itemData
    }

    fun updateItemData(itemData: ItemData) {
        // ItemData does not override equals, so this lookup matches by reference; items not in the
        // list are ignored.
        val idx = data.indexOf(itemData)
        if (idx != -1) {
            notifyItemChanged(idx)
        }
    }

    /**
     * The state is set even when the item is no longer in the list; only the redraw is skipped.
     */
    fun updateItemState(itemData: ItemData, state: State) {
        itemData.state = state
        val idx = data.indexOf(itemData)
        if (idx != -1) {
            notifyItemChanged(idx)
        }
    }

    /** 在最后添加一个空白，方便选择图片 */
    private fun addEmptyToLast() {
        data.add(ItemData.empty())
        // The insert is announced after add, so lastIndex is the new item's position.
        notifyItemInserted(data.lastIndex)
    }

    /** 删除图片条目 */
    private fun deleteImage(itemData: ItemData) {
        val idx = data.indexOf(itemData)
        if (idx == -1) {
            return // 不存在这个条目
        }
        deleteImage(idx)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun deleteImage(idx: Int) {
        data.removeAt(idx)
        notifyItemRemoved(idx)
        // With maxCount 9 and 9 images, deleting one leaves 8, so an empty tile comes back. If an
        // empty tile already trails, none is added.
        if (itemCount == maxCount - 1 && data.last().state != State.EMPTY) {
            addEmptyToLast() // 如果当前有image最大数量-1时，视图永远都会存在一个空白图片域，方便选择图片
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates this adapter's ViewHolder, so the cast holds.
        holder as ViewHolder
        val itemData = data[position]

        // 删除按钮
        val ivDelete = holder.itemView.iv_delete
        // Holders are recycled, so the listeners are set again on each bind to capture this row's
        // item.
        ivDelete.setOnClickListener2(500) {
            // DETACH is set before removal, so a caller still holding the item can see it was
            // removed.
            itemData.state = State.DETACH
            deleteImage(itemData)
        }

        val ivFail = holder.itemView.iv_fail
        ivFail.setOnClickListener2(500) {
            onRetryUploadImageClick.invoke(itemData)
        }

        // 绑定不同的状态到视图分类显示
        when (itemData.state) {
            State.EMPTY -> {
                holder.showEmpty()

                val flEmptyContainer = holder.itemView.fl_empty_container
                flEmptyContainer.setOnClickListener2(500) {
                    onSelectImageClick.invoke()
                }
            }
            State.ATTACH -> {
                holder.showImage(itemData.localUri)
                val loading = holder.itemView.loading
                loading.visibility = View.VISIBLE
                val ivDelete = holder.itemView.iv_delete
                ivDelete.visibility = View.GONE // 特殊：添加的时候不允许删除
                val ivFail = holder.itemView.iv_fail
                ivFail.visibility = View.GONE
            }
            State.COMPRESS -> {
                holder.showImage(itemData.localUri)
                val loading = holder.itemView.loading
                // isFail starts as true on a new ItemData, so the caller must clear it when work
                // begins. Otherwise this item shows retry and delete instead of the spinner.
                loading.visibility = if (!itemData.isFail) View.VISIBLE else View.GONE
                val ivDelete = holder.itemView.iv_delete
                ivDelete.visibility = if (itemData.isFail) View.VISIBLE else View.GONE
                val ivFail = holder.itemView.iv_fail
                ivFail.visibility = if (itemData.isFail) View.VISIBLE else View.GONE
            }
            State.UPLOADING -> {
                holder.showImage(itemData.localUri)
                val loading = holder.itemView.loading
                loading.visibility = if (!itemData.isFail) View.VISIBLE else View.GONE
                val ivDelete = holder.itemView.iv_delete
                ivDelete.visibility = if (itemData.isFail) View.VISIBLE else View.GONE
                val ivFail = holder.itemView.iv_fail
                ivFail.visibility = if (itemData.isFail) View.VISIBLE else View.GONE
            }
            State.UPLOADED -> {// 上传完成后，允许删除
                holder.showImage(itemData.localUri)
                val loading = holder.itemView.loading
                loading.visibility = View.GONE
                val ivDelete = holder.itemView.iv_delete
                ivDelete.visibility = View.VISIBLE
                val ivFail = holder.itemView.iv_fail
                ivFail.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_complanint_upload_pic, parent, false) as ViewGroup,
            itemWidth,
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The list is built anew on each call, so later changes to the adapter do not change what the
     * caller holds.
     */
    fun dataFilterOf(vararg state: State): List<ItemData> {
        val list = mutableListOf<ItemData>()
        for (itemData in data) {
            if (itemData.state in state) {
                list.add(itemData)
            }
        }
        return list.toImmutableList()
    }

    private class ViewHolder(itemView: ViewGroup, itemWidth: Int) : RecyclerView.ViewHolder(itemView) {
        init {
            // Both sides get itemWidth for a square tile; reassigning layoutParams makes the view
            // lay out again with the new size.
            this.itemView.layoutParams.width = itemWidth
            this.itemView.layoutParams.height = itemWidth
            this.itemView.layoutParams = this.itemView.layoutParams
        }

        fun showEmpty() {
            val flImageContainer = this.itemView.fl_image_container
            flImageContainer.visibility = View.GONE
            val flEmptyContainer = this.itemView.fl_empty_container
            flEmptyContainer.visibility = View.VISIBLE
        }

        fun showImage(uri: Uri) {
            val flImageContainer = this.itemView.fl_image_container
            flImageContainer.visibility = View.VISIBLE
            // The image is center-cropped to the tile, then its corners are rounded with radius 4.
            Glide.with(this.itemView)
                .load(uri)
                .dontTransform()
                .transform(CenterCrop(), GlideRoundTransform(this.itemView.context, 4))
                .into(this.itemView.iv_image)
            val flEmptyContainer = this.itemView.fl_empty_container
            flEmptyContainer.visibility = View.GONE
        }
    }

    /**
     * Every non-EMPTY state binds localUri, so it must be set before the state leaves EMPTY, as
     * addNewImage does.
     */
    class ItemData(var state: State) {

        companion object {

            fun empty(): ItemData {
                return ItemData(State.EMPTY)
            }
        }

        var dataCompressed: ByteArray? = null // 压缩后数据
        var filePath: String? = null
        lateinit var uploadedSymbol: String
        var isFail = true
        lateinit var localUri: Uri
    }

    enum class State {
        EMPTY,
        ATTACH, // 未处理的
        COMPRESS, // 正在压缩中
        UPLOADING, // 压缩完成，正在上传
        UPLOADED, // 上传完成
        DETACH // 被删除的
        ;
    }
}
