/*
 * The lesson list presenter reports here. The first page brings the knowledge point Info with its
 * lessons; later pages bring lessons only.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.libmiddle.fragments.beans.LessonData

interface PKnowledgeLessonListView {
    fun onFirstPageSuccess(
        top: KnowledgeAccuracyRateResponse.Data.Info,
        list: MutableList<LessonData>
    )

    fun onFirstPageError()

    fun onLoadMoreSuccess(list: MutableList<LessonData>)

    fun onLoadMoreError()
}
