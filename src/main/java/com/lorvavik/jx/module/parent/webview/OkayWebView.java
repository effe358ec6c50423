/*
 * Android view that wraps an ObservableWebView inside a FrameLayout together with an error view,
 * and switches between the two as its web view client reports success or failure. The isError flag
 * and mUrl are shared by the client callbacks, the retry handlers and back navigation. Navigations
 * to tel: URLs and URLs that Pay accepts are intercepted instead of loaded. Scroll deltas go to
 * the registered scroll listeners, and a running vertical offset goes to the ScrollYListener. The
 * host should forward onPause, onResume and onDestroy; after onDestroy the inner web view is null.
 */
package com.lorvavik.jx.module.parent.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.lorvavik.jx.core.pay.PayCallBackListener;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.utils.Device;
import com.lorvavik.jx.core.vedioplayer.NiceUtil;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.core.widget.webview.listener.WebPageChangeListener;
import com.lorvavik.jx.libmiddle.constants.OkayConstants;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.player.floatwindow.ObservableWebView;
import com.lorvavik.phone.app.lib.common.pay.Pay;
import com.lorvavik.jx.module.parent.player.floatwindow.listener.IMinScrollListener;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.lorvavik.ui.resouces.ui.ScrollTitleFadeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Description 封装的WebView
 */

