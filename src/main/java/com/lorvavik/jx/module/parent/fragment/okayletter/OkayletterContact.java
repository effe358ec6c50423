/*
 * MVP contract for the letter column screen. The View shows loaded data, shows errors and ends
 * load-more. The Presenter requests a topic's detail and its paged talk list by topic id.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;

public interface OkayletterContact {

    interface View extends IBaseMvpView<Presenter> {

        void setDataAndUpateUI(Object obj);

        void showNetErrorView(String msg);

        // 上拉加载需要调用结束上拉刷新的方法
        void finishLoadingView(int topicId);
    }

    abstract class Presenter extends BaseMvpPresenter{

        public abstract void gotoTopicdetailResponse(int topicId);

        public abstract void gotoTalklistResponse(int topicId ,int pageIndex);
    }

}
