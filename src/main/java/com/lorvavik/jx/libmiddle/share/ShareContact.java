/*
 * Defines the share feature's MVP pair: the presenter builds the share board and handles a chosen
 * item, while the view shows loading state, renders the board items with the share content, and
 * receives the final share data for sending.
 */
package com.lorvavik.jx.libmiddle.share;

import android.content.Context;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareInfo;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareItemEntity;

import java.util.List;

public interface ShareContact {

    interface View extends IBaseMvpView<Presenter> {
        void showLoading();
        void hideLoading();
        void handleShareBordData(List<ShareItemEntity> itemEntities ,ShareBean shareBean);
        void handleWxRequest(int shareEnum , ShareInfo shareInfo);
    }

    abstract class Presenter extends BaseMvpPresenter {

        public abstract void requestShareBoardData(ShareBean shareBean);
        public abstract void sendRequest(Context context ,int shareItemId, ShareBean shareBean);
    }
}
