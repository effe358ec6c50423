/*
 * Pairs a discover-screen view contract with its presenter. The presenter supplies the locally
 * stored DiscoversBean list and reacts to an item position, and the view shows or hides the error
 * state, ends loading and refreshes with a new list.
 */
package com.lorvavik.jx.module.parent.discover;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;
import com.lorvavik.jx.module.parent.discover.model.entity.DiscoversBean;

import java.util.List;

public interface DiscoverContact {



    interface View extends IBaseMvpView<Presenter> {
        void showNetErrorView(Boolean isShow);

        void finishLoadingView(int patentValue);

        void setDataAndUpateUI(List<DiscoversBean> mDataSource);

    }

    abstract class Presenter extends BaseMvpPresenter {

        public abstract List<DiscoversBean> getLocalData();

        public abstract void gotoDiscoverResponse(int pos);

    }

}
