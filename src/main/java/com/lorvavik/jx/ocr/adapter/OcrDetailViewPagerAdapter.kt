/*
 * Shows one photo per ViewPager page from a list of detail items and draws OCR marks on top of it.
 * setDatas replaces the list and refreshes the pager. instantiateItem inflates a page and passes
 * the item's URL, rectangles and points to showPic. showPic loads the bitmap with Glide and builds
 * the displayed image once the bitmap arrives. The rectangle path uses one lazily built marker
 * that every page shares, and it is cleared before each use.
 */
package com.lorvavik.jx.ocr.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.ClapDetailData
import com.lorvavik.jx.ocr.model.bean.JkDetailItem
import com.lorvavik.jx.ocr.model.bean.PointF
import com.lorvavik.jx.ocr.model.bean.Rectangle
import com.lorvavik.jx.ocr.util.OcrLifecycleResourceProvider
import com.lorvavik.jx.ocr.util.OcrRectMarker
import com.lorvavik.jx.ocr.util.mergeMyNotKnownChoice
import com.lorvavik.jx.ocr.widget.OcrTransformativeImageView
import com.lorvavik.phone.common.bridge.internal.value

class OcrDetailViewPagerAdapter(private val mContext: AppCompatActivity) : PagerAdapter() {
    /**
     * Holds JkDetailItem or ClapDetailData entries; any other type gets a page with nothing loaded
     * into its image view.
     */
    private var mdatas: List<Any> = mutableListOf<Any>()

    /**
     * 作图空间, 用来绘制题干框
     */
    private val rectMarker by lazy {
        // A single instance serves every page, so its rectangle list must be cleared before each
        // bitmap is marked.
        OcrRectMarker().apply {
            init(mContext, OcrLifecycleResourceProvider(mContext, mContext.lifecycle), {})
        }
    }

    fun setDatas(datas: List<Any>?) {
        // A null list is ignored, and the pager keeps showing the previous data.
        if (datas == null) return
        mdatas = datas
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mdatas.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.ocr_item_clap_detail, container, false)
        val ivMagicPhoto = view.findViewById<OcrTransformativeImageView>(R.id.ivMagicPhoto)
        // The view is attached before loading starts so that it can be measured later;
        // onResourceReady waits for that.
        container.addView(view)
        when (val data = mdatas[position]) {
            is JkDetailItem -> {
                showPic(ivMagicPhoto, data.photoUrl, data.rectangularList, data.pointList)
            }
            is ClapDetailData -> {
                showPic(ivMagicPhoto, data.photoUrl, data.rectangularList, data.pointList)
            }
        }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is always the inflated view, so the cast holds.
        container.removeView(`object` as View)
    }

    private fun showPic(
        ivMagicPhoto: OcrTransformativeImageView,
        photoUrl: String?,
        rectangles: ArrayList<Rectangle>?,
        points: ArrayList<PointF>?
    ) {
        Glide.with(mContext)
            .asBitmap()
            .load(photoUrl)
            .placeholder(R.drawable.ocr_image_default)
            .error(R.drawable.ocr_image_default)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ivMagicPhoto.setImageDrawable(errorDrawable)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    ivMagicPhoto.setImageDrawable(placeholder)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    ivMagicPhoto.setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Without any marks the bitmap is shown as is, and no layout size is needed.
                    if (points.isNullOrEmpty() && rectangles.isNullOrEmpty()) {
                        ivMagicPhoto.setImageBitmap(resource)
                        return
                    } else if (ivMagicPhoto.measuredWidth == 0) {
                        // Scaling needs the view's size, so until layout gives it a width the same
                        // callback is posted again.
                        ivMagicPhoto.post { onResourceReady(resource, transition) }
                        return
                    }
                    // Rectangles win: points are drawn only when the rectangle list is null or
                    // empty.
                    if (rectangles?.isNotEmpty().value()) {
                        val w = resource.width
                        val h = resource.height
                        val vw = ivMagicPhoto.width
                        val vh = ivMagicPhoto.height
                        val dstRectF = RectF(0f, 0f, w.toFloat(), h.toFloat())
                        val previewRectF = RectF(0f, 0f, vw.toFloat(), vh.toFloat())
                        val matrix = Matrix().also {
                            // This fits the whole bitmap inside the view with its aspect ratio
                            // kept and centres it. For example, a 1000x500 bitmap in a 500x500
                            // view scales by 0.5 to 500x250 and sits 125px from the top.
                            it.setRectToRect(dstRectF, previewRectF, Matrix.ScaleToFit.CENTER)
                        }
                        // Drops the rectangles of the previously shown page, because the marker is
                        // shared.
                        rectMarker.clear()
                        rectMarker.updateMatrix(matrix, previewRectF, dstRectF)
                        rectangles?.forEach { rect ->
                            rectMarker.addRectUnit(true, rect.l, rect.t, rect.r, rect.b)
                        }
                        // This overwrites previewRectF with the bitmap's area in view coordinates.
                        // In the example above it becomes (0,125,500,375).
                        matrix.mapRect(previewRectF, dstRectF)
                        // 把原图和摊铺后的预览框关系的 矩阵应用到 原图上
                        val magicPhoto =
                            Bitmap.createBitmap(resource, 0, 0, w, h, matrix, true)
                        // The scaled bitmap starts at that area's top-left corner. The translate
                        // moves the marker's view-space drawing by (0,-125) so the boxes land on
                        // the image.
                        Canvas(magicPhoto).also {
                            // 在合成work 后的图上 重绘框框
                            it.translate(-previewRectF.left, -previewRectF.top)
                            rectMarker.drawer.draw(it)
                        }
                        ivMagicPhoto.setImageBitmap(magicPhoto)
                    } else {
                        // Each point becomes a two-element [x, y] array, in the order the points
                        // were given.
                        val arrayOfNulls = Array(points?.size.value()) { emptyArray<Float>() }
                        points?.forEachIndexed { index, pointF ->
                            arrayOfNulls[index] = arrayOf(pointF.x, pointF.y)
                        }
                        val magicPhoto = resource.mergeMyNotKnownChoice(
                            mContext,
                            arrayOfNulls,
                            true
                        )
                        ivMagicPhoto.setImageBitmap(magicPhoto)
                    }
                }
            })
    }
}
