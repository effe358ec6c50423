/*
 * Inflates a reusable abnormal-state view with an icon, two text lines and a button, whose icon,
 * texts and sizes can be set from XML attributes or at runtime. The XML constructor reads the
 * styleable values once and routes them through the same setters that callers use, so both paths
 * end in set and setIconSizePX.
 */
package com.lorvavik.phone.common.bridge.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lorvavik.phone.common.bridge.R
import com.lorvavik.phone.common.bridge.internal.dp2px
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2

class MagicCommonAbnormalLayout : FrameLayout {

    val tv1: TextView
    val tv2: TextView
    val iv : ImageView
    val button1 : TextView
    /**
     * This constructor only inflates and binds the views. It reads no attributes, so the icon and
     * texts stay as the layout defines them until set is called.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater
            .from(getContext())
            .inflate(R.layout.magic_sdk_common_abnormal_layout, this, true)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        iv = findViewById(R.id.icon)
        button1 = findViewById(R.id.button1)
    }

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater
            .from(getContext())
            .inflate(R.layout.magic_sdk_common_abnormal_layout, this, true)

        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        iv = findViewById(R.id.icon)
        button1 = findViewById(R.id.button1)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MagicCommonAbnormalLayout)

        // -1 marks a missing icon. Only ids above zero pass the check below, so text1 and text2
        // from XML are applied only when ab_icon is also given.
        val iconResid = typedArray.getResourceId(R.styleable.MagicCommonAbnormalLayout_ab_icon, -1)
        val text1 = typedArray.getString(R.styleable.MagicCommonAbnormalLayout_ab_text1)
        val text2 = typedArray.getString(R.styleable.MagicCommonAbnormalLayout_ab_text2)

        if(iconResid > 0){
            set(iconResid, text1, text2)
        }

        // getDimension returns pixels, so these values go to setIconSizePX. Both must be present,
        // and a size of 0 still passes the check because only the -1 default is excluded.
        val width = typedArray.getDimension(R.styleable.MagicCommonAbnormalLayout_ab_icon_width,-1f)
        val height = typedArray.getDimension(R.styleable.MagicCommonAbnormalLayout_ab_icon_height,-1f)

        if (width > -1 && height > -1){
            setIconSizePX(width.toInt(), height.toInt())
        }

        val tv1Size = typedArray.getDimension(R.styleable.MagicCommonAbnormalLayout_ab_text1_size,-1f)
        if (tv1Size > -1){
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv1Size)
        }

        val tv2Size = typedArray.getDimension(R.styleable.MagicCommonAbnormalLayout_ab_text2_size,-1f)
        if (tv2Size > -1){
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv2Size)
        }
        // Recycling must come after every read from typedArray.
        typedArray.recycle()
    }

    /**
     * Writes straight into the icon's existing layout params, which it has after being inflated
     * into this parent, then requests a layout so the new size takes effect.
     */
    fun setIconSizePX(widthPX: Int, heightPX: Int){
        iv.layoutParams.height = heightPX
        iv.layoutParams.width = widthPX
        iv.requestLayout()
    }

    /**
     * Same as setIconSizePX, but each dp value is first converted to pixels through dp2px.
     */
    fun setIconSize(widthDP: Int, heightDP: Int){
        iv.layoutParams.height = context.dp2px(heightDP)
        iv.layoutParams.width = context.dp2px(widthDP)
        iv.requestLayout()
    }

    /**
     * The text is set even when the button is hidden. Each call replaces the previous click
     * handler, and the default onClick does nothing.
     */
    fun setButton1(show: Boolean, text: String, onClick: () -> Unit = {}){
        button1.visibility = if(show){ View.VISIBLE } else { View.GONE }
        button1.text = text
        button1.setOnClickListener2 {
            onClick()
        }
    }

    fun set(res: Int, tv1Text: String?, tv2Text: String?){
        // The !! throws if the id resolves to no drawable.
        val icon = ResourcesCompat.getDrawable(resources,res, null)!!
        set(icon, tv1Text, tv2Text)
    }

    fun set(icon: Drawable, tv1Text: String?, tv2Text: String?){
        iv.setImageDrawable(icon)

        // A null text hides its line with GONE so that it takes no space. A non-null text makes
        // the line visible again, undoing an earlier hide.
        if (tv1Text != null){
            tv1.visibility = View.VISIBLE
            tv1.text = tv1Text
        }else{
            tv1.visibility = View.GONE
        }

        if (tv2Text != null){
            tv2.visibility = View.VISIBLE
            tv2.text = tv2Text
        }else{
            tv2.visibility = View.GONE
        }
    }

}
