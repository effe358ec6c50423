/*
 * Applies skin colors to views and records each view with its skin info in weak-keyed maps, so an
 * entry drops once its view is garbage collected. Color keys are resolved through
 * SkinResource.getColor, and the drawables are built by SkinUtil. The four-view mark clears its
 * map before filling it, so only the latest four views are kept.
 */
package com.lorvavik.ui.resouces.skin

import android.view.View
import android.widget.TextView

import java.util.WeakHashMap

object SkinManager {

    /**
     * Weak keys let the map hold views without keeping them alive; capacity 16 with load factor
     * 1.0 resizes only after 16 entries.
     */
    private val backgroundColorViewBox: WeakHashMap<View, BackgroundColorSkinInfo> = WeakHashMap(16, 1.0f)
    private val textColorViewBox: WeakHashMap<TextView, TextColorSkinInfo> = WeakHashMap(16, 1.0f)
    private val childLearnLevelRectViewBox: WeakHashMap<View, String> = WeakHashMap(4, 1.0f)

    fun markBackgroundColorView(view: View, info: BackgroundColorSkinInfo) {
        backgroundColorViewBox[view] = info
        val defaultColor = info.key()
        val pressedColor = info.pressedKey()
        // With no pressed key, a plain background is set only if a default key exists; otherwise
        // the view's background is left unchanged.
        if (pressedColor == null) {
            if (defaultColor != null) {
                SkinUtil.setBackground(
                    view,
                    SkinResource.getColor(defaultColor),
                    info.radius,
                    info.radiusRule
                )
            }
        } else {
            // A pressed key selects a state-list background; a missing default key gives 0, a
            // fully transparent normal state.
            SkinUtil.setStateBackground(
                view,
                if (defaultColor == null) 0 else SkinResource.getColor(defaultColor),
                SkinResource.getColor(pressedColor),
                info.radius,
                info.radiusRule
            )
        }
    }

    /**
     * Each color is applied only when its key is non-null; a key absent from the color table
     * throws inside SkinResource.getColor.
     */
    fun markTextColorView(textView: TextView, info: TextColorSkinInfo) {
        textColorViewBox[textView] = info
        val textColor = info.key()
        val textHintColor = info.hintKey()
        if (textColor != null) {
            textView.setTextColor(SkinResource.getColor(textColor))
        }
        if (textHintColor != null) {
            textView.setHintTextColor(SkinResource.getColor(textHintColor))
        }
    }

    fun markParentMagicMirrorChildLearnLevelRect(a: View, b: View, c: View, d: View) {
        // Clearing first drops the views from any earlier call; the labels a to d pair each view
        // with its own color pair below.
        childLearnLevelRectViewBox.clear()
        childLearnLevelRectViewBox[a] = "a"
        childLearnLevelRectViewBox[b] = "b"
        childLearnLevelRectViewBox[c] = "c"
        childLearnLevelRectViewBox[d] = "d"
        // Each view gets a top-to-bottom gradient with 3dp corners converted to pixels.
        SkinUtil.setGradientBackground(
            a,
            false,
            SkinResource.ParentChildLearnLevelTableColor.colorAStart,
            SkinResource.ParentChildLearnLevelTableColor.colorAEnd,
            SkinContext.dp2px(3f)
        )
        SkinUtil.setGradientBackground(
            b,
            false,
            SkinResource.ParentChildLearnLevelTableColor.colorBStart,
            SkinResource.ParentChildLearnLevelTableColor.colorBEnd,
            SkinContext.dp2px(3f)
        )
        SkinUtil.setGradientBackground(
            c,
            false,
            SkinResource.ParentChildLearnLevelTableColor.colorCStart,
            SkinResource.ParentChildLearnLevelTableColor.colorCEnd,
            SkinContext.dp2px(3f)
        )
        SkinUtil.setGradientBackground(
            d,
            false,
            SkinResource.ParentChildLearnLevelTableColor.colorDStart,
            SkinResource.ParentChildLearnLevelTableColor.colorDEnd,
            SkinContext.dp2px(3f)
        )
    }

}
