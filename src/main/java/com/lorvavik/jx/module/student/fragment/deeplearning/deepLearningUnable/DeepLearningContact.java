/*
 * Pairs the view and presenter contracts for the deep-learning-unable screen: the presenter
 * fetches with a load-or-refresh flag and a page size, and the view takes the bean, ends loading
 * or shows a network error, each told whether more was loading.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.bean.DeepLearningUnableBean;

public interface DeepLearningContact {
    interface View extends IBaseMvpView<Presenter> {
        void setDataAndUpateUI(DeepLearningUnableBean response, boolean isLoadingMore);
        void finishLoadingView(boolean isLoadingMora);
        void showNetErrorView(Boolean isLoadMore);
    }

    abstract class Presenter extends BaseMvpPresenter {
        public abstract void gotoDeepLearningUnableResponse(boolean loadOrRefresh,int pagesize);
    }
}
