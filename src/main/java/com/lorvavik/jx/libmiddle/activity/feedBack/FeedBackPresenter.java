/*
 * Sits between the fragment and FeedBackModel, turning raw responses into FeedBackView calls. It
 * checks the view for null both before starting a request and inside each callback, so clearView
 * stops both new requests and late delivery. Type loading always delivers a non-empty list, and
 * upload errors always carry a message.
 */
package com.lorvavik.jx.libmiddle.activity.feedBack;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;

public class FeedBackPresenter extends BaseMvpPresenter {
    private FeedBackView  view;
    private FeedBackModel model = new FeedBackModel();

    public void setView(FeedBackView view) {
        this.view = view;
    }

    public void clearView() {
        this.setView(null);
    }

    public void loadFeedBackTypes() {
        if (view == null) {
            return;
        }

        model.getFeedBackTypes(new SingleCallback<FeedBackTypeResponse>() {
            @Override
            public void callback(FeedBackTypeResponse feedBackTypeResponse) {
                if (view == null) {
                    return;
                }

                // A null response, null data, null list or empty list all fall back to the default
                // types, so the grid never gets an empty list.
                if (feedBackTypeResponse != null && feedBackTypeResponse.data != null && feedBackTypeResponse.data.list != null && !feedBackTypeResponse.data.list.isEmpty()) {
                    view.onTypesLoaded(feedBackTypeResponse.data);
                } else {
                    view.onTypesLoaded(model.getDefaultTypes());
                }
            }
        });
    }

    public void uploadFeedBack(FeedBackTypeResponse.FeedBackTypeItem checkedType, String content) {
        if (view == null) {
            return;
        }

        model.uploadFeedBack(checkedType, content, new SingleCallback<UploadFeedBackResponse>() {
            @Override
            public void callback(UploadFeedBackResponse uploadResponse) {
                if (view == null) {
                    return;
                }

                if (model.responseSuccess(uploadResponse)) {
                    view.onUploaded(true, null);
                } else {
                    String errorMsg = AppContext.getContext().getResources().getString(R.string.data_load_error_net);
                    // Uses the server's meta.emsg when present, and otherwise the local
                    // network-error string.
                    view.onUploaded(false, uploadResponse == null || uploadResponse.meta == null || uploadResponse.meta.emsg == null ? errorMsg : uploadResponse.meta.emsg);
                }
            }
        });
    }

    /**
     * Only forwards the cancel to the model, which holds the registered calls.
     */
    @Override public void cancleCall() {
        model.cancleCall();
    }
}
