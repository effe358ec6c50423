/*
 * Contract for a web view wrapper: loading and posting URLs, running JavaScript, history
 * navigation, an error page with retry, lifecycle forwarding and URL interception.
 */
package com.lorvavik.jx.core.widget.webview;

import android.view.View;

import com.lorvavik.jx.core.widget.webview.base.OkayBaseWebView;
import com.lorvavik.jx.core.widget.webview.listener.WebPageChangeListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

public interface IOkayWebView {

    OkayWebView getView();

    void loadUrl(String url);

    void postUrl(String url, byte[] postData);

    void evaluateJavascript(String method, ValueCallback<String> callback);

    void addJavascriptInterface(Object object, String name);

    void clearHistory();

    boolean canGoBack();

    void goBack();

    void scrollTo(int x, int y);

    void showNetErrorView(View.OnClickListener listener);

    void refresh();

    void reload();

    void setWebChromeClient(WebChromeClient client);

    void setWebViewCallback(OkayBaseWebView.OkayWebViewCallBack mWebViewCallBack);

    void setWebPageChangeListener(WebPageChangeListener webPageChangeListener);

    void onResume();

    void onPause();

    void onDestroy();

    void setVisibility(int visible);

    /**
     * Returns true when the URL was handled here and must not load; OkayBaseWebView's client asks
     * this before loading each navigated URL.
     */
    boolean interceptUrl(String url);

}
