/*
 * Loads the filter conditions and pages knowledge-point search results 20 items at a time,
 * reporting both to the attached view. Subjects are requested first, and tags only after that
 * reply arrives, so the view gets both lists in one call. Each search or load-more bumps
 * requestSign and captures it together with the subject, so a reply is delivered only if it
 * belongs to the newest request for the still-selected subject. Accepted pages accumulate in a
 * per-subject cache that also keeps the scroll position from onRecyclerViewScrolled, so the view
 * can restore a subject's list through getCache.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse

class PKnowledgeSearchPresenter : BaseMvpPresenter() {
    /**
     * Every callback returns early while this is null, so clearing it after detach keeps late
     * replies away from the screen.
     */
    var view: PKnowledgeSearchView? = null
    private val model = ParentObservatoryModel()
    // Incremented per request so that responses of superseded requests are ignored
    private var requestSign = 0
    /**
     * Both the search subject and the key into the page cache; the internal setter lets package
     * code switch subject without starting a search.
     */
    var subjectKey = PKnowledgeSubjectResponse.SUB_ID_ALL
        internal set
    /**
     * Last page that loaded successfully: loadKnowledge resets it to 1, and loadMoreKnowledge
     * advances it only on success.
     */
    internal var currentPage = 1
    var tagKeys: List<String>? = null
        private set

    /**
     * A response that is null or fails responseSuccess becomes a null list, while a success
     * without data becomes an empty list. An error is reported only when both lists end up null,
     * so subjects failing while 3 tags arrive still gives onConditionSuccess(null, those 3 tags).
     */
    fun loadCondition() {
        model.loadSubjects { subjectResponse ->
            if (view == null) return@loadSubjects
            model.loadTags { tagResponse ->
                if (view == null) return@loadTags
                if (subjectResponse == null && tagResponse == null) {
                    view!!.onConditionError()
                } else {
                    val subjectList: List<PKnowledgeSubjectResponse.DataList.Item>? = if (model.responseSuccess(subjectResponse)) {
                        subjectResponse!!.data?.list ?: ArrayList(0)
                    } else {
                        null
                    }
                    val tagList: List<PKnowledgeTagResponse.DataList.Item>? = if (model.responseSuccess(tagResponse)) {
                        tagResponse!!.data?.list ?: ArrayList(0)
                    } else {
                        null
                    }
                    if (subjectList == null && tagList == null) {
                        view!!.onConditionError()
                    } else {
                        view!!.onConditionSuccess(subjectList, tagList)
                    }
                }
            }
        }
    }

    /**
     * The defaults repeat the last subject and tags, so a call with no arguments reruns the
     * current search from page 1; a null subject falls back to SUB_ID_ALL.
     */
    fun loadKnowledge(subject: String? = subjectKey, tags: List<String>? = tagKeys) {
        subjectKey = subject ?: PKnowledgeSubjectResponse.SUB_ID_ALL
        tagKeys = tags
        // A new search supersedes any in-flight search or load-more, so their late replies are
        // dropped, as is a reply for a subject that is no longer the selected one.
        requestSign++
        val currentSign = requestSign
        val requestSubject = subjectKey
        model.searchKnowledge(20, 1, subjectKey, tagKeys) {
            if (currentSign != requestSign || requestSubject != subjectKey) return@searchKnowledge
            if (view == null) return@searchKnowledge
            // Reset only once the reply has been accepted, so a dropped reply leaves the paging
            // state alone.
            currentPage = 1
            if (model.responseSuccess(it)) {
                val newList = it!!.data?.list ?: ArrayList(0)
                // Appends after anything already cached for this subject, and marks noMore when
                // fewer than 20 items arrived.
                cache.append(subjectKey, newList, currentPage)
                view!!.onKnowledgeListSuccess(newList, currentPage)
            } else {
                view!!.onKnowledgeListError(currentPage)
            }
        }
    }

    /**
     * Uses the current subject and tags; bumping the sign here also drops a still-pending
     * first-page reply.
     */
    fun loadMoreKnowledge() {
        requestSign++
        val currentSign = requestSign
        val requestSubject = subjectKey
        // Example: after page 2 the next request is page 3; currentPage moves only once that page
        // arrives, so a failed load asks for the same page next time.
        val requestPage = currentPage + 1
        model.searchKnowledge(20, requestPage, subjectKey, tagKeys) {
            if (currentSign != requestSign || requestSubject != subjectKey) return@searchKnowledge
            if (view == null) return@searchKnowledge
            if (model.responseSuccess(it)) {
                currentPage = requestPage
                val newList = it!!.data?.list ?: ArrayList(0)
                cache.append(subjectKey, newList, currentPage)
                view!!.onKnowledgeListSuccess(newList, requestPage)
            } else {
                // Reports the page that was asked for, so the view can tie the failure to that
                // page.
                view!!.onKnowledgeListError(requestPage)
            }
        }
    }

    override fun cancleCall() {
        model.cancleCall()
    }

    private val cache = ListCache()

    /**
     * Holds the accumulated pages for each subject, keyed by subject key.
     */
    inner class ListCache {
        val map = HashMap<String, CacheInfo>()

        fun clear(subjectKey: String) {
            map.remove(subjectKey)
        }

        // Adds the new items after earlier ones rather than replacing them, while noMore and
        // currentPage describe only the latest page. Example: 20 items on page 1 give noMore
        // false; then 7 on page 2 give 27 items, noMore true, currentPage 2.
        fun append(subjectKey: String, list: List<KnowledgePointData>, page: Int) {
            val info = get(subjectKey)
            if (info != null) {
                info.list.addAll(list)
                info.noMore = list.size < 20
                info.currentPage = page
            } else {
                val newInfo = CacheInfo()
                newInfo.list.addAll(list)
                newInfo.currentPage = page
                newInfo.noMore = list.size < 20
                map[subjectKey] = newInfo
            }
        }

        fun get(subjectKey: String): CacheInfo? {
            return map[subjectKey]
        }

    }

    /**
     * One subject's loaded items plus the scroll position recorded for it.
     */
    inner class CacheInfo {
        val list = mutableListOf<KnowledgePointData>()
        var noMore = false
        var currentPage = 1

        var itemIndex = 0
        var itemOffset = 0

    }

    /**
     * Records the first attached child's adapter position and its top edge relative to the top
     * padding, so a child at top 30 with padding 10 stores offset 20. Nothing is stored when the
     * subject has no cache entry or the list is hidden or empty.
     */
    fun onRecyclerViewScrolled(view: RecyclerView) {
        val cache = cache.get(subjectKey) ?: return
        if (view.visibility != View.VISIBLE) return
        if (view.childCount == 0) return
        val childView = view.getChildAt(0)
        val holder = view.getChildViewHolder(childView)
        cache.itemIndex = holder.adapterPosition
        cache.itemOffset = childView.top - view.paddingTop
    }

    fun setCurrentSubjectID(id: String) {
        this.subjectKey = id
    }

    fun setCurrentPage(page: Int) {
        this.currentPage = page
    }

    // The tags filter every subject, so a tag change drops the cached pages of all subjects.
    fun clearCurrentSubjectCache() {
        cache.map.clear()
    }

    /**
     * Lets the view read a subject's items, paging flags and saved scroll position.
     */
    fun getCache(subjectKey: String): CacheInfo? = cache.get(subjectKey)
}
