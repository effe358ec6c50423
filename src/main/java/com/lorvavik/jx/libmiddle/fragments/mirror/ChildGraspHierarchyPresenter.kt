/*
 * Fetches the child's mastery summary and pages of knowledge points from MagicMirrorModel and
 * reports them to the attached ChildGraspHierarchyView. A first-page load runs the summary request
 * first; inside its callback it runs the page-one point request, then merges both into one result.
 * loadMoreData requests the page after currentPage. Every request is registered through addCall so
 * that cancleCall can stop it, and results are dropped while no view is attached, so setView
 * should come before any load.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import com.lorvavik.jx.libmiddle.base.GenericCallback
import com.lorvavik.jx.libmiddle.base.SingleCallback
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter
import com.lorvavik.jx.libmiddle.fragments.beans.ChildGraspHierarchyResp
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse

class ChildGraspHierarchyPresenter : BaseMvpPresenter() {
    private var view: ChildGraspHierarchyView? = null
    private val model = MagicMirrorModel()
    private var currentPage = FIRST_PAGE

    fun setView(view: ChildGraspHierarchyView) {
        this.view = view
    }

    fun clearView() {
        view = null
    }

    override fun cancleCall() {
        model.cancleCall()
    }

    /**
     * The first page fails only when both parts fail, meaning no uname in the summary and an
     * unsuccessful point request. If either part works, the summary is passed only when it has a
     * uname, and the list only when the point request succeeded.
     */
    fun loadFirstPageData() {
        val call = model.getChildGraspHierarchy(object :
            SingleCallback<ChildGraspHierarchyResp> {
            override fun callback(resp: ChildGraspHierarchyResp?) {
                // 然后再请求KP列表
                val c = model.loadKnowledgePoint(FIRST_PAGE,
                    object : GenericCallback<KnowledgePointResponse?> {
                        override fun onCallback(
                            isSuccess: Boolean,
                            data: KnowledgePointResponse?
                        ) {
                            view?.apply {
                                val isHeadAvailable = resp?.data?.uname != null
                                if (!(isHeadAvailable || isSuccess)) {
                                    onFirstPageDataResultError(model.getResponseErrorMessage(resp)
                                        ?: defaultErrorMsg())
                                } else {
                                    // A successful first page restarts paging, so the next
                                    // loadMoreData asks for page 2.
                                    currentPage = FIRST_PAGE

                                    var kpList: List<KnowledgePointData?>? = null
                                    if (isSuccess && data != null) {
                                        kpList = data.data?.list
                                    }

                                    // A page shorter than pagesize is the last one. With pagesize
                                    // 20, 20 items keep loading on while 13 items end it, and a
                                    // missing list or body also counts as no more data.
                                    val noMoreData = if (kpList == null || data == null
                                        || data.data == null
                                    ) {
                                        true
                                    } else {
                                        kpList.size < data.data.pagesize
                                    }

                                    onFirstPageDataResultOK(
                                        if (isHeadAvailable) resp?.data else null,
                                        kpList,
                                        noMoreData
                                    )
                                }
                            }
                        }
                    }
                )
                // The nested point request is registered as well, so cancleCall can also stop it
                // after the summary has returned.
                model.addCall(c)
            }
        })
        model.addCall(call)
    }

    fun loadMoreData() {
        // currentPage advances only on success, so after a failed load the next call asks for the
        // same page again.
        val toLoadPage = currentPage + 1
        val c = model.loadKnowledgePoint(toLoadPage,
            object : GenericCallback<KnowledgePointResponse> {
                override fun onCallback(isSuccess: Boolean, data: KnowledgePointResponse) {
                    view?.apply {
                        if (isSuccess) {
                            currentPage = toLoadPage
                            val kpList = data.data?.list
                            val noMoreData =
                                (kpList == null || data.data == null
                                        || kpList.size < data.data.pagesize)
                            onLoadMoreDataResultOK(data.data?.list, noMoreData)
                        } else {
                            onLoadMoreDataResultError(model.getResponseErrorMessage(data)
                                ?: defaultErrorMsg())
                        }
                    }
                }
            }
        )
        model.addCall(c)
    }

    companion object {
        private const val FIRST_PAGE = 1
    }
}
