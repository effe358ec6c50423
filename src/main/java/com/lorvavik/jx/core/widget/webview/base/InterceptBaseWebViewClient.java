/*
 * Tracks whether the current page load reported an error. onPageStarted clears the flag.
 * onReceivedError sets it and calls onShowErrorVisible at once. onPageFinished, which can still
 * follow a failed load, calls onShowWebViewVisible only when the flag stayed clear. Subclasses
 * override the two empty hooks.
 */
package com.lorvavik.jx.core.widget.webview.base;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Tells its subclass how a page load ended: onShowWebViewVisible when a page finished without an error,
 * onShowErrorVisible when the main page failed to load.
 */
public class InterceptBaseWebViewClient extends WebViewClient {
    private boolean error;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared for each load so that an error from the previous page does not hide the next
        // one.
        error = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        error = true;
        onShowErrorVisible();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!error) {
            onShowWebViewVisible();
        }
    }

    public void onShowWebViewVisible() {
    }

    public void onShowErrorVisible() {
    }
}
