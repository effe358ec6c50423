/*
 * Connects the share view to ShareModel. The view forwards board and share requests here, the
 * model answers through ShareModelListener callbacks, and the presenter passes the results back to
 * the view. The constructor registers the presenter with the view itself, so callers only need to
 * construct it, as ShareActivity does in initPresenter.
 */
package com.lorvavik.jx.libmiddle.share.presenter;

import android.content.Context;

import com.lorvavik.jx.libmiddle.share.ShareContact;
import com.lorvavik.jx.libmiddle.share.model.IShareModel;
import com.lorvavik.jx.libmiddle.share.model.ShareModel;
import com.lorvavik.jx.libmiddle.share.model.ShareModelListener;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBoardData;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareInfo;

public class SharePresenter extends ShareContact.Presenter {
    private ShareContact.View mView;
    private IShareModel mModel;

    /**
     * setPresenter is called last, so the view receives a presenter whose model already exists.
     */
    public SharePresenter(ShareContact.View mView) {
        this.mView = mView;
        this.mModel = new ShareModel();
        this.mView.setPresenter(this);
    }

    @Override
    public void cancleCall() {

    }

    @Override
    public void sendRequest(Context context, int platform, ShareBean shareBean) {
        if (mModel != null) {
            // The callback captures platform and hands it back unchanged with the ShareInfo, so
            // the view knows which SDK to call once the thumbnail is ready.
            mModel.requestThumbImg(context, shareBean, new ShareModelListener<ShareInfo>() {
                @Override
                public void onRequestStart() {
                    // The loading dialog shows when the model signals start and hides just before
                    // the result reaches the view.
                    mView.showLoading();
                }

                @Override
                public void onRequestEnd(ShareInfo info) {
                    mView.hideLoading();
                    mView.handleWxRequest(platform, info);
                }
            });
        }
    }

    @Override
    public void requestShareBoardData(ShareBean shareBean) {
        if (mModel != null) {
            // Only the end callback does work here: the board data is unwrapped into its list and
            // bean for the view to build the grid.
            mModel.requestShareBoardData(shareBean, new ShareModelListener<ShareBoardData>() {
                @Override
                public void onRequestEnd(ShareBoardData shareBoardData) {
                    mView.handleShareBordData(shareBoardData.getList(), shareBoardData.getShareBean());
                }

                @Override
                public void onRequestStart() {
                }
            });
        }
    }
}
