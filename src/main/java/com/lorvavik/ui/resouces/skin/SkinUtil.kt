/*
 * Builds and applies drawables for the skin code: tinted bitmaps from drawable resources, solid or
 * gradient rounded backgrounds, and pressed-state selectors. Tinted drawables are cached in a
 * weak-keyed map whose value is a resource_color tag, so a lookup scans values and reuses a
 * drawable only while something still references it. Corner rounding comes either from a single
 * radius in pixels or from a comma-separated rule of dp values expanded to the eight radii
 * GradientDrawable expects.
 */
package com.lorvavik.ui.resouces.skin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat

import java.util.WeakHashMap

class SkinUtil {

    companion object {

        /**
         * Keys are the drawables and values their tag; an entry vanishes once nothing else
         * references its drawable.
         */
        private val tintDrawableCache = WeakHashMap<Drawable, String>()

        private fun createTintedDrawableAndCached(
            @DrawableRes drawableRes: Int,
            color: Int,
            tag: String
        ): Drawable {
            val d = getDrawableWithTargetColor(drawableRes, color)
            tintDrawableCache[d] = tag
            return d
        }

        private fun getTintedDrawable(@DrawableRes draw: Int, @ColorInt color: Int): Drawable {
            // The tag combines resource id and color, e.g. id 7 with color -1 gives "7_-1".
            val tag = "${draw}_$color"
            return when {
                // containsValue and the loop each scan the whole map; if the entry is collected
                // between them, the loop finds nothing and a fresh drawable is created below.
                tintDrawableCache.containsValue(tag) -> {
                    for (entity in tintDrawableCache) {
                        if (entity.value == tag) {
                            return entity.key
                        }
                    }
                    createTintedDrawableAndCached(draw, color, tag)
                }
                else -> {
                    createTintedDrawableAndCached(draw, color, tag)
                }
            }
        }

        fun setImageResourceWithTargetColor(iv: ImageView, res: Int, color: Int) {
            iv.setImageDrawable(getTintedDrawable(res, color))
        }

        /**
         * Decodes a new mutable ARGB_8888 bitmap on every call, so results are not shared; reuse
         * happens only through getTintedDrawable.
         */
        fun getDrawableWithTargetColor(res: Int, color: Int): Drawable {
            val resources = SkinContext.context.resources
            val options = BitmapFactory.Options().also {
                it.inMutable = true
                it.inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            val bitmap = BitmapFactory.decodeResource(resources, res, options)
            // Wrapping lets the tint apply on platform versions without native drawable tinting.
            val drawable = DrawableCompat.wrap(BitmapDrawable(SkinContext.context.resources, bitmap))
            DrawableCompat.setTint(drawable, color)
            return drawable
        }

        /**
         * On newer platforms wrap may return the same instance, so the passed drawable itself can
         * end up tinted.
         */
        fun tintDrawable(drawable: Drawable, color: Int): Drawable {
            val d = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(d, color)
            return d
        }

        /**
         * lr true gives left-to-right, false top-to-bottom. radius is in pixels and sets both
         * corner and gradient radius; the gradient radius only affects radial gradients.
         */
        fun setGradientBackground(
            view: View,
            lr: Boolean = true,
            colorStart: Int,
            colorEnd: Int,
            radius: Float
        ) {
            val radiusGradient =
                GradientDrawable(
                    if (lr) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(colorStart, colorEnd)
                )
            radiusGradient.cornerRadius = radius
            radiusGradient.gradientRadius = radius
            view.background = radiusGradient
        }

        /**
         * The rule holds four dp values for the corners in GradientDrawable order (top-left,
         * top-right, bottom-right, bottom-left), each repeated for x and y: "4,0,0,4" at density 2
         * gives [8,8,0,0,0,0,8,8].
         */
        private fun makeRadiusRuleFloat(radiusRule: String): FloatArray? {
            return try {
                val radiusList = radiusRule.split(",")
                val r = FloatArray(8)
                for (i in 0 until 8) {
                    r[i] = SkinContext.dp2px(radiusList[i / 2].toFloat())
                }
                r
            } catch (e: Exception) {
                // Fewer than four parts or a non-numeric part yields null, which leaves the
                // corners square; parts beyond the fourth are ignored.
                null
            }
        }

        fun setBackground(
            view: View,
            color: Int,
            radius: Float? = 0f,
            radiusRule: String? = null
        ) {
            val radiusDrawable = GradientDrawable()
            radiusDrawable.setColor(color)
            // A positive radius wins over the rule; a null or zero radius with no rule leaves the
            // corners square.
            if (radius != null && radius > 0) {
                radiusDrawable.cornerRadius = radius
            } else if (radiusRule != null) {
                radiusDrawable.cornerRadii = makeRadiusRuleFloat(radiusRule)
            }
            view.background = radiusDrawable
        }

        fun setStateBackground(
            view: View,
            colorNormal: Int,
            colorPress: Int,
            radius: Float? = 0f,
            radiusRule: String? = null
        ) {
            val selector = StateListDrawable()
            val radiusNormal = GradientDrawable()
            val radiusPress = GradientDrawable()
            radiusNormal.setColor(colorNormal)
            radiusPress.setColor(colorPress)
            if (radius != null && radius > 0) {
                radiusNormal.cornerRadius = radius
                radiusPress.cornerRadius = radius
            } else if (radiusRule != null) {
                val r = makeRadiusRuleFloat(radiusRule)
                radiusNormal.cornerRadii = r
                radiusPress.cornerRadii = r
            }
            // StateListDrawable picks the first entry whose states match; the negated attribute
            // matches only when the view is not pressed.
            selector.addState(intArrayOf(-android.R.attr.state_pressed), radiusNormal)
            selector.addState(intArrayOf(android.R.attr.state_pressed), radiusPress)

            view.background = selector
        }

    }

}
