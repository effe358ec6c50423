/*
 * WebView subclass that reports scrolling to two optional listeners. onScrollChanged passes the
 * step since the last position (new minus old offsets) to the OnScrollChangedCallback. It passes
 * the absolute left and top offsets to the OnScrollChanged. Either listener may be null and is
 * then skipped.
 */
package com.lorvavik.jx.core.widget.webview.base;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ObservableBaseWebView extends WebView {

    public ObservableBaseWebView(Context context) {
        super(context);
    }

    public ObservableBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private OnScrollChangedCallback mOnScrollChangedCallback;
    private OnScrollChanged scrollChanged;

    public void setScrollChanged(OnScrollChanged scrollChanged) {
        this.scrollChanged = scrollChanged;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no delta callback only the position listener is notified; otherwise the delta
        // callback runs first, then the position listener.
        if (null == mOnScrollChangedCallback) {
            if (scrollChanged != null) {
                scrollChanged.onChange(l, t);
            }
            return;
        }
        // Example: scrolling from top 100 to top 140 gives dx 0 and dy 40.
        mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        if (scrollChanged != null) {
            scrollChanged.onChange(l, t);
        }
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Impliment in the activity/fragment/view that you want to listen to the webview
     */
    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    public interface OnScrollChanged {
        void onChange(int dx, int dy);
    }
}
