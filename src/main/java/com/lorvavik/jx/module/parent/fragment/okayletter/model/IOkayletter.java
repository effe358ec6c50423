/*
 * Model contract: fetch a column's intro and then its talks, or fetch one page of talks for a
 * topic. Results and errors go to the given HttpCallListener.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.model;

import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

public interface IOkayletter {

    public void gotoIntroduceResponse(HttpCallListener listener,int pageSize);

    public void gotoDetailsResponse(HttpCallListener listener,int topicId ,int pageIndex,int pageSize);
}
