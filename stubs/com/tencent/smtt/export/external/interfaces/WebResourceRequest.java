// Stand-in for the Tencent X5 WebView SDK: a request the page makes, as passed to WebViewClient.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
