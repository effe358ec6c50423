/*
 * Shows each paper item of a commit history as a row with its page index and a bitmap thumbnail,
 * and keeps one page selected. convert draws a colored stroke only around the selected item's
 * image and loads the thumbnail through Glide. The request target is stored in the image view's
 * tag, so a recycled row can cancel its earlier load first. selectPageByPosition moves the
 * selection flag within data and refreshes only the rows whose flag changed; those rows then run
 * convert again.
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

class  OCR_CommitHistoryDetailAdapter :BaseQuickAdapter<OCRCardCommitHistoryResponse.PaperItem,BaseViewHolder>(R.layout.ocr_item_history_detail,
    mutableListOf()) {
    /**
     * Sent as the thumbnail width parameter; if the scale yields 88, the parameter is "x88".
     */
    val picWidth = PxScaleCore.getScaleWidth(44)
    val TAG = "Adapter"


    override fun convert(helper: BaseViewHolder, item: OCRCardCommitHistoryResponse.PaperItem) {
        val convertView = helper.itemView as ViewGroup
        val ivPic = helper.getView<OCR_RoundImageView>(R.id.ocr_item_history_detail_iv_pic)

        convertView.adaptPxUI { false }
        ivPic.strokeWidth = PxScaleCore.getScaleWidth(1).toFloat()
        ivPic.radius = PxScaleCore.getScaleWidth(0).toFloat() //暂不加圆角
        var tvPage = helper.getView<TextView>(R.id.ocr_item_history_detail_tv_page)
        tvPage.text = item.paperIndex.toString()

        // Rows are recycled, so the stroke must also be turned off for unselected items; otherwise
        // a reused row keeps an earlier item's highlight.
        if (item.isSelect){
            ivPic.setStrokeColor(SkinResource.getColor(R.string.skin_c1))
            ivPic.isDrawStroke = true
        }else if (!item.isSelect){
            ivPic.isDrawStroke = false
        }

        helper.itemView.context.let {
            // Thumbnails load only when the context is an Activity; any other context leaves the
            // image view unchanged.
            if (it is Activity){
                (ivPic.getTag(R.id.ocr_item_history_detail_iv_pic) as? SimpleTarget<*>)?.let { old ->
                    Glide.with(it).clear(old)
                }
                val target = Glide.with(it).asBitmap().load(item.paperSource.appendQiNiuParamV2("thumbnail","x"+picWidth))
                    .dontAnimate()
                    .placeholder(R.drawable.ocr_commit_history_answer_place)
                    .into(object :SimpleTarget<Bitmap>(){
                        // Shows the placeholder drawable while the bitmap loads.
                        override fun onLoadStarted(placeholder: Drawable?) {
                            placeholder?.let {
                                ivPic.setImageDrawable(it)
                            }
                        }
                        override fun onLoadFailed(errorDrawable: Drawable?)
                        {
                            super.onLoadFailed(errorDrawable)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ){
                            if (resource == null) return
                            ivPic.setImageBitmap(resource)
                        }

                    })
                // The next convert on this same view reads this tag to clear the pending request.
                ivPic.setTag(R.id.ocr_item_history_detail_iv_pic, target)
            }
        }

    }

    /**
     * position must be within data.indices. If selecting 5 while 2 is selected, oldPosition
     * becomes 2 and rows 5 and 2 are refreshed. If nothing was selected, only row 5 is refreshed.
     */
    fun selectPageByPosition(position:Int){
        var oldPosition = -1
        val currentItem = data[position]
        if (currentItem.isSelect) return
        for (index in data.indices){
            val page = data.get(index)
            if (page.isSelect) {
                oldPosition = index
            }
            // Every flag is cleared, so only one item stays selected. oldPosition holds the last
            // selected index found.
            page.isSelect = false
        }
        currentItem.isSelect = true
        notifyItemChanged(position)
        if (oldPosition != -1)notifyItemChanged(oldPosition)
    }

}
