/*
 * Loads the lesson list for a knowledge point. The first page waits for the point's detail, then
 * requests lesson page 1 and reports both together. Later pages request the page after
 * currentPage. Each callback returns silently if view is null by then. cancleCall cancels
 * outstanding calls on both models.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.libmiddle.fragments.observatory.ObservatoryModel

/**
 * 知识点详情课程列表
 */
class PKnowledgeLessonListPresenter : BaseMvpPresenter() {
    internal val pModel = ParentObservatoryModel()
    internal val lessonModel = ObservatoryModel()
    /**
     * This is the last page loaded by loadMore. It moves only after a success, so a failed load
     * more retries the same page number.
     */
    internal var currentPage = 1

    var view: PKnowledgeLessonListView? = null

    /**
     * 加载第一页
     */
    fun loadFirstPage(data: KnowledgePointData) {
        pModel.loadKnowledgePointDetail(data.k_id.toString(),
            { detail ->
                if (null == view) {
                    return@loadKnowledgePointDetail
                }
                // Lessons are requested only if the detail call succeeded and has data.list,
                // because the first page result needs that Info as its top item. Anything else is
                // a first page error.
                if (pModel.responseSuccess(detail) && detail!!.data != null && detail.data!!.list != null) {
                    lessonModel.addCall(lessonModel.loadLesson(data, 1,
                        { success, lessonResponse ->
                            if (null == view) {
                                return@loadLesson
                            }
                            if (success) {
                                view!!.onFirstPageSuccess(
                                    detail.data!!.list!!, lessonResponse.data?.list
                                        ?: ArrayList(0)
                                )
                            } else {
                                view!!.onFirstPageError()
                            }
                        }))
                } else {
                    view!!.onFirstPageError()
                }
            })
    }

    fun loadMore(data: KnowledgePointData) {
        val targetPage = currentPage + 1
        lessonModel.addCall(
            lessonModel.loadLesson(data, targetPage, { success, lessonResponse ->
                if (null == view) {
                    return@loadLesson
                }
                if (success) {
                    currentPage = targetPage
                    view!!.onLoadMoreSuccess(lessonResponse.data?.list ?: ArrayList(0))
                } else {
                    view!!.onLoadMoreError()
                }
            })
        )
    }

    override fun cancleCall() {
        pModel.cancleCall()
        lessonModel.cancleCall()
    }
}
