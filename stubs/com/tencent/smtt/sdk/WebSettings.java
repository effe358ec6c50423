// Stand-in for the Tencent X5 WebView SDK: the settings of a WebView, handed on to the system WebView's settings.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    private final android.webkit.WebSettings mSettings;
    /**
     * Starts at NARROW_COLUMNS, the system WebView's own default, and getLayoutAlgorithm returns
     * this kept value without reading the system settings back.
     */
    private LayoutAlgorithm mLayoutAlgorithm = LayoutAlgorithm.NARROW_COLUMNS;
    private boolean mAppCacheEnabled;
    private long mAppCacheMaxSize;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public int getCacheMode() {
        return mSettings.getCacheMode();
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mSettings.getJavaScriptCanOpenWindowsAutomatically();
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public boolean getDomStorageEnabled() {
        return mSettings.getDomStorageEnabled();
    }

    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    public boolean getDatabaseEnabled() {
        return mSettings.getDatabaseEnabled();
    }

    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    public boolean getAllowFileAccess() {
        return mSettings.getAllowFileAccess();
    }

    public void setAllowContentAccess(boolean allow) {
        mSettings.setAllowContentAccess(allow);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        mSettings.setLoadsImagesAutomatically(flag);
    }

    public void setDefaultTextEncodingName(String encoding) {
        mSettings.setDefaultTextEncodingName(encoding);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        mSettings.setMediaPlaybackRequiresUserGesture(require);
    }

    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    public boolean getUseWideViewPort() {
        return mSettings.getUseWideViewPort();
    }

    public void setSupportMultipleWindows(boolean support) {
        mSettings.setSupportMultipleWindows(support);
    }

    public void setGeolocationEnabled(boolean flag) {
        mSettings.setGeolocationEnabled(flag);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mLayoutAlgorithm = algorithm;
        // Maps by enum name onto the system LayoutAlgorithm, where all three names exist; a null
        // algorithm throws NullPointerException here.
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return mLayoutAlgorithm;
    }

    /** The system WebView has no application cache any more; the value is only kept. */
    public void setAppCacheEnabled(boolean flag) {
        mAppCacheEnabled = flag;
    }

    /** The system WebView has no application cache any more; the value is only kept. */
    public void setAppCacheMaxSize(long size) {
        mAppCacheMaxSize = size;
    }
}
