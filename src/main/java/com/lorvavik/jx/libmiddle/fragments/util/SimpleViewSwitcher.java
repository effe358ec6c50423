/*
 * Drives a page's state views by toggling visibility, so callers pass the four views once to
 * setView and afterwards only pick a state.
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import android.view.View;

/**
 * Switches a page between its four states (data, loading, error, empty): exactly one of the views given to setView
 * shows, the others are gone. A view not given (null) is skipped.
 */
public class SimpleViewSwitcher {
    private View dataView;
    private View loadingView;
    private View errorView;
    private View emptyView;

    public void setView(View dataView, View loadingView, View errorView, View emptyView) {
        this.dataView = dataView;
        this.loadingView = loadingView;
        this.errorView = errorView;
        this.emptyView = emptyView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void showDataView() {
        show(dataView);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showErrorView() {
        show(errorView);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    /**
     * Matches by identity. When target is null (a state whose view was never given), every given
     * view goes GONE. A view passed for two states shows whenever either of them is chosen.
     */
    private void show(View target) {
        View[] all = {dataView, loadingView, errorView, emptyView};
        for (View view : all) {
            if (view != null) {
                view.setVisibility(view == target ? View.VISIBLE : View.GONE);
            }
        }
    }
}
