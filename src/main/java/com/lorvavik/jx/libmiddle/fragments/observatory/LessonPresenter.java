/*
 * Loads pages of lessons for one knowledge point and adds a point to the mirror, passing each
 * result to a LessonView. Requests go through an ObservatoryModel, which keeps the returned calls
 * so cancleCall can stop them. Every callback checks the view first, so after clearView any late
 * reply is dropped. The page counter is shared between loads and moves forward only when a load
 * succeeds.
 */
package com.lorvavik.jx.libmiddle.fragments.observatory;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.GenericCallback;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.fragments.beans.AddMirrorResponse;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;

public class LessonPresenter extends BaseMvpPresenter {

    private final ObservatoryModel model = new ObservatoryModel();
    private LessonView view;
    private int currentPage;

    public void setView(LessonView view) {
        this.view = view;
    }

    public void clearView() {
        view = null;
    }

    /**
     * True only when the response has a non-empty list; a null response, data or list each count
     * as empty.
     */
    public boolean isFilledData(LessonResponse responseData) {
        return responseData != null && responseData.data != null && responseData.data.list != null
                && responseData.data.list.size() > 0;
    }

    /**
     * Any non-empty page counts as possibly followed by another, so the end is found only when a
     * page comes back empty.
     */
    public boolean hasMoreData(LessonResponse responseData) {
        return isFilledData(responseData);
    }

    public void loadLesson(boolean loadMore, final KnowledgePointData kpData) {
        if (view == null) {
            return;
        }

        // A fresh load always restarts at page 1; load-more asks for the page after the last one
        // that succeeded, e.g. page 3 after page 2.
        final int page = loadMore ? currentPage + 1 : 1;

        HttpCall call = model.loadLesson(kpData, page, new GenericCallback<LessonResponse>() {
            @Override
            public void onCallback(boolean success, LessonResponse data) {
                // The view may have been cleared while the request was in flight, so the reply is
                // ignored then.
                if (view == null) {
                    return;
                }
                if (success) {
                    // Advanced only on success, so a failed load-more asks for the same page again
                    // next time.
                    currentPage = page;
                    view.onLoadSuccess(!hasMoreData(data), data);
                } else {
                    String errorMsg = model.getResponseErrorMessage(data);
                    if (errorMsg == null) {
                        // Falls back to the app's network error string when the response carries
                        // no message of its own.
                        errorMsg = LibMiddleApplicationLogic.getInstance().getApp().getString(R.string.data_load_error_net);
                    }
                    view.onLoadError(errorMsg);
                }
            }
        });
        // Registering the call lets cancleCall stop it while it is still running.
        if (call != null) {
            model.addCall(call);
        }
    }

    public void addMirror(KnowledgePointData kpData) {
        if (view == null) {
            return;
        }
        HttpCall call = model.addToMirror(kpData, new GenericCallback<AddMirrorResponse>() {
            @Override
            public void onCallback(boolean success, AddMirrorResponse data) {
                if (view == null) {
                    return;
                }
                if (success) {
                    view.onAddMirrorResult(true, null);
                } else {
                    String errorMsg = model.getResponseErrorMessage(data);
                    if (errorMsg == null) {
                        errorMsg = LibMiddleApplicationLogic.getInstance().getApp().getString(R.string.data_load_error_net);
                    }
                    view.onAddMirrorResult(false, errorMsg);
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
