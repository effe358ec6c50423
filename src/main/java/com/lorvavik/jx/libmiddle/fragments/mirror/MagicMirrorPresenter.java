/*
 * Fetches pages of knowledge points for MagicMirrorFragment through a MagicMirrorModel. loadPoint
 * fetches the first or next page and reports to onLoadPointSuccess or onLoadPointError. reload
 * always fetches page 1 and reports through its own callbacks. Both share currentPage, and both
 * drop results once clearView has run.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.GenericCallback;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;

public class MagicMirrorPresenter extends BaseMvpPresenter {

    private final MagicMirrorModel model = new MagicMirrorModel();
    private MagicMirrorView view;

    public void setView(MagicMirrorView view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    /**
     * The 1-based index of the last page loaded successfully; both loadPoint and reload set it
     * only on success.
     */
    private int currentPage;

    /**
     * True only when the response carries a non-empty list; this is the fragment's test for
     * whether any pages exist.
     */
    public boolean isFilledData(KnowledgePointResponse response) {
        if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0) {
            return true;
        }
        return false;
    }

    public void reload() {
        // Page 1 always, so a later append after a successful reload continues from page 2.
        final int targetPageIndex = 1;
        HttpCall call = model.loadKnowledgePoint(targetPageIndex, new GenericCallback<KnowledgePointResponse>() {
            @Override
            public void onCallback(boolean success, KnowledgePointResponse response) {
                if (view == null) {
                    return;
                }

                if (success) {
                    currentPage = targetPageIndex;
                    view.onReloadSuccess(response);
                } else {
                    String errorMessage = model.getResponseErrorMessage(response);
                    if (errorMessage == null) {
                        errorMessage = LibMiddleApplicationLogic.getInstance().getApp().getString(R.string.data_load_error_net);
                    }
                    view.onReloadError(errorMessage);
                }
            }
        });
        if (call != null) {
            model.addCall(call);
        }
    }

    public void loadPoint(final boolean append) {
        // With currentPage 3, an append requests page 4; a failure keeps currentPage at 3.
        final int targetPageIndex = append ? currentPage + 1 : 1;

        HttpCall call = model.loadKnowledgePoint(targetPageIndex, new GenericCallback<KnowledgePointResponse>() {
            @Override
            public void onCallback(boolean success, KnowledgePointResponse response) {
                if (view == null) {
                    return;
                }
                if (success) {
                    currentPage = targetPageIndex;
                    view.onLoadPointSuccess(response);
                } else {
                    // When the model gives no message, the generic network error string is used,
                    // so the view always gets text.
                    String errorMessage = model.getResponseErrorMessage(response);
                    if (errorMessage == null) {
                        errorMessage = LibMiddleApplicationLogic.getInstance().getApp().getString(R.string.data_load_error_net);
                    }
                    view.onLoadPointError(append, errorMessage);
                }
            }
        });

        // Registered so that cancleCall, which reLoad and onDestroyView use, can cancel an
        // in-flight page request.
        if (call != null) {
            model.addCall(call);
        }
    }

    @Override
    public void cancleCall() {
        model.cancleCall();
    }
}
