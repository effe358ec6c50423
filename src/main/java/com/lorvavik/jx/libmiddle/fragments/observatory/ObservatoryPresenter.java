/*
 * Loads pages of knowledge points for an ObservatoryView and remembers the last page that loaded,
 * so a right pull asks for the next one. Requests are registered with the model so they can be
 * cancelled, and callbacks are dropped once clearView has run.
 */
package com.lorvavik.jx.libmiddle.fragments.observatory;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.GenericCallback;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;

public class ObservatoryPresenter extends BaseMvpPresenter {

    private final ObservatoryModel model = new ObservatoryModel();
    private ObservatoryView view;
    private int currentPage;

    public void setView(ObservatoryView view) {
        this.view = view;
    }

    public void clearView() {
        view = null;
    }

    /**
     * A reply with no points, or a null one, means the end of the list has been reached.
     */
    public boolean isNoMoreData(KnowledgePointResponse responseData) {
        return !isFilledData(responseData);
    }

    public boolean isFilledData(KnowledgePointResponse responseData) {
        return responseData != null && responseData.data != null && responseData.data.list != null
               && responseData.data.list.size() > 0;
    }

    public void loadPointData(boolean loadMore) {
        if (view == null) {
            return;
        }
        // A first load restarts at page 1; after page 2 has succeeded, a load-more requests page
        // 3.
        final int page = loadMore ? currentPage + 1 : 1;

        HttpCall call = model.loadKnowledgePoint(page, new GenericCallback<KnowledgePointResponse>() {
            @Override
            public void onCallback(boolean success, KnowledgePointResponse data) {
                if (view == null) {
                    return;
                }
                if (success) {
                    // Only success moves the counter, so a failed load-more retries the same page.
                    currentPage = page;
                    view.onLoadPointSuccess(isNoMoreData(data), data);
                } else {
                    String errorMsg = model.getResponseErrorMessage(data);
                    if (errorMsg == null) {
                        errorMsg = LibMiddleApplicationLogic.getInstance().getApp().getString(R.string.data_load_error_net);
                    }
                    // loadMore is passed back so the view can tell a failed append from a failed
                    // first load.
                    view.onLoadPointError(loadMore, errorMsg);
                }
            }
        });
        if (call != null) {
            model.addCall(call);
        }
    }

    @Override
    public void cancleCall() {
        model.cancleCall();
    }
}
