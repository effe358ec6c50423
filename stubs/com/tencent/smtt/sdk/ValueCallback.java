// Stand-in for the Tencent X5 WebView SDK: a value callback that is also Android's, so it can be handed to android.webkit.WebView.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
