/*
 * Callback contract for main-page knowledge point loading: success with nullable holder, or error.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse

interface ParentObservatoryMainPageView {
    fun onDataSuccess(data: KnowledgePointResponse.KnowledgePointsHolder?)

    fun onError()
}
