/*
 * Callback pair for a web page's title changes and its loading progress values.
 */
package com.lorvavik.jx.core.widget.webview.listener;

public interface WebPageChangeListener {
    void onTitleChanged(String title);

    void onWebPageChanged(int newProgress);
}
