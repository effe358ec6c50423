package com.lorvavik.jx.module.parent.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports how a page load went: showErrorVisible when the main page fails, showWebViewVisible when
 * a page finishes, and hands every link the page opens to shouldUrlLoading first (true keeps the
 * web view from loading it).
 */
public abstract class InterceptWebViewClient extends WebViewClient {

    public abstract void showErrorVisible();

    public abstract void showWebViewVisible();

    public abstract boolean shouldUrlLoading(WebView view, String url);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failed images or scripts of a page that did load are not an error of the page.
        if (request.isForMainFrame()) {
            showErrorVisible();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        showWebViewVisible();
    }
}
