/*
 * Inflates a fixed layout holding an icon and two text lines into this frame and exposes them as
 * iv, tv1 and tv2. The attribute-set constructor reads the icon, both texts, the icon size and the
 * text sizes from XML, applying each only when present, while the plain constructor only inflates.
 * Callers then change content through set and size through the setters.
 */
package com.lorvavik.phone.app.lib.common.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.widgets.skin.OKFrameLayout

/**
 * 通用异常布局：一个图标加两行提示文字
 */
open class CommonAbnormalLayout : OKFrameLayout {
    val tv1:TextView
    val tv2:TextView
    val iv:ImageView
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_abnormal_layout,this,true)
        tv1 = findViewById(R.id.tv1)!!
        tv2 = findViewById(R.id.tv2)!!
         iv = findViewById(R.id.icon)!!

        val attrsArray = context.obtainStyledAttributes(attrs, R.styleable.CommonAbnormalLayout)

        // The icon defaults to -1, so set runs only when an icon is given; without one, the XML
        // texts are not applied either.
        val icon = attrsArray.getResourceId(R.styleable.CommonAbnormalLayout_ab_icon, -1)
        val text1 = attrsArray.getString(R.styleable.CommonAbnormalLayout_ab_text1)
        val text2 = attrsArray.getString(R.styleable.CommonAbnormalLayout_ab_text2)

        if (icon > 0) {
            set(icon, text1, text2)
        }

        val iconWidth = attrsArray.getDimension(R.styleable.CommonAbnormalLayout_ab_icon_width, -1f)
        val iconHeight = attrsArray.getDimension(R.styleable.CommonAbnormalLayout_ab_icon_height, -1f)
        // Both dimensions must be supplied, or the inflated size is kept. Values are truncated to
        // whole pixels, so 24.7 becomes 24.
        if(iconWidth > -1 && iconHeight > -1){
            setIconSizePX(iconWidth.toInt(),iconHeight.toInt())
        }

        val text1Size = attrsArray.getDimension(R.styleable.CommonAbnormalLayout_ab_text1_size, -1f)
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX rather
        // than the scaled default.
        if(text1Size > -1){
            tv1?.setTextSize(TypedValue.COMPLEX_UNIT_PX,text1Size)
        }

        val text2Size = attrsArray.getDimension(R.styleable.CommonAbnormalLayout_ab_text2_size, -1f)
        if(text2Size > -1){
            tv2?.setTextSize(TypedValue.COMPLEX_UNIT_PX,text2Size)
        }

        attrsArray.recycle()

    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.common_abnormal_layout,this,true)
        tv1 = findViewById(R.id.tv1)!!
        tv2 = findViewById(R.id.tv2)!!
        iv = findViewById(R.id.icon)!!
    }

    //设置图标大小（实际像素）
    fun setIconSizePX(widthPX: Int, heightPX: Int) {
        // Mutates the params the icon got from inflation; requestLayout makes the new size take
        // effect.
        iv.layoutParams.height = heightPX
        iv.layoutParams.width = widthPX
        iv?.requestLayout()

    }

    //设置图标大小(单位是DP)
    fun setIconSize(widthDP:Int,heightDP:Int){
        iv.layoutParams.height = AndroidUtils.dp2px(heightDP)
        iv.layoutParams.width = AndroidUtils.dp2px(widthDP)
        iv?.requestLayout()
    }

    //设置第一行字体大小
    fun setText1TextSize(dp:Int){
        // The one-argument setTextSize treats the value as scaled pixels, so it follows the user's
        // font scale.
        tv1?.setTextSize(dp.toFloat())
    }

    //设置第二行字体大小
    fun setText2TextSize(dp:Int){
        tv2?.setTextSize(dp.toFloat())
    }

    fun getLayout(): View = findViewById<View>(R.id.layout_error_retry)!!

    /**
     * Resolves the drawable without a theme and throws if it cannot be loaded, then delegates to
     * the Drawable overload.
     */
    fun set(@DrawableRes res: Int, tv1Text: String?, tv2Text : String?){
        set(ResourcesCompat.getDrawable(resources, res, null)!!, tv1Text, tv2Text)
    }

    fun set(icon: Drawable, tv1Text: String?, tv2Text : String?){

        iv?.setImageDrawable(icon)
        // A null string hides the line with GONE so it takes no space; an empty string leaves it
        // visible.
        if (tv1Text != null) {
            tv1?.visibility = View.VISIBLE
            tv1?.text = tv1Text
        } else {
            tv1?.visibility = View.GONE
        }
        if (tv2Text != null){
            tv2?.visibility = View.VISIBLE
            tv2?.text = tv2Text
        }else{
            tv2?.visibility = View.GONE
        }
    }
}
