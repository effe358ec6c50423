/*
 * Factory functions that build click listeners, scroll listeners, an item decoration and runnables
 * for the parent observatory screens. Each captures the views and callbacks it is given at
 * creation time. The two knowledge-list runnables split one container: the first wires and fades
 * in every child tagged with KnowledgePointData, the second wires and fades in the last child.
 * Subject and tag listeners share the subjectTagClickGap throttle, so a click on either can be
 * dropped right after a click on the other. Tag selection lives in the caller's selectedIds list,
 * which the tag listener changes in place.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.libmiddle.fragments.adapter.LessonViewHolder
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.skin.SkinResource

/*
 * The listeners and runnables that ParentObservatoryUtil hands to its views.
 */

/** After layout: fades the knowledge items in one after another; a click opens the point's lessons. */
internal fun makeMainPageKnowledgeListPost(baseFragment: BaseFragment, itemContainer: LinearLayout) = Runnable {
    if (baseFragment.isDetachedFromActivity) return@Runnable
    // index advances only for children that carry data, so skipped children leave no gap in the
    // stagger. For example, the third data item starts after 2 * 60 = 120 ms.
    var index = 0
    for (i in 0 until itemContainer.childCount) {
        val child = itemContainer.getChildAt(i)
        // Children without a KnowledgePointData tag keep whatever listener and alpha they already
        // had.
        val data = child.tag as? KnowledgePointData ?: continue
        child.setOnClickListener {
            // The activity is fetched at click time rather than when the listener is set, so a
            // click after the fragment loses its activity does nothing.
            val activity = baseFragment.activity ?: return@setOnClickListener
            launchParentKnowledgeInfoPage(activity, data)
        }
        child.animate().alpha(1f).setStartDelay(index++ * 60L).setDuration(200).start()
    }
}

/** 500ms later: the trailing end view fades in and opens the knowledge search page. */
internal fun makeMainPageKnowledgeListDelayed(baseFragment: BaseFragment, itemContainer: LinearLayout) = Runnable {
    // The childCount check keeps the index below from becoming -1 on an empty container.
    if (baseFragment.isDetachedFromActivity || itemContainer.childCount == 0) return@Runnable
    val endView = itemContainer.getChildAt(itemContainer.childCount - 1)
    endView.setOnClickListener {
        val activity = baseFragment.activity ?: return@setOnClickListener
        launchParentKnowledgeSearchPage(activity)
    }
    endView.animate().alpha(1f).setDuration(200).start()
}

