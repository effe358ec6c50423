/*
 * An empty or abnormal state view that shows an icon above two optional text lines. It inflates a
 * fixed layout into itself and keeps handles to the two texts and the icon. It applies XML
 * attributes once during construction, and the public setters can change the same properties
 * later. Texts passed as null collapse their line, so callers control which lines appear.
 */
package com.lorvavik.ui.resouces.ui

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
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinAbleFrameLayout
import com.lorvavik.ui.resouces.skin.SkinContext

open class CommonAbnormalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SkinAbleFrameLayout(context, attrs) {
    val tv1: TextView
    val tv2: TextView
    val iv: ImageView

    init {
        // Attaching to this during inflate means the child ids below are found on this view
        // itself, and a missing id fails at once through !!.
        LayoutInflater.from(context).inflate(R.layout.common_abnormal_layout, this, true)

        tv1  = findViewById<TextView>(R.id.tv1)!!
        tv2  = findViewById<TextView>(R.id.tv2)!!
        iv = findViewById<ImageView>(R.id.icon)!!

        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CommonAbnormalLayout)
            val icon = array.getResourceId(R.styleable.CommonAbnormalLayout_ab_icon , -1)
            val txt1 = array.getString(R.styleable.CommonAbnormalLayout_ab_text1)
            val txt2 = array.getString(R.styleable.CommonAbnormalLayout_ab_text2)

            // getResourceId returns -1 when no icon is given, so the texts are only applied
            // together with an icon, and text set without an icon is ignored.
            if (icon > 0) {
                set(icon, txt1, txt2)
            }

            val iconW = array.getDimension(R.styleable.CommonAbnormalLayout_ab_icon_width, -1f)
            val iconH = array.getDimension(R.styleable.CommonAbnormalLayout_ab_icon_height, -1f)
            // Both dimensions must be present, because -1 marks an absent value, while an explicit
            // 0 passes the check and hides the icon.
            if (iconW > -1 && iconH > -1) {
                setIconSizePX(iconW.toInt(), iconH.toInt())
            }

            val txt1Size = array.getDimension(R.styleable.CommonAbnormalLayout_ab_text1_size, -1f)
            if (txt1Size > -1) {
                // getDimension has already converted the value to pixels, so the size is set in PX
                // to avoid scaling it twice.
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt1Size)
            }

            val txt2Size = array.getDimension(R.styleable.CommonAbnormalLayout_ab_text2_size, -1f)
            if (txt2Size > -1) {
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt2Size)
            }

            array.recycle()
        }
    }

    /**
     * The icon's layoutParams must already exist, and they do once the layout has been inflated.
     */
    fun setIconSizePX(widthPX: Int, heightPX: Int) {
        iv.layoutParams.height = heightPX
        iv.layoutParams.width = widthPX
        iv.requestLayout()
    }

    /**
     * Converts the dp values through SkinContext before applying them, unlike setIconSizePX.
     */
    fun setIconSize(widthDP: Int, heightDP: Int) {
        iv.layoutParams.height = SkinContext.dp2px(heightDP)
        iv.layoutParams.width = SkinContext.dp2px(widthDP)
        iv.requestLayout()
    }

    fun setText1TextSize(dp: Int) {
        // The textSize setter treats the value as scaled pixels (sp).
        tv1.textSize = dp.toFloat()
    }

    fun setText2TextSize(dp: Int) {
        tv2.textSize = dp.toFloat()
    }

    fun getLayout(): View {
        // Throws if the inflated layout has no view with this id.
        return findViewById(R.id.layout_error_retry)!!
    }

    fun set(@DrawableRes res: Int, tv1Text: String?, tv2Text: String?) {
        // Fails with an exception if the resource cannot be loaded as a drawable.
        val drawable = ResourcesCompat.getDrawable(resources, res, null)!!
        set(drawable, tv1Text, tv2Text)
    }

    fun set(
        icon: Drawable, tv1Text: String?, tv2Text: String?
    ) {
        iv.setImageDrawable(icon)

        // A null text hides the line with GONE so it takes no space, while an empty string stays
        // visible.
        if (tv1Text != null) {
            tv1.visibility = VISIBLE
            tv1.text = tv1Text
        } else {
            tv1.visibility = GONE
        }

        if (tv2Text != null) {
            tv2.visibility = VISIBLE
            tv2.text = tv2Text
        } else {
            tv2.visibility = GONE
        }
    }
}
