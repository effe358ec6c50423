/*
 * Connects the knowledge search presenter's results to the fragment's views: each callback first
 * skips all work once the fragment reports it is detached, then switches the screen between empty,
 * data, error and loading states. List results go to the recycler through ParentObservatoryUtil,
 * with page 1 replacing the content and later pages appending or marking the end. Condition
 * results build subject and tag filter rows whose clicks either reload through the presenter or
 * restore a cached subject list with its scroll position, and only then start the list load.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.fragment.observatory.widget.PKnowledgeSearchContainer
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.ShadowLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// Views of the fragment's layout, looked up on its root view
private val PKnowledgeSearchFragment.recyclerView: RecyclerView
    get() = view!!.findViewById(R.id.recyclerView)

private val PKnowledgeSearchFragment.smartRefreshLayout: SmartRefreshLayout
    get() = view!!.findViewById(R.id.smartRefreshLayout)

private val PKnowledgeSearchFragment.dataTopContainer: LinearLayout
    get() = view!!.findViewById(R.id.dataTopContainer)

private val PKnowledgeSearchFragment.dataLayout: PKnowledgeSearchContainer
    get() = view!!.findViewById(R.id.dataLayout)

private val PKnowledgeSearchFragment.subjectRoot: ShadowLayout
    get() = view!!.findViewById(R.id.subjectRoot)

private val PKnowledgeSearchFragment.subjectContainer: LinearLayout
    get() = view!!.findViewById(R.id.subjectContainer)

private val PKnowledgeSearchFragment.tagRoot: ShadowLayout
    get() = view!!.findViewById(R.id.tagRoot)

private val PKnowledgeSearchFragment.tagContainer: LinearLayout
    get() = view!!.findViewById(R.id.tagContainer)

class PKnowledgeSearchFragmentOnActivityCreatedClosure(private val fragment: PKnowledgeSearchFragment) : PKnowledgeSearchView {

    override fun onKnowledgeListSuccess(list: List<KnowledgePointData>, targetPage: Int) {
        // Every callback starts with this check, so no view lookup happens after the fragment
        // reports being detached.
        if (fragment.isDetachedFromActivity()) return
        // Page 1 is a fresh load: an empty page 1 shows the empty state, while an empty page 3
        // keeps the shown items and marks the list as having no more.
        if (targetPage == 1) {
            if (list.isEmpty()) {
                fragment.showEmptyInner()
            } else {
                fragment.showDataInner()
                // The 10dp top gap is added only while the filter rows are visible; with them
                // hidden the list starts at the top edge.
                fragment.recyclerView.setPadding(
                    0,
                    if (fragment.dataTopContainer.visibility == View.VISIBLE) SkinContext.dp2px(10) else 0,
                    0,
                    0
                )
                // The cast requires the presenter to hand over a mutable list; the true flag is
                // used here for the first page and false for later pages.
                ParentObservatoryUtil.setKnowledgeSearchPageKList(
                    fragment.recyclerView,
                    fragment.smartRefreshLayout,
                    list as MutableList<KnowledgePointData>,
                    true
                )
            }
        } else {
            fragment.showDataInner()
            if (list.isEmpty()) {
                ParentObservatoryUtil.setKnowledgeSearchPageKListNoMore(
                    fragment.recyclerView,
                    fragment.smartRefreshLayout
                )
            } else {
                ParentObservatoryUtil.setKnowledgeSearchPageKList(
                    fragment.recyclerView,
                    fragment.smartRefreshLayout,
                    list as MutableList<KnowledgePointData>,
                    false
                )
            }
        }
    }

    override fun onKnowledgeListError(targetPage: Int) {
        if (fragment.isDetachedFromActivity()) return
        if (targetPage == 1) {
            fragment.showErrorInner()
        } else {
            // A failed later page keeps the loaded items and only stops the load-more footer.
            fragment.smartRefreshLayout.finishLoadmore()
            ToastUtils.showNetworkError()
        }
    }

    override fun onConditionSuccess(
        subjects: List<PKnowledgeSubjectResponse.DataList.Item>?,
        tags: List<PKnowledgeTagResponse.DataList.Item>?
    ) {
        if (fragment.isDetachedFromActivity()) return
        // With neither subjects nor tags there are no filters to show, so the top area is hidden
        // and the unfiltered list is loaded right away.
        if ((subjects.isNullOrEmpty()) && (tags.isNullOrEmpty())) {
            fragment.dataTopContainer.visibility = View.GONE
            fragment.loadListDataAndSetUI()
            return
        }
        ParentObservatoryUtil.makeSubjectsList(
            fragment.dataLayout,
            fragment.subjectRoot,
            fragment.subjectContainer,
            subjects
        ) { sub ->
            if (fragment.presenter?.subjectKey == sub.id) return@makeSubjectsList
            // Cache entries are keyed by subject id, and sub.id!! throws if a subject has no id.
            val cache = fragment.presenter?.getCache(sub.id!!)
            if (cache == null) {
                fragment.showLoadingInner()
                fragment.presenter?.loadKnowledge(subject = sub.id)
            } else {
                // Restoring the key and page number lets the next load-more continue after the
                // cached pages rather than from page 1.
                fragment.presenter?.subjectKey = sub.id!!
                fragment.presenter?.currentPage = cache.currentPage
                if (cache.list.isEmpty()) {
                    fragment.showEmptyInner()
                } else {
                    fragment.showDataInner()
                    fragment.recyclerView.setPadding(
                        0,
                        if (fragment.dataTopContainer.visibility == View.VISIBLE) SkinContext.dp2px(10) else 0,
                        0,
                        0
                    )
                    // A new ArrayList is handed to the list, so the cache does not share that list
                    // object.
                    val list = ArrayList(cache.list)
                    ParentObservatoryUtil.setKnowledgeSearchPageKList(
                        fragment.recyclerView,
                        fragment.smartRefreshLayout,
                        list,
                        true
                    )
                    // A subject whose cache records the end of its pages gets the no-more state
                    // again after its list is rebuilt.
                    if (cache.noMore) {
                        ParentObservatoryUtil.setKnowledgeSearchPageKListNoMore(
                            fragment.recyclerView,
                            fragment.smartRefreshLayout
                        )
                    }
                    (fragment.recyclerView.layoutManager as LinearLayoutManager).apply {
                        // Returns to the saved first item and its pixel offset; stackFromEnd is
                        // set to false after the scroll call.
                        scrollToPositionWithOffset(cache.itemIndex, cache.itemOffset)
                        stackFromEnd = false
                    }
                }
            }
        }
        ParentObservatoryUtil.makeKnowledgeTagsList(
            fragment.tagRoot,
            fragment.tagContainer,
            tags
        ) { list ->
            fragment.presenter?.clearCurrentSubjectCache()
            fragment.showLoadingInner()
            fragment.presenter?.loadKnowledge(tags = list)
        }
        // The list load starts only after both filter rows are built.
        fragment.loadListDataAndSetUI()
    }

    override fun onConditionError() {
        if (fragment.isDetachedFromActivity()) return
        // A failed condition request hides the filter area but still loads the list.
        fragment.dataTopContainer.visibility = View.GONE
        fragment.loadListDataAndSetUI()
    }
}
