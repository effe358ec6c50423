/*
 * Maps skin color keys to ARGB ints and supplies start/end color pairs for level tags, subject
 * tags and a four-part table. The key table is filled when SkinResource is first used, from string
 * resources, so SkinContext.context must be set before then. Lookups by resource id resolve the
 * string first and then use the same table.
 */
package com.lorvavik.ui.resouces.skin

import android.graphics.Color

import androidx.annotation.StringRes

import com.lorvavik.ui.resouces.R

object SkinResource {

    /**
     * Keys are the text of the skin_c string resources, not their resource ids.
     */
    private val colorBox: HashMap<String, Int> = HashMap()

    init {
        // Resolves a string id through the application resources; it runs during object
        // initialization, so an unset context makes initialization throw.
        val rs: (Int) -> String = { id -> SkinContext.context.resources.getString(id) }
        colorBox[rs(R.string.skin_c1)] = Color.parseColor("#45C4D9")
        colorBox[rs(R.string.skin_c2)] = Color.parseColor("#ffffff")
        colorBox[rs(R.string.skin_c3)] = Color.parseColor("#333333")
        colorBox[rs(R.string.skin_c4)] = Color.parseColor("#666666")
        colorBox[rs(R.string.skin_c5)] = Color.parseColor("#999999")
        colorBox[rs(R.string.skin_c6)] = Color.parseColor("#bbbbbb")
        colorBox[rs(R.string.skin_c7)] = Color.parseColor("#e3e3e3")
        colorBox[rs(R.string.skin_c8)] = Color.parseColor("#eeeeee")
        colorBox[rs(R.string.skin_c9)] = Color.parseColor("#f2f3f6")
    }

    fun getColor(key: String): Int {
        // The !! throws NullPointerException for any key not loaded in init instead of returning a
        // default color.
        return colorBox[key]!!
    }

    /**
     * Resolves the id to its string and delegates to the string overload, so both forms read the
     * same table.
     */
    fun getColor(@StringRes keyRes: Int): Int {
        val key = SkinContext.context.resources.getString(keyRes)
        return getColor(key)
    }

    /**
     * 1l
     * 2l
     * 3l
     * 4l
     */
    fun getKnowledgeLevelTagColor(level: String): IntArray {
        // Lowercasing makes matching case-insensitive: "L3" and "3L" both pick level 3, and any
        // other value falls back to the level 1 pair.
        return when (level.lowercase()) {
            "1l", "l1" -> intArrayOf(
                KnowledgeLevelTagColor.level1Start,
                KnowledgeLevelTagColor.level1End
            )

            "2l", "l2" -> intArrayOf(
                KnowledgeLevelTagColor.level2Start,
                KnowledgeLevelTagColor.level2End
            )

            "3l", "l3" -> intArrayOf(
                KnowledgeLevelTagColor.level3Start,
                KnowledgeLevelTagColor.level3End
            )

            "4l", "l4" -> intArrayOf(
                KnowledgeLevelTagColor.level4Start,
                KnowledgeLevelTagColor.level4End
            )

            else -> intArrayOf(
                KnowledgeLevelTagColor.level1Start,
                KnowledgeLevelTagColor.level1End
            )
        }
    }

    /**
     * Returns a new two-element start/end array on each call.
     */
    fun getSubjectTagColor(): IntArray {
        return intArrayOf(
            KnowledgeLevelTagColor.subjectStart,
            KnowledgeLevelTagColor.subjectEnd
        )
    }

    /**
     * Public vars, so callers can change these colors; as initialized, each start equals its end,
     * so the gradients render as solid fills.
     */
    object ParentChildLearnLevelTableColor {
        var colorAStart = Color.parseColor("#5DD19F")
        var colorAEnd = Color.parseColor("#5DD19F")

        var colorBStart = Color.parseColor("#5DC2D1")
        var colorBEnd = Color.parseColor("#5DC2D1")

        var colorCStart = Color.parseColor("#5D91D1")
        var colorCEnd = Color.parseColor("#5D91D1")

        var colorDStart = Color.parseColor("#5D71D1")
        var colorDEnd = Color.parseColor("#5D71D1")
    }

    /**
     * Private, so these pairs are reachable only through the tag-color methods above.
     */
    private object KnowledgeLevelTagColor {

        var level1Start = Color.parseColor("#FFC3C6")
        var level1End = Color.parseColor("#FF9196")

        var level2Start = Color.parseColor("#5AF398")
        var level2End = Color.parseColor("#45D2B4")

        var level3Start = Color.parseColor("#D0B5FE")
        var level3End = Color.parseColor("#AC82ED")

        var level4Start = Color.parseColor("#76A5FF")
        var level4End = Color.parseColor("#3577FF")

        var subjectStart = Color.parseColor("#45C4D9")
        var subjectEnd = Color.parseColor("#7FE4F0")
    }

}
