/*
 * Model contract for fetching one page of the deep-learning list through a HttpCallListener.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model;

import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

public interface IDeepLearningModel {
    void gotoDeepLearningUnableResponse(HttpCallListener httpCallListener, int targetPage, int pagesize);
}