public class OkayWebView extends FrameLayout implements ObservableWebView.OnScrollChangedCallback,
        Pay.PayCallback, ScrollTitleFadeLayout.ScrollYProvider {
    private final String TAG = OkayWebView.class.getSimpleName();

    /**
     * Held weakly and read through get() for inflation, online checks and toasts, so those calls
     * rely on the referent still being alive.
     */
    private WeakReference<Context> mContext;
    private ObservableWebView mWebView;
    private View mErrorView;
    private TextView tvNetTitle;
    private TextView tvNetTry;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    private boolean isError = false;
    private String mUrl;
    private OkayWebViewCallBack mCallBack = null;
    private WebPageChangeListener webPageChangeListener;
    private IMinScrollListener minScrollListener;
    /**
     * Extra scroll listeners notified after minScrollListener; addMinScrollListener keeps each
     * listener in it at most once.
     */
    private List<IMinScrollListener> scrollListenerList = new ArrayList<>();
    /**
     * Running sum of every vertical delta since construction; loading a new URL does not reset it.
     */
    private int sy;

    /**
     * Receives the cumulative sy value on each scroll, not the per-event delta.
     */
    private ScrollTitleFadeLayout.ScrollYListener scrollYListener;

    /**
     * 获取定向监听数据
     */
    @Override
    @Nullable
    public ScrollTitleFadeLayout.ScrollYListener getScrollYListener() {
        return scrollYListener;
    }

    /**
     * 设置定点监听数据
     */
    @Override
    public void setScrollYListener(
            @Nullable ScrollTitleFadeLayout.ScrollYListener scrollYListener) {
        this.scrollYListener = scrollYListener;
    }


    /**
     * 判断error界面状态发生变化的接口
     */
    public interface OnErrorViewChanged {

        void onChange(boolean visible);
    }

    /**
     * Notified with the error view's new visibility each time the view switches between the web
     * content and the error screen.
     */
    public OnErrorViewChanged onErrorViewChanged;

    /**
     * Reports the error view's current visibility, so callers invoke it after they have changed
     * visibility.
     */
    private void callErrorViewChanged() {
        if (mErrorView != null && onErrorViewChanged != null) {
            onErrorViewChanged.onChange(mErrorView.getVisibility() == View.VISIBLE);
        }
    }

    public OkayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = new WeakReference<>(context);
        init(attrs, 0);
    }

    public OkayWebView(@NonNull WeakReference<Context> context) {
        this(context, null);
    }

    public OkayWebView(@NonNull WeakReference<Context> context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context.get() must be non-null here, because the super constructor and init both use it
     * immediately.
     */
    public OkayWebView(@NonNull WeakReference<Context> context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context.get(), attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.layout_okwebview, this);
        LinearLayout ll_webview = view.findViewById(R.id.ll_webview);
        // Non-student roles use errorView_new with a skin background colour, and student roles use
        // errorView; both hide the back button.
        if (!SkinContext.isRoleStudent().invoke()) {
            mErrorView = view.findViewById(R.id.errorView_new);
            mErrorView.findViewById(R.id.btn_back).setVisibility(GONE);
        } else {
            mErrorView = view.findViewById(R.id.errorView);
            mErrorView.findViewById(R.id.btn_back).setVisibility(GONE);
        }
        if (!SkinContext.isRoleStudent().invoke()) {
            mErrorView.setBackgroundColor(SkinResource.INSTANCE.getColor(com.lorvavik.jx.core.R.string.skin_c2));
        }
        // The web view is built from the application rather than the constructor's context and is
        // filled into ll_webview at full width and height.
        mWebView = new ObservableWebView(ParentApplicationLogic.getInstance().getApplication());
        ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_webview.addView(mWebView, wrapContent);
        // Default retry handler: it reloads the last URL recorded in mUrl. showNetErrorView
        // replaces this handler with one that calls the caller's listener instead.
        mErrorView.findViewById(R.id.btn_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, it only shows a toast and leaves the error view up.
                if (!Device.isOnline(mContext.get())) {
                    ToastUtils.showMessage(mContext.get(), mContext.get().getResources().getString(R.string.data_load_error_net));
                    return;
                }
                if (mWebView != null) {
                    mWebView.clearView();
                    mErrorView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    callErrorViewChanged();
                    isError = false;
                    mWebView.loadUrl(mUrl);
                }
            }
        });

        // audioManager and listener back the focus request in onPauseAudio and its release in
        // onResumeAudio and onDestroy; the listener ignores focus changes.
        audioManager = (AudioManager) ParentApplicationLogic.getInstance().getApplication().
                getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // setting() installs the web view client, so the error switching below is active before
        // any URL is loaded.
        setting();
        mWebView.setOnScrollChangedCallback(this);
    }

    /**
     * Switches back to the web content and clears isError without loading anything, so the caller
     * must load or reload afterwards.
     */
    public void refreshView() {
        if (!Device.isOnline(mContext.get())) {
            ToastUtils.showMessage(mContext.get(), mContext.get().getResources().getString(R.string.data_load_error_net));
            return;
        }
        if (mWebView != null) {
            mWebView.clearView();
            mErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            callErrorViewChanged();
            isError = false;
        }
    }

    public void setWebPageChangeListener(WebPageChangeListener webPageChangeListener) {
        this.webPageChangeListener = webPageChangeListener;
    }

    /**
     * Marks the error state and shows the error screen, notifying onErrorViewChanged only if the
     * error screen was not already visible.
     */
    public void showNetErrorView(@NonNull OnClickListener listener) {
        isError = true;
        if (mErrorView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            callErrorViewChanged();
        }
        // Once online, the retry button restores the web content and delegates reloading to the
        // given listener.
        mErrorView.findViewById(R.id.btn_retry).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Device.isOnline(mContext.get())) {
                            ToastUtils.showMessage(mContext.get(), mContext.get().getResources().getString(R.string.data_load_error_net));
                            return;
                        }
                        mWebView.clearView();
                        mErrorView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        callErrorViewChanged();
                        isError = false;
                        listener.onClick(v);
                    }
                });
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Records the URL so that the default retry handler can load it again.
     */
    public void loadUrl(String url) {
        mUrl = url;
        mWebView.loadUrl(url);
    }

    public void clearHistory() {
        mWebView.clearHistory();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolls the inner web view to its top-left corner; the x and y passed in are not used.
        mWebView.scrollTo(0, 0);
    }

    /**
     * Records the URL as well, but the default retry handler calls loadUrl(mUrl), so a retry after
     * a POST loads the URL again without the post data.
     */
    public void postUrl(String url, byte[] postData) {
        mUrl = url;
        mWebView.postUrl(url, postData);
    }

    /**
     * Configures the web view: caching off, JavaScript and DOM storage on, zoom disabled and media
     * autoplay allowed. It also tags the user agent and installs the intercepting client.
     */
    public void setting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is enabled only when OkayConstants.OPEN_LOG is set.
            if (OkayConstants.OPEN_LOG) WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Appends an app marker to the default user agent, so pages can tell that they are running
        // inside this app.
        String userAgent = mWebView.getSettings().getUserAgentString();
        String newUA = userAgent + "; Android/com.lorvavik.education";
        mWebView.getSettings().setUserAgentString(newUA);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Any later call to setWebViewClient replaces this client and with it the error-view
        // switching and URL interception.
        mWebView.setWebViewClient(new InterceptWebViewClient() {

            @Override
            public void showErrorVisible() {
                // isError stays true until a retry, refresh or back clears it, so later
                // page-finished callbacks do not hide the error view.
                isError = true;
                if (mErrorView.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    callErrorViewChanged();
                }
                if (mCallBack != null) {
                    mCallBack.loaderror();
                }

                pageChanged(mWebView.getTitle());

            }

            @Override
            public void showWebViewVisible() {
                if (mCallBack != null) {
                    mCallBack.loadok();
                }
                if (isError) {
                    return;
                }
                if (mWebView.getVisibility() != View.VISIBLE) {
                    mErrorView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    callErrorViewChanged();
                }

                pageChanged(mWebView.getTitle());
            }

            // Signals loading first, then returns true when intercept handled the URL through a
            // phone call or Pay.
            @Override
            public boolean shouldUrlLoading(WebView view, String url) {
                if (mCallBack != null) {
                    mCallBack.loading();
                }
                boolean isLoadUrl = intercept(view, url, null);
                return isLoadUrl;
            }
        });
    }

    /**
     * A tel: URL is handed to AppUtil.callPhone; any other URL is offered to Pay. It returns false
     * only when neither claims the URL.
     */
    private boolean intercept(WebView webView, String url, PayCallBackListener callBackListener) {
        if (url.startsWith("tel:")) {
            AppUtil.callPhone(getContext(), url);
            return true;
        }
        if (pay(webView, url, callBackListener)) {
            return true;
        }
        return false;
    }

    /**
     * Passes the activity found from this view's context and this view as the Pay callback, so the
     * results arrive in onPayResult and onLoadUrl.
     */
    public boolean pay(WebView webView, String url, PayCallBackListener callBackListener) {
        if (Pay.INSTANCE.interceptUrl(NiceUtil.scanForActivity(getContext()), url,
                this)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPayResult(boolean success, final String loadUrl) {
        if (!TextUtils.isEmpty(loadUrl)) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(loadUrl);
                }
            });
        }
    }

    @Override
    public void onLoadUrl(String url) {
        loadUrl(url);
    }

    /**
     * Going back clears isError, so the previous page can show again when its load finishes;
     * without history, false lets the host handle back.
     */
    public boolean onWebViewKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            isError = false;
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }

    public void setWebViewCallBack(OkayWebViewCallBack okayWebViewCallBack) {
        this.mCallBack = okayWebViewCallBack;
    }

    /**
     * A null client is ignored, which keeps the current one in place.
     */
    public void setWebChromeClient(WebChromeClient client) {
        if (client != null) {
            mWebView.setWebChromeClient(client);
        }
    }

    public void setWebViewClient(WebViewClient client) {
        if (client != null) {
            mWebView.setWebViewClient(client);
        }
    }

    /**
     * For 4.2+ devices Java that is run through that method annotated with
     * {@link android.webkit.JavascriptInterface} will be exposed to JS, and all other method will not be exposed.
     *
     * @param obj  前端传值通过反射调用移动端的方法的注入对象
     * @param name 注册的注入名字
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object obj, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(obj, name);
        }
    }


    /**
     * Pauses the web view first and then takes transient audio focus; onResume undoes the two
     * steps in the same order.
     */
    public void onPause() {
        onPauseVideo();
        onPauseAudio();
    }

    public void onResume() {
        onResumeVideo();
        onResumeAudio();
    }

    /**
     * Reloads the page while any music is playing. It then requests transient focus until the
     * request returns 1 or ten attempts have been made, because index only reaches 10 after the
     * tenth failed request.
     */
    public void onPauseAudio() {
        if (audioManager.isMusicActive()) {
            mWebView.reload();
        }
        int index = 0;
        while (audioManager.requestAudioFocus(listener, 3, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != 1 && ++index < 10) ;
    }

    /**
     * Releases the focus taken in onPauseAudio.
     */
    public void onResumeAudio() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }

    public void onPauseVideo() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResumeVideo() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onDestroy() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager.unloadSoundEffects();
            audioManager = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null)
                parent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Single-slot listener that is notified before the list entries; setting it again replaces the
     * previous one.
     */
    public void setMinScrollerListener(IMinScrollListener listener) {
        this.minScrollListener = listener;
    }

    public void refreshCurrentPage() {
        mWebView.reload();
    }

    public void addMinScrollListener(IMinScrollListener listener) {
        if (!scrollListenerList.contains(listener)) {
            scrollListenerList.add(listener);
        }
    }

    public void removeMinScrollListener(IMinScrollListener listener) {
        scrollListenerList.remove(listener);
    }

    @Override
    public void onScroll(int dx, int dy) {
        if (minScrollListener != null) {
            minScrollListener.handleMinMusicWindow(dx, dy);
        }
        for (IMinScrollListener listener : scrollListenerList) {
            listener.handleMinMusicWindow(dx, dy);
        }
        sy += dy;
        if (scrollYListener != null) {
            scrollYListener.onScroll(sy);
        }
    }

    public String getUrl() {
        return mWebView.getUrl();
    }

    /**
     * Sends the page title and the back-forward index, or -1 when there is no history or web view,
     * to the page change listener.
     */
    private void pageChanged(String title) {
        if (webPageChangeListener != null) {
            webPageChangeListener.onTitleChanged(title);
            webPageChangeListener.onWebPageChanged(getCurrentIndex());
        }
    }

    private int getCurrentIndex() {
        if (mWebView != null) {
            // copyBackForwardList returns a snapshot, so the index reflects the history at the
            // time of the call.
            WebBackForwardList list = mWebView.copyBackForwardList();
            if (list != null && list.getSize() > 0) {
                return list.getCurrentIndex();
            }
        }
        return -1;
    }

    public static class WebViewData {
        public String url;
        public String title;
        public ShareBean sharebean;
    }

    public void setPageListener() {

    }

    /**
     * loading fires for each URL the client is asked about, loaderror fires when the error screen
     * is shown, and loadok fires when the page-visible callback runs.
     */
    public interface OkayWebViewCallBack {
        public void loaderror();

        public void loadok();

        public void loading();
    }
}
