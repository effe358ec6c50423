/*
 * Contract between the assistant-message screen and its presenter. The presenter loads messages
 * from the network and the local store and keeps track of whether the last request was a refresh
 * or a load-more. The view is told, through updateList and finishLoading, how to merge and finish
 * each round. The mUpOrDown value passed through these calls follows the model's codes: 1 before a
 * refresh, 2 before a load-more.
 */
package com.lorvavik.jx.module.parent.assitant;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;
import com.lorvavik.jx.libmiddle.eventdata.BusEventFriendData;
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse.DataEntity.MessagesEntity;

import java.util.List;

public interface AssitantContact {
    interface View extends IBaseMvpView<Presenter>{
        void showNetErrorView(boolean netErro);

        void updateList(List<MessagesEntity> mDatas, int mUpOrDown);

        void checkDataEmpty();

        void finishLoading(int mUpOrDown);

        void handleNewMessageComing(int newMessageCount);

        /**
         * Takes a message code instead of a direction, so the view can tell apart results that
         * arrive by other routes from updateList.
         */
        void updateDataByHander(List<MessagesEntity> mDatas, int what);

        void handleLoadmore();

        void setEventContent(BusEventFriendData data);
    }
    abstract class Presenter extends BaseMvpPresenter{

        public abstract void prepareFromNet();

        public abstract void getAssistantcircleFromNet();

        public abstract String getmCurrenttime();

        public abstract long getmOldMsgId();

        public abstract void setmUpOrDown(int mUpOrDown);

        public abstract void prepareLoadmore();

        public abstract List<MessagesEntity> initData();

        public abstract int getmUpOrDown();

        public abstract void clearHistoryData();

        public abstract List<MessagesEntity> getLocalDataFromDao();

        public abstract void saveMessages(List<MessagesEntity> messages);

    }
}