/** Marks the clicked subject (skin c1, bold) and the others plain (skin c4), then reports the subject. */
internal fun subjectClickListener(
    root: View,
    container: LinearLayout,
    selectedTVList: List<TextView>,
    defaultId: String,
    onClick: (v: PKnowledgeSubjectResponse.DataList.Item) -> Unit
) = View.OnClickListener { v ->
    if (!ParentObservatoryUtil.subjectTagClickGap.canDoEvent()) return@OnClickListener
    // Every subject view must carry a subject item as its tag; any other tag makes this cast
    // throw.
    val subject = v.tag as PKnowledgeSubjectResponse.DataList.Item
    // The child index is matched by position against selectedTVList, so both must list subjects in
    // the same order. If v is not a child of container, the index is -1 and every subject is drawn
    // plain.
    val clicked = container.indexOfChild(v)
    selectedTVList.forEachIndexed { i, tv ->
        val selected = i == clicked
        tv.setTextColor(
            SkinResource.getColor(root.context.getString(if (selected) R.string.skin_c1 else R.string.skin_c4))
        )
        tv.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
    // Reported even when the clicked subject was already the selected one.
    onClick(subject)
}

/** A selected knowledge tag: white text on the skin's c1 colour. */
internal val selectedKnowledgeTagFunction: (TextView) -> Unit = { tv ->
    tv.isSelected = true
    tv.setTextColor(Color.WHITE)
    tv.background = tagBackground(SkinResource.getColor(tv.context.getString(R.string.skin_c1)))
}

/** An unselected knowledge tag: skin c4 text on the skin's c5 colour. */
internal fun unSelectedKnowledgeTagFunction(root: View): (TextView) -> Unit = { tv ->
    tv.isSelected = false
    tv.setTextColor(SkinResource.getColor(root.context.getString(R.string.skin_c4)))
    tv.background = tagBackground(SkinResource.getColor(root.context.getString(R.string.skin_c5)))
}

/**
 * A new drawable is built on every call, so no two tags share one background instance.
 */
private fun tagBackground(color: Int) = GradientDrawable().apply {
    setColor(color)
    cornerRadius = SkinContext.dp2px(4).toFloat()
}

/** Toggles the clicked tag in the shared selection and reports the selected ids in tag order. */
internal fun knowledgeTagClickListener(
    layoutInflater: LayoutInflater,
    container: LinearLayout,
    groupChildren: List<TextView>,
    unSelectedBG: (TextView) -> Unit,
    selectedIds: MutableList<String>,
    selectedBG: (TextView) -> Unit,
    onClick: (v: List<String>) -> Unit
) = View.OnClickListener { v ->
    if (!ParentObservatoryUtil.subjectTagClickGap.canDoEvent()) return@OnClickListener
    // The listener must only be set on TextViews; any other view fails this cast.
    val tv = v as TextView
    // A tag item whose id is null is ignored: nothing is toggled and nothing is reported.
    val id = (tv.tag as PKnowledgeTagResponse.DataList.Item).id ?: return@OnClickListener
    // remove both tests and clears a selected id in one step. add runs only when the id was
    // absent, so this listener never adds a duplicate.
    if (selectedIds.remove(id)) {
        unSelectedBG(tv)
    } else {
        selectedIds.add(id)
        selectedBG(tv)
    }
    // The result follows groupChildren's order, not click order. With tags A, B and C and clicks
    // on C then A, onClick gets [A, C]. Ids in selectedIds that no child carries are left out.
    val ordered = groupChildren.mapNotNull { (it.tag as PKnowledgeTagResponse.DataList.Item).id }
        .filter { it in selectedIds }
    onClick(ordered)
}

/** A knowledge point of the search page opens its lesson list. */
internal fun knowledgeSearchPageKListOnClick(view: RecyclerView): (KnowledgePointData) -> Unit = { data ->
    (view.context as? Activity)?.let { launchParentKnowledgeInfoPage(it, data) }
}

/** Suspends the playing video once its item has left the visible part of the list. */
internal fun recyclerViewScrollVideoStoppedListener(view: RecyclerView) = object : RecyclerView.OnScrollListener() {
    // Called on every scroll step in either direction, so the check repeats while the list moves.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // No current player means there is nothing to suspend.
        val current = NiceVideoPlayerManager.instance().currentNiceVideoPlayer ?: return
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
            // A laid-out child holding the current player means its row is still present, so the
            // scan stops without suspending.
            if (holder is LessonViewHolder && holder.mVideoPlayer === current) return
        }
        // Also reached when the current player belongs to a different list, since only this list's
        // children are searched.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
    }
}

/** The title part of the lesson-list head opens the knowledge point's detail page. */
internal fun topContainerClickListener(view: View, data: KnowledgePointData) = View.OnClickListener {
    (view.context as? ParentObservatoryLessonListActivity)?.jumpByUrl(data.k_detail_url)
}

/** The accuracy part of the lesson-list head opens the knowledge point's analysis page. */
internal fun percentLayoutClickListener(view: View, data: KnowledgePointData) = View.OnClickListener {
    (view.context as? ParentObservatoryLessonListActivity)?.jumpByUrl(data.k_analy_url)
}

/** A 12dp gap below every row but the head. */
internal fun lessonListItemDecoration(recyclerView: RecyclerView) = object : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 is the head row and gets no gap. A view being removed can report -1, which is
        // not 0, so it keeps the gap.
        if (recyclerView.getChildAdapterPosition(view) != 0) {
            outRect.bottom = SkinContext.dp2px(12)
        }
    }
}

/** With no lessons the list shows only the head and the empty row: it is kept at its top. */
internal fun emptyLessonListPostRunnable(recyclerView: RecyclerView) = Runnable {
    // Index 0 is the head row.
    recyclerView.scrollToPosition(0)
}
