/*
 * Binds each homework detail item to a row that shows a thumbnail of its imageUrl, and outlines
 * the selected item with a skin-coloured stroke. convert scales the row and sets the stroke, then
 * starts a Glide bitmap load whose callbacks put the image on the row's image view by hand. The
 * target of each load is kept as a tag on that image view, so the next bind of the reused view can
 * cancel it. selectPageByPosition keeps one item selected and rebinds the rows that changed.
 */
package com.lorvavik.jx.ocr.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkDetailResponse
import com.lorvavik.jx.ocr.util.appendQiNiuParamV2
import com.lorvavik.jx.ocr.widget.OCR_RoundImageView
import com.lorvavik.ui.resouces.screen.PxScaleCore
import com.lorvavik.ui.resouces.screen.adaptPxUI
import com.lorvavik.ui.resouces.skin.SkinResource

class OCR_CommitHistoryHomeworkDetailAdapter :
    BaseQuickAdapter<OCR_HomeworkDetailResponse.Item, BaseViewHolder>(R.layout.ocr_item_history_homework_detail, mutableListOf()) {
    val TAG = "Adapter"
    private val picWidth = PxScaleCore.getScaleWidth(44)
    override fun convert(helper: BaseViewHolder, item: OCR_HomeworkDetailResponse.Item) {
        val container = helper.itemView as ViewGroup
        container.adaptPxUI { false }

        val ivPic = helper.getView<OCR_RoundImageView>(R.id.ocr_item_history_detail_iv_pic)
        ivPic.apply {
            strokeWidth = PxScaleCore.getScaleWidth(1).toFloat()
            radius = PxScaleCore.getScaleWidth(0).toFloat()
        }


        // Both branches set the flag because a recycled view keeps the stroke state of its
        // previous item.
        if (item.isSelect){
            ivPic.setStrokeColor(SkinResource.getColor(R.string.skin_c1))
            ivPic.isDrawStroke = true
        } else if (!item.isSelect) {
            ivPic.isDrawStroke = false
        }

        val mContext = helper.itemView.context
        if (mContext is Activity) {
            (ivPic.getTag(R.id.ocr_item_history_detail_iv_pic) as? SimpleTarget<*>)?.let { Glide.with(mContext).clear(it) }
            val target = Glide.with(mContext).asBitmap().load(item.imageUrl.appendQiNiuParamV2("thumbnail", "x$picWidth"))
                .dontAnimate()
                .placeholder(R.drawable.ocr_commit_history_answer_place)
                .into(object : SimpleTarget<Bitmap>() {

                    override fun onLoadStarted(placeholder: Drawable?) {
                        if (placeholder == null) return
                        ivPic.setImageDrawable(placeholder)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (resource == null) return
                        ivPic.setImageBitmap(resource)
                    }

                })
            // Stored so that the next convert on this view can cancel this load before it starts
            // its own.
            ivPic.setTag(R.id.ocr_item_history_detail_iv_pic, target)
        }
    }

    fun selectPageByPosition(position: Int) {
        // position must index data, and an item that is already selected returns with no refresh.
        // Otherwise every item is cleared and only this one is set. Then this row is rebound,
        // along with the previously selected row if there was one.
        val quePage = data[position]
        if (quePage.isSelect) return
        var oldPosition = -1
        data.forEachIndexed { index, paperItem ->
            if (paperItem.isSelect) {
                oldPosition = index
            }
            paperItem.isSelect = false
        }
        quePage.isSelect = true
        notifyItemChanged(position)
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
    }
}
