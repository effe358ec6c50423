/*
 * Provides a reusable empty or error state made of an icon, two optional text lines and one
 * button. The view can be set up from XML attributes or in code. The XML constructor reads the
 * attributes and passes them to the same set and setIconSizePX methods that callers use. Both
 * constructors inflate the layout and bind the four child views before anything else touches them.
 */
package com.lorvavik.phone.bridge.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.lorvavik.phone.bridge.R
import com.lorvavik.phone.bridge.internal.dp2px
import com.lorvavik.phone.bridge.internal.setOnClickListener2
import android.graphics.drawable.Drawable

class MagicCommonAbnormalLayout : FrameLayout {

    val tv1: TextView
    val tv2: TextView
    val iv: ImageView
    val button1: TextView

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_common_abnormal_layout, this, true)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        iv = findViewById(R.id.icon)
        button1 = findViewById(R.id.button1)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_common_abnormal_layout, this, true)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        iv = findViewById(R.id.icon)
        button1 = findViewById(R.id.button1)


        // The attributes use -1 as the default, so any attribute that is not given leaves the
        // inflated default in place.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MagicCommonAbnormalLayout
        )

        val icon = typedArray.getResourceId(R.styleable.MagicCommonAbnormalLayout_ab_icon, -1)
        val tv1t = typedArray.getString(R.styleable.MagicCommonAbnormalLayout_ab_text1)
        val tv2t = typedArray.getString(R.styleable.MagicCommonAbnormalLayout_ab_text2)

        // The texts are applied only together with an icon, so text attributes given without
        // ab_icon are ignored.
        if (icon > 0) {
            set(icon, tv1t, tv2t)
        }


        // getDimension already converts to pixels, so 48dp on a density of 2 gives 96f, which
        // becomes 96 px.
        val width =
            typedArray.getDimension(R.styleable.MagicCommonAbnormalLayout_ab_icon_width, -1f)
        val height =
            typedArray.getDimension(R.styleable.MagicCommonAbnormalLayout_ab_icon_height, -1f)
        // Both width and height must be given. Setting only one of them changes neither.
        if (width > -1 && height > -1) {
            setIconSizePX(width.toInt(), height.toInt())
        }

        val d1 =
            typedArray.getDimension(R.styleable.MagicCommonAbnormalLayout_ab_text1_size, -1f)
        if (d1 > -1) {
            // The PX unit is used because d1 is already in pixels, so converting again from sp
            // would scale the size twice.
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, d1)
        }

        val d2 =
            typedArray.getDimension(R.styleable.MagicCommonAbnormalLayout_ab_text2_size, -1f)
        if (d2 > -1) {
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, d2)
        }



        // Recycling the TypedArray returns it to the pool. It must come after the last read.
        typedArray.recycle()
    }

    fun setIconSizePX(widthPX: Int, heightPX: Int) {
        iv.layoutParams.height = heightPX
        iv.layoutParams.width = widthPX
        iv.requestLayout()
    }

    /**
     * Unlike setIconSizePX, this takes dp values and converts them with dp2px before applying
     * them.
     */
    fun setIconSize(widthDP: Int, heightDP: Int) {
        iv.layoutParams.height =
            dp2px(context, heightDP)

        iv.layoutParams.width =
            dp2px(context, widthDP)

        iv.requestLayout()
    }

    /**
     * The text and listener are applied even when show is false, so the hidden button is ready if
     * it is shown later. The default onClick does nothing.
     */
    fun setButton1(
        show: Boolean,
        text: String,
        onClick: () -> Unit = {}
    ) {
        button1.visibility = if (show) View.VISIBLE else View.GONE
        button1.text = text
        button1.setOnClickListener2 {
            onClick()
        }
    }

    fun set(
        @DrawableRes res: Int,
        tv1Text: String?,
        tv2Text: String?
    ) {
        // Passing a null theme resolves the drawable without any theme attributes. The !! throws
        // if no drawable is returned for res.
        val icon = ResourcesCompat.getDrawable(resources, res, null)!!
        set(icon, tv1Text, tv2Text)
    }


    /**
     * A null text hides its line with GONE, so the remaining views close up instead of leaving an
     * empty gap.
     */
    fun set(
        icon: Drawable,
        tv1Text: String?,
        tv2Text: String?
    ) {
        iv.setImageDrawable(icon)

        if (tv1Text != null) {
            tv1.visibility = View.VISIBLE
            tv1.text = tv1Text
        } else {
            tv1.visibility = View.GONE
        }

        if (tv2Text != null) {
            tv2.visibility = View.VISIBLE
            tv2.text = tv2Text
        } else {
            tv2.visibility = View.GONE
        }
    }
}
