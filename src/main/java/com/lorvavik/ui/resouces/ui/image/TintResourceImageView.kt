/*
 * Wraps one ImageView that fills a FrameLayout and shows a drawable, tinted or not. The
 * constructor reads triv_src and a tint, taken either from triv_color or from looking up
 * triv_skin_color_key through SkinResource, then calls setImage. setImage can also be called later
 * to change the image.
 */
package com.lorvavik.ui.resouces.ui.image

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinResource
import com.lorvavik.ui.resouces.skin.SkinUtil

/**
 * 图片资源根据指定颜色进行染色
 */
class TintResourceImageView : FrameLayout {

    /**
     * 图片
     */
    val imageView: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        imageView = ImageView(context)
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val array = context.obtainStyledAttributes(attrs, R.styleable.TintResourceImageView)
        val skinKey = array.getString(R.styleable.TintResourceImageView_triv_skin_color_key)
        var color = array.getColor(R.styleable.TintResourceImageView_triv_color, 0)
        // Setting both attributes is rejected, but a color of 0 counts as not set, so 0 together
        // with a skin key passes.
        if (skinKey != null && color != 0) {
            throw IllegalStateException("skin_color_key属性和color属性不能同时指定")
        }
        val res = array.getResourceId(R.styleable.TintResourceImageView_triv_src, 0)
        if (skinKey != null) {
            //从皮肤管理器获取色值
            color = SkinResource.getColor(skinKey)
        }

        if (res != 0) {
            // A color of 0, from the attribute default or from the skin lookup, means no tint.
            setImage(res, color.takeIf { it != 0 })
        }

        array.recycle()

    }

    /**
     * With a null color the resource is set as is; otherwise SkinUtil applies it with the target
     * color.
     */
    fun setImage(res: Int, @ColorInt color: Int? = null) {
        if (color == null) {
            imageView.setImageResource(res)
        } else {
            SkinUtil.setImageResourceWithTargetColor(imageView, res, color)
        }
    }
}
