/*
 * Binds each paper item of a commit history answer card to a row that shows its page number and a
 * thumbnail, and outlines the selected item with a skin-coloured stroke. convert scales the row,
 * sets the text and the stroke, then starts a Glide bitmap load whose callbacks put the image on
 * the row's image view by hand. Rows are recycled, so the earlier load for the same image view is
 * first cancelled through pendingLoads. selectPageByPosition moves the selection and rebinds the
 * changed rows, which runs convert again.
 */
package com.lorvavik.jx.ocr.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCRCardCommitHistoryResponse
import com.lorvavik.jx.ocr.util.appendQiNiuParamV2
import com.lorvavik.jx.ocr.widget.OCR_RoundImageView
import com.lorvavik.ui.resouces.screen.PxScaleCore
import com.lorvavik.ui.resouces.screen.adaptPxUI
import com.lorvavik.ui.resouces.skin.SkinResource

class OCR_CommitHistoryAnswerDetailAdapter :
    BaseQuickAdapter<OCRCardCommitHistoryResponse.PaperItem, BaseViewHolder>(
        R.layout.ocr_item_history_answer_card_detail, mutableListOf()
    ) {
    val TAG = "Adapter"
    private val picWidth = PxScaleCore.getScaleWidth(44)
    /**
     * Holds the last load target for each image view so that a later bind can cancel it. The weak
     * keys let dropped views leave the map.
     */
    private val pendingLoads = java.util.WeakHashMap<OCR_RoundImageView, SimpleTarget<Bitmap>>()
    override fun convert(helper: BaseViewHolder, item: OCRCardCommitHistoryResponse.PaperItem) {
        val container = helper.itemView as ViewGroup
        container.adaptPxUI { false }

        val ivPic = helper.getView<OCR_RoundImageView>(R.id.ocr_item_history_detail_iv_pic)
        ivPic.apply {
            strokeWidth = PxScaleCore.getScaleWidth(1).toFloat()
            radius = PxScaleCore.getScaleWidth(0).toFloat()
        }

        val tvPage = helper.getView<TextView>(R.id.ocr_item_history_detail_tv_page)
        tvPage.text = item.paperIndex.toString()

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
            // Cancels the load last started for this view, if one is recorded, so an earlier
            // item's thumbnail cannot land on the reused view.
            Glide.with(mContext).clear(pendingLoads.remove(ivPic))
            // The thumbnail size comes from picWidth. If the scale gives 66, the value passed is
            // x66.
            val target = Glide.with(mContext).asBitmap().load(item.paperSource.appendQiNiuParamV2("thumbnail", "x$picWidth"))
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
            pendingLoads[ivPic] = target
        }
    }

    fun selectPageByPosition(position: Int) {
        // position must be a valid index into data, and an item that is already selected returns
        // with no refresh. For example, with item 2 selected, a call with 5 records 2 and clears
        // every item, then selects 5 and rebinds rows 5 and 2. If nothing was selected, only row 5
        // is rebound.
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
