/*
 * Reads skin attributes from a view's XML attribute set and registers the view with SkinManager
 * for background or text colour skinning. Each function pulls two parallel keys per colour, one
 * with an s prefix and one with a p prefix. It builds an info object only when at least one key is
 * present. The typed array is recycled on every path after it is obtained.
 */
package com.lorvavik.ui.resouces.skin

import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.lorvavik.ui.resouces.R

internal fun markBackgroundColorFromAttrs(
    view: View,
    attrs: AttributeSet?
) {
    // Views created in code without XML attributes are left unregistered, and no typed array is
    // obtained.
    attrs ?: return

    val array = view.context.obtainStyledAttributes(attrs, R.styleable.OKAYSkin)
    val sKey = array.getString(R.styleable.OKAYSkin_s_bg_color_key)
    val pKey = array.getString(R.styleable.OKAYSkin_p_bg_color_key)
    // -1 marks an absent radius, so the check below can tell it apart from a real dimension.
    val radius = array.getDimension(R.styleable.OKAYSkin_skin_bg_radius, -1f)
    val sKeyChecked = array.getString(R.styleable.OKAYSkin_s_bg_pressed_color_key)
    val pKeyChecked = array.getString(R.styleable.OKAYSkin_p_bg_pressed_color_key)
    val radiusRuleCode = array.getString(R.styleable.OKAYSkin_skin_bg_radius_rule)

    // If all four keys are missing, the view is never marked, so radius and radius rule alone have
    // no effect.
    if (sKey != null || pKey != null || sKeyChecked != null || pKeyChecked != null) {
        val bgColorSkinInfo = BackgroundColorSkinInfo()
        bgColorSkinInfo.sKey = sKey
        bgColorSkinInfo.pKey = pKey
        bgColorSkinInfo.sPressedKey = sKeyChecked
        bgColorSkinInfo.pPressedKey = pKeyChecked
        // Both a missing radius (-1) and an explicit zero or negative radius become 0, for example
        // -1f becomes 0f.
        bgColorSkinInfo.radius = if (radius > 0) {
            radius
        } else 0f
        bgColorSkinInfo.radiusRule = radiusRuleCode
        SkinManager.markBackgroundColorView(view, bgColorSkinInfo)
    }

    array.recycle()
}

internal fun markTextColorFromAttrs(
    view: TextView,
    attrs: AttributeSet?
) {
    attrs ?: return

    val array = view.context.obtainStyledAttributes(attrs, R.styleable.OKAYSkin)
    val sKey = array.getString(R.styleable.OKAYSkin_s_text_color_key)
    val pKey = array.getString(R.styleable.OKAYSkin_p_text_color_key)
    val sHintKey = array.getString(R.styleable.OKAYSkin_s_edit_hint_key)
    val pHintKey = array.getString(R.styleable.OKAYSkin_p_edit_hint_key)

    // Hint keys alone are enough to register the view, so a field with only hint colours still
    // gets skinned.
    if (sKey != null || pKey != null || sHintKey != null || pHintKey != null) {
        val bgColorSkinInfo = TextColorSkinInfo()
        bgColorSkinInfo.sKey = sKey
        bgColorSkinInfo.pKey = pKey
        bgColorSkinInfo.pHintKey = pHintKey
        bgColorSkinInfo.sHintKey = sHintKey

        SkinManager.markTextColorView(view, bgColorSkinInfo)
    }

    array.recycle()
}
