/*
 * Shows the student message list in a WebView and keeps it in step with network state and the
 * fragment lifecycle. onActivityCreated looks up the views, hands the WebView to
 * IMClientUtil.initIM, runs the network-error check and makes the error layout a retry button. A
 * loading layout covers the page until progress reaches 80, and reload shows it again before
 * reloading. The fragment reloads when it is shown again, or when it starts while the error view
 * is up, and cancels audio tasks when it is hidden or stopped. onBackPressed is public so a host
 * can route the back key into the WebView's history.
 */
package com.lorvavik.jx.module.student.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.libmiddle.message.IMClientUtil;
import com.lorvavik.jx.module.student.R;

/**
 * WebView版本的消息列表
 */
public class StudentMessageFragment extends BaseFragment {
    private WebView webView;
    private View errorLayout;
    private View loadingLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_student_message, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*
         * 初始化容器
         */
        getView().setBackgroundColor(getResources().getColor(R.color.common_style_middle));
        // These lookups go through getView(), so they only work after onCreateView has returned
        // the inflated layout.
        this.loadingLayout = getView().findViewById(R.id.layout_loading);
        webView = getView().findViewById(R.id.webView);
        webView.setBackgroundColor(getResources().getColor(R.color.common_style_middle));
        loadingLayout.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner is hidden at 80 rather than 100, so it goes once most of the page
                // has loaded; a page that never reaches 80 leaves it showing.
                if (newProgress >= 80) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
        errorLayout = getView().findViewById(R.id.layout_error);

        /*
         * 初始化IM，加载网络消息列表
         */
        IMClientUtil.initIM(webView);
        // The error view's state is settled here, before the retry click handler below exists.
        IMClientUtil.checkNetErrorViewVisibility(webView, errorLayout);

        /*
         * 设置网络错误控件的点击事件，重新加载页面。
         */
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection a tap only shows the network-error toast and leaves the page
                // as it is.
                if (!AppUtil.isNetworkConnected()) {
                    ToastUtils.showNetworkError();
                } else {
                    reload();
                }
            }
        });
    }

    private void reload() {
        IMClientUtil.checkNetErrorViewVisibility(webView, errorLayout);
        // Reloads only if the check above left the WebView visible; the loading layout shows again
        // until the progress callback hides it.
        if (webView.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    /**
     * 处理webView返回事件
     */
    public boolean onBackPressed() {
        // Returning false in any of these cases lets the caller handle back itself.
        if (isHidden()) {
            return false;
        }
        if (webView == null) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            // Any audio task is cancelled after moving back one entry in the WebView history.
            IMClientUtil.cancelAudioTask(webView);
            return true;
        }
        return false;
    }

    /**
     * 监听是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible always reloads, whether or not the error view is showing.
        if (!hidden) {
            reload();
        }
        if (hidden) {
            IMClientUtil.cancelAudioTask(webView);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        IMClientUtil.cancelAudioTask(webView);
    }

    /**
     * 可见且显示网络错误页时重新加载
     */
    @Override
    public void onStart() {
        super.onStart();
        // On start, the page reloads only while the fragment is visible and the error view is up.
        if (!isHidden() && errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            reload();
        }
    }

    /**
     * IM teardown runs before super.onDestroy, while webView is still set.
     */
    @Override
    public void onDestroy() {
        /*
         * 销毁IM
         */
        IMClientUtil.destroyWebViewIM(webView);
        super.onDestroy();
    }
}
