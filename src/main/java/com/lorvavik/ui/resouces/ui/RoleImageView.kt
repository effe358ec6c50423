/*
 * An ImageView that picks its image from one of two XML attributes depending on
 * SkinContext.isRoleStudent().
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinContext

class RoleImageView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RoleImageView)
        // -1 marks an absent attribute; in that case setImageResource is skipped and any image set
        // by the superclass constructor stays.
        val pImg = typedArray.getResourceId(R.styleable.RoleImageView_riv_p_src, -1)
        val sImg = typedArray.getResourceId(R.styleable.RoleImageView_riv_s_src, -1)

        // riv_s_src is used when isRoleStudent() returns true, riv_p_src otherwise.
        if (SkinContext.isRoleStudent()) {
            if (sImg != -1) {
                setImageResource(sImg)
            }
        } else {
            if (pImg != -1) {
                setImageResource(pImg)
            }
        }

        typedArray.recycle()
    }

}
