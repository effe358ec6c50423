/*
 * Loads paged lesson lists for one knowledge point and submits a learn-success result, and passes
 * each outcome to a MagicMirrorLessonView. Every request's HttpCall is handed to the model, so
 * cancleCall can cancel them all. Callbacks that arrive after clearView are dropped. currentPage
 * moves forward only when a page loads successfully.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.GenericCallback;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.LearnSuccessResp;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;

public class MagicMirrorLessonPresenter extends BaseMvpPresenter {

    private MagicMirrorModel model = new MagicMirrorModel();
    private MagicMirrorLessonView view;

    public void setView(MagicMirrorLessonView view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    /**
     * The 1-based index of the last page that loaded successfully; it starts at 0 until the first
     * success.
     */
    private int currentPage;


    /**
     * An empty page counts as the end, and onLoadSuccess receives the negation as hasNoMore.
     */
    public boolean checkHasMore(LessonResponse response) {
        return isFilledData(response);
    }

    public boolean isFilledData(LessonResponse response) {
        if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0) {
            return true;
        }
        return false;
    }

    public void loadLesson(final boolean append, KnowledgePointData pointData) {
        // Pages start at 1. An append asks for currentPage + 1, so with currentPage 2 it asks for
        // page 3, and a failure leaves currentPage unchanged so the next append tries the same
        // page again.
        final int targetPageIndex = append ? currentPage + 1 : 1;
        HttpCall call = model.loadLesson(pointData, targetPageIndex, new GenericCallback<LessonResponse>() {
            @Override
            public void onCallback(boolean success, LessonResponse response) {
                if (view == null) {
                    return;
                }
                if (success) {
                    currentPage = targetPageIndex;
                    view.onLoadSuccess(!checkHasMore(response), response, append);
                } else {
                    // When the model gives no message, the generic network error string is used
                    // instead.
                    String errorMessage = model.getResponseErrorMessage(response);
                    if (errorMessage == null) {
                        errorMessage = LibMiddleApplicationLogic.getInstance().getApp().getString(R.string.data_load_error_net);
                    }
                    view.onLoadError(append, errorMessage);
                }
            }
        });
        // A null call is not tracked, so cancleCall cannot reach it.
        if (call != null) {
            model.addCall(call);
        }

    }

    public void learnSuccess(KnowledgePointData info) {
        HttpCall call = model.learnSuccess(info, new GenericCallback<LearnSuccessResp>() {
            @Override
            public void onCallback(boolean success, LearnSuccessResp response) {
                if (view == null) {
                    return;
                }
                if (success) {
                    // Success reports isSubmitResult true and lets the model decide whether the
                    // point had already been learned.
                    view.onLearnSuccessResult(true, null, model.isAlreadyLearnSuccess(response));
                } else {
                    String errorMessage = model.getResponseErrorMessage(response);
                    if (errorMessage == null) {
                        errorMessage = LibMiddleApplicationLogic.getInstance().getApp().getString(R.string.data_load_error_net);
                    }
                    view.onLearnSuccessResult(false, errorMessage, false);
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
