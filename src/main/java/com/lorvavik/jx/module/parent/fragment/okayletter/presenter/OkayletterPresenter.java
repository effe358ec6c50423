/*
 * Loads team data through the model and hands each result or error text to the view, dismissing
 * the shared loading dialog in both outcomes. The topic-detail call resets the page counter to 1,
 * and the talk-list call advances it, so those two calls share paging state. The constructor links
 * the view to this presenter.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.presenter;

import android.content.Context;

import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.module.parent.fragment.okayletter.OkayletterContact;
import com.lorvavik.jx.module.parent.fragment.okayletter.model.OkayletterModel;

public class OkayletterPresenter extends OkayletterContact.Presenter {
    /**
     * Page counter sent with talk-list requests.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private Context mContext;
    private OkayletterContact.View mView;
    private OkayletterModel okayletterModel = new OkayletterModel();

    public OkayletterPresenter(Context mContext, OkayletterContact.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        // The view receives this presenter while it is still being constructed.
        this.mView.setPresenter(this);
    }

    @Override
    public void gotoTopicdetailResponse(int teamId) {
        currentPage = 1;
        okayletterModel.gotoIntroduceResponse(new HttpCallListener(){
            public void onSuccess(Object response){
                mView.setDataAndUpateUI(response);
                // Dismissed in both callbacks, so the dialog closes whether the request succeeds
                // or fails.
                OkayLoadingDialog.getInstance().dismiss();
            }
            public void onFailure(Object error){
                // The error is cast to String, so a non-String error would throw
                // ClassCastException here.
                mView.showNetErrorView((String)error);
                OkayLoadingDialog.getInstance().dismiss();
            }
        },teamId);
    }

    @Override
    public void gotoTalklistResponse(int teamId, int topicId) {
        // Pre-increments before the request, so the first call after gotoTopicdetailResponse asks
        // for page 2. The counter steps back when the request fails, so a retry asks for the
        // same page.
        currentPage++;
        okayletterModel.gotoDetailsResponse(new HttpCallListener(){
            public void onSuccess(Object response){
                mView.setDataAndUpateUI(response);
                OkayLoadingDialog.getInstance().dismiss();
            }
            public void onFailure(Object error){
                currentPage--;
                mView.showNetErrorView((String)error);
                OkayLoadingDialog.getInstance().dismiss();
            }
        },teamId,currentPage,topicId);
    }

    @Override
    public void cancleCall() {

    }
}
