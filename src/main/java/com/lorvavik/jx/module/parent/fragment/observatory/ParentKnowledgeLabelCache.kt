/*
 * Builds styled label spans for knowledge levels and subjects and caches them by label text.
 * makeCacheAsync runs makeCache on a new thread, which clears the map and prebuilds the four level
 * labels and a fixed set of subject labels. The two getters return a cached span, or build one
 * with the skin's colors and store it.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.graphics.Color
import android.text.SpannableString

import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource

import kotlin.concurrent.thread

object ParentKnowledgeLabelCache {
    private val cache = HashMap<String, SpannableString>()

    /**
     * Every argument except the text and color array is fixed, so labels differ only in text and
     * color.
     */
    private fun makeLabel(str: String, color: IntArray) = ParentObservatoryUtil.makeTextTag(
        str,
        11,
        Color.WHITE,
        SkinContext.dp2px(17),
        SkinContext.dp2px(17),
        color,
        3f
    )

    fun makeCacheAsync() = thread(start = true) { makeCache() }

    @Synchronized
    fun makeCache() = cache.let { map ->
        map.clear()
        listOf("L1", "L2", "L3", "L4").forEach { s ->
            getLevel(s)
        }
        listOf("数", "英", "物", "史", "语", "生", "化", "地", "政").forEach { s ->
            getSubject(s)
        }
    }

    fun getSubject(str: String) = cache[str] ?: makeLabel(str, SkinResource.getSubjectTagColor())
        .also { cache[str] = it }

    /**
     * Normalises the input by testing for the digits 1 to 4 in that order, falling back to L1, so
     * "Level 3" gives L3 and "L12" gives L1; the cache is keyed by this normalised level.
     */
    fun getLevel(str: String) = str.run {
        when {
            this.contains("1") -> "L1"
            this.contains("2") -> "L2"
            this.contains("3") -> "L3"
            this.contains("4") -> "L4"
            else -> "L1"
        }
    }.let { level ->
        cache[level] ?: makeLabel(
            level,
            SkinResource.getKnowledgeLevelTagColor(level)
        ).also { cache[level] = it }
    }
}
