/*
 * Android extension helpers for launching activities, switching view visibility, inflating
 * layouts, formatting dates and finding the largest number in a list. The RecyclerView scroll
 * helper may need two passes: it leaves the target position and a flag in view tags, and the
 * shared onScrollListener reads them when scrolling settles and finishes the move.
 */
package com.lorvavik.jx.core.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.lorvavik.jx.core.R

import java.text.SimpleDateFormat

/**
 * Both formatters are shared by the whole file and use the default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
private val formatYYYYMMDD = SimpleDateFormat("yyyy-MM-dd")
private val formatYYYYMMDDHHMM = SimpleDateFormat("yyyy-MM-dd HH:mm")

// 启动新的Activity
inline fun <reified T : Activity> Activity.launchActivity(vararg params: Pair<String, String>) {
    // Every extra is a String, and a repeated key keeps its last value.
    val intent = Intent(this, T::class.java)
    for (p in params)
        intent.putExtra(p.first, p.second)
    startActivity(intent)
}

// 启动新的Activity
inline fun <reified T : Activity> Activity.launchActivityForResult(requestCode: Int, vararg params: Pair<String, String>) {
    val intent = Intent(this, T::class.java)
    for (p in params)
        intent.putExtra(p.first, p.second)
    startActivityForResult(intent, requestCode)
}

// 启动新的Activity
inline fun <reified T : Activity> Fragment.launchActivityForResult(requestCode: Int, vararg params: Pair<String, String>) {
    val intent = Intent(context, T::class.java)
    for (p in params)
        intent.putExtra(p.first, p.second)
    startActivityForResult(intent, requestCode)
}

/**
 * 显示其中可以只有一个子view，其他隐藏，如果父view已经包含子view则使用
 */

fun ViewGroup.showOneChildGoneOthers(childID: Int) {
    // The !! throws if no descendant has this id; the parent check skips matches nested deeper
    // than direct children.
    val targetChild = findViewById<View>(childID)!!
    if (targetChild.parent == this)
        showOneChildGoneOthers(targetChild)
}

fun ViewGroup.showOneChildGoneOthers(targetChild: View) {
    val childCount = childCount
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        // Only the matching child becomes VISIBLE; all the others are set to GONE, so they take no
        // layout space.
        child?.visibility = if (child == targetChild) View.VISIBLE else View.GONE
    }
}

fun Context.inflateView(@LayoutRes res: Int, group: ViewGroup, attach: Boolean): View {
    return LayoutInflater.from(this).inflate(res, group, attach)
}

/**
 * A null value gives an empty string instead of a formatted date.
 */
fun Long?.format_YYYY_MM_DD(): String {
    if (this == null)
        return ""
    return formatYYYYMMDD.format(this)
}

fun Long?.format_YYYY_MM_DD_HH_MM(): String {
    if (this == null)
        return ""
    return formatYYYYMMDDHHMM.format(this)
}

/**
 * 通过列表获取列表的最大number值
 */
fun List<ListMaxNumberOffer>?.getMaxNumber(): Long? {
    // Returns null for a null or empty list; otherwise returns the largest offerNumber, so offers
    // 3, 7 and 5 give 7.
    if (this == null || this.isEmpty())
        return null
    // Starting at Long.MIN_VALUE lets any offer, even a negative one, become the maximum.
    var max = Long.MIN_VALUE
    for (offer in this) {
        if (offer.offerNumber() > max)
            max = offer.offerNumber()
    }
    return max
}


/**
 * When a scroll settles and the second-pass flag is set, this clears the flag and calls
 * smoothMoveToPosition again with the stored target, so the item brought into view is lined up at
 * the top.
 */
private val onScrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Comparing with true treats a missing or non-Boolean tag as not set.
        if (recyclerView.getTag(R.id.tag_smooth_move_to_position_shouldScroll) == true) {
            recyclerView.setTag(R.id.tag_smooth_move_to_position_shouldScroll, false)
            val tag = recyclerView.getTag(R.id.tag_smooth_move_to_position_toPosition)
            val toPosition = tag as? Int
            if (null != toPosition)
                recyclerView.smoothMoveToPosition(toPosition)
        }
    }
}

// 自定义滑动到指定位置的方法
fun RecyclerView.smoothMoveToPosition(position: Int) { //找到当前可见的最后一个Item和第一个Item的位置
    // Removing the listener before adding it stops it from being attached twice across repeated
    // calls.
    removeOnScrollListener(onScrollListener)
    addOnScrollListener(onScrollListener)
    val start = getChildLayoutPosition(getChildAt(0))
    val end = getChildLayoutPosition(getChildAt(childCount - 1))
    when {
        position < start -> {
            smoothScrollToPosition(position)
        }
        position <= end -> { //跳转位置在第一个可见位置之后，最后一个可见项目之前
            // With items 10 to 15 on screen and position 12, movePosition is 2, and the list
            // scrolls by that child's top so it becomes the first item.
            val movePosition = position - start
            if (movePosition >= 0 && movePosition < childCount) {
                //跳转位置在当前显示的item里
                val top = getChildAt(movePosition).top
                smoothScrollBy(0, top)
            }
        }
        else -> {
            //是在最后可见的item之后，需要第二次跳转了,将要跳转的Item放到列表中的第一个位置
            smoothScrollToPosition(position)
            // Scrolling to a later item stops as soon as it shows at the bottom, so the target and
            // the flag are saved for the listener's second pass.
            setTag(R.id.tag_smooth_move_to_position_toPosition, position)
            setTag(R.id.tag_smooth_move_to_position_shouldScroll, true)
        }
    }
}
