/*
 * Callbacks through which the presenter delivers condition lists and knowledge pages; targetPage
 * ties each result or failure to the page requested.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData

interface PKnowledgeSearchView {
    fun onConditionSuccess(subjects: List<PKnowledgeSubjectResponse.DataList.Item>?, tags: List<PKnowledgeTagResponse.DataList.Item>?)
    fun onConditionError()
    fun onKnowledgeListSuccess(list: List<KnowledgePointData>, targetPage: Int)
    fun onKnowledgeListError(targetPage: Int)
}
