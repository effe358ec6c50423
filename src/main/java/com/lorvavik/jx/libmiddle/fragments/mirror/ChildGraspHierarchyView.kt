/*
 * Receives presenter results. The first page brings the optional summary head, the point list and
 * whether more pages exist, while later pages bring only a list; each kind has an error callback
 * with a display message.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import com.lorvavik.jx.libmiddle.fragments.beans.ChildGraspHierarchyResp
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData

interface ChildGraspHierarchyView {
    fun onFirstPageDataResultOK(
        head: ChildGraspHierarchyResp.ChildGraspHierarchy?,
        list: List<KnowledgePointData?>?,
        noMoreData: Boolean
    )

    fun onFirstPageDataResultError(error: String)

    fun onLoadMoreDataResultOK(
        list: List<KnowledgePointData?>?,
        noMoreData: Boolean
    )

    fun onLoadMoreDataResultError(error: String)
}
