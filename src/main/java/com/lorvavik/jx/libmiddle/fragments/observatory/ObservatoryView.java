/*
 * Callbacks through which ObservatoryPresenter reports knowledge-point page loads and failures to
 * the screen.
 */
package com.lorvavik.jx.libmiddle.fragments.observatory;

import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;

public interface ObservatoryView {
    void onLoadPointSuccess(boolean noMoreData, KnowledgePointResponse data);
    void onLoadPointError(boolean loadMore, String errorMsg);
}
