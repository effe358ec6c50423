/*
 * Wraps a scroll-observing WebView and an error page in a FrameLayout and switches between them as
 * pages load or fail. initView inflates the layout, picks the error page variant from the
 * student-role skin flag, wires its back and retry buttons, adds the WebView and calls config. The
 * client that config installs toggles the two views, sets isError and reports page changes to the
 * listener. loadUrl remembers the first URL and, if that first load finds no network, keeps it so
 * refresh can retry it. Scroll deltas are summed into a running Y offset for the fade layout, and
 * onDestroy detaches and destroys the WebView.
 */
package com.lorvavik.jx.core.widget.webview.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavik.jx.core.R;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.vedioplayer.NiceUtil;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.core.widget.webview.listener.WebPageChangeListener;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.lorvavik.ui.resouces.ui.ScrollTitleFadeLayout;
import com.lorvavik.ui.resouces.ui.button.CommonButton2;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

@Keep
public class OkayBaseWebView extends FrameLayout implements ObservableBaseWebView.OnScrollChangedCallback, ScrollTitleFadeLayout.ScrollYProvider {
    private static final String TAG = "OkayX5WebView";
    /**
     * Created in initView and set to null by onDestroy; postUrl, evaluateJavascript, scrollTo,
     * setWebChromeClient and refreshCurrentPage use it without a null check, so they must only be
     * called before onDestroy.
     */
    private ObservableBaseWebView mWebView;
    private View mErrorView;
    /**
     * Optional; told about loading, load success and load error, and cleared by onDestroy.
     */
    private OkayWebViewCallBack mWebViewCallBack;
    private WebPageChangeListener webPageChangeListener;
    // 用于接管 首次加载失败, 重新联网后的重试
    private String firstUrlWhenLoadUrlNoNetwork;
    /**
     * Set by the first loadUrl call and never reset, so only that call counts as the first load; a
     * retry through refresh therefore takes loadUrl's other branch, which clears the pending retry
     * URL before loading it.
     */
    private String firstUrl;

    // 标记当前页面是否显示出错页（网络无效等原因）
    private boolean isError = false;
    private TextView tvNetTitle;
    private TextView tvNetTry;
    /**
     * Typed as View because it is a CommonButton2 in the non-student layout and a Button in the
     * student one.
     */
    private View btBack;

    /**
     * Set by setGoBack; when the error page appears, true shows the back button and false hides
     * it.
     */
    private boolean hidetitlebar;

    /**
     * Wraps the plain context so that both constructor families share initView.
     */
    public OkayBaseWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(new WeakReference<>(context));
    }

    public ObservableBaseWebView getWebView() {
        return mWebView;
    }

    public OkayBaseWebView(@NonNull WeakReference<Context> context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The context is dereferenced at once, so its referent must still be alive at
        // construction.
        super(context.get(), attrs, defStyleAttr);
        initView(context);
    }

    public OkayBaseWebView(@NonNull WeakReference<Context> context) {
        this(context, null);
    }

    public OkayBaseWebView(@NonNull WeakReference<Context> context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(WeakReference<Context> context) {
        LayoutInflater.from(context.get()).inflate(R.layout.layout_okwebview, this);
        LinearLayout linearLayout = findViewById(R.id.ll_webview);
        //错误页
        if (!SkinContext.isRoleStudent().invoke()) {
            mErrorView = findViewById(R.id.errorView_new);
            tvNetTitle = mErrorView.findViewById(R.id.tv1);
            tvNetTry = mErrorView.findViewById(R.id.tv2);
        } else {
            mErrorView = findViewById(R.id.errorView);
        }

        // This must match the check above so that btBack and the retry listener come from the
        // error view that was picked.
        if (!SkinContext.isRoleStudent().invoke()) {
            mErrorView.setBackgroundColor(SkinResource.INSTANCE.getColor(R.string.skin_c2));
            btBack = (CommonButton2) mErrorView.findViewById(R.id.btn_back);
            mErrorView.findViewById(R.id.btn_retry).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    refresh();
                }
            });
        } else {
            btBack = (Button) mErrorView.findViewById(R.id.btn_back);
            mErrorView.findViewById(R.id.layout_error_retry).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }
        // Back from the error page clears the error state and returns to the previous history
        // entry, or finishes the Activity found from the context when there is no history.
        btBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    isError = false;
                    mErrorView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.goBack();
                } else {
                    Activity activity = NiceUtil.scanForActivity(context.get());
                    activity.finish();
                }
            }
        });

        //webview
        mWebView = new ObservableBaseWebView(context.get());
        // The WebView fills the ll_webview container.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(mWebView, params);
        // This view receives the scroll deltas in onScroll, where they add up into sy; the
        // position listener below forwards the absolute offsets to onInternalScrollChangedListener
        // when one is set.
        mWebView.setOnScrollChangedCallback(this);
        mWebView.setScrollChanged(new ObservableBaseWebView.OnScrollChanged() {
            @Override
            public void onChange(int dx, int dy) {
                if (onInternalScrollChangedListener != null) {
                    onInternalScrollChangedListener.onScroll(dx, dy);
                }
            }
        });
        // config must run after mWebView exists, since it reads that view's settings.
        config();
    }

    private OnInternalScrollChangedListener onInternalScrollChangedListener;

    private void config() {
        //webview配置
        final WebSettings webSetting = mWebView.getSettings();
        // Pages are fetched from the network and never served from the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptEnabled(true);
        //增加适应内容编辑的localStorage
        webSetting.setDomStorageEnabled(true);
        // 允许访问文件
        webSetting.setAllowFileAccess(true);
        // 允许js弹窗
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加载图片
        webSetting.setLoadsImagesAutomatically(true);
        // 设置默认的字符编码
        webSetting.setDefaultTextEncodingName("utf-8");
        // 是否显示缩放工具
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        // 是否应该支持使用其屏幕缩放控件和手势缩放
        webSetting.setSupportZoom(false);
        // 媒体播放不需要用户手势
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        // 设置 WebView 的UserAgent
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "; Android/com.lorvavik.education");
        // Remote debugging of page contents is switched on only for debuggable builds on KitKat or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // A plain chrome client is the default; setWebChromeClient replaces it only with a
        // non-null client.
        mWebView.setWebChromeClient(new WebChromeClient());
        // The two client callbacks decide whether the WebView or the error page shows; isError
        // stops a later success callback from hiding an error page that is already up.
        mWebView.setWebViewClient(new InterceptBaseWebViewClient() {
            @Override
            public void onShowWebViewVisible() {
                super.onShowWebViewVisible();
                // loadok is reported before the isError check, so it fires even when the error
                // page stays visible.
                if (null != mWebViewCallBack) {
                    mWebViewCallBack.loadok();
                }
                if (isError) {
                    return;
                }
                String title = mWebView.getTitle();
                String new_tilte = "";
                //title为空或者title是url时不传值
                if (title != null && !title.equals(mWebView.getUrl())) {
                    new_tilte = title;
                }
                pageChanged(new_tilte);
                //加载完成显示webview
                if (mWebView.getVisibility() != VISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShowErrorVisible() {
                super.onShowErrorVisible();
                // 标记为连接网络失败
                isError = true;
                // The views are swapped only when the error page is not yet visible, so repeated
                // error callbacks do not run updateGoBack again.
                if (mErrorView.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.GONE);
                    updateGoBack(hidetitlebar);
                    mErrorView.setVisibility(View.VISIBLE);
                }

                if (null != mWebViewCallBack) {
                    mWebViewCallBack.loaderror();
                }

                //更新页码
                String title = mWebView.getTitle();
                String new_title = "";
                //title为空或者title是url时不传值
                if (title != null && !mWebView.getUrl().contains(title)) {
                    // Unlike the success path, a title is dropped when the URL contains it
                    // anywhere, not only when it equals the URL.
                    new_title = title;
                }
                pageChanged(new_title);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (null != mWebViewCallBack) {
                    mWebViewCallBack.loading();
                }
                if (interceptUrl(url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Hook for subclasses; the base class handles no URL, so every URL loads in the WebView.
     */
    public boolean interceptUrl(String url) {
        return false;
    }

    public void loadUrl(String url) {
        // Only the first call checks connectivity: with no network it shows the error page, keeps
        // the URL for refresh and skips loading. Later calls clear that kept URL and load
        // directly.
        if (mWebView != null) {
            //判断是否是首次加载
            if (firstUrl == null) {
                firstUrl = url;
                //第一次加载页面没网络
                if (!AppUtil.isNetworkConnected()) {
                    firstUrlWhenLoadUrlNoNetwork = url;
                    // isError stays false here, so a later success callback can still hide this
                    // error page.
                    mErrorView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    return;
                }
            } else {
                firstUrlWhenLoadUrlNoNetwork = null;
            }
            mWebView.loadUrl(url);
        }
    }

    public void postUrl(String url, byte[] postData) {
        mWebView.postUrl(url, postData);
    }

    public void evaluateJavascript(String method, ValueCallback<String> callback) {
        mWebView.evaluateJavascript(method, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    public void clearHistory() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }

    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        }
        return false;
    }

    /**
     * Leaves the error page before navigating, so the previous entry shows even when the current
     * page failed.
     */
    public void goBack() {
        if (mWebView != null) {
            isError = false;
            mErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.goBack();
        }
    }

    public void scrollTo(int x, int y) {
        mWebView.scrollTo(x, y);
    }

    /**
     * Shows the error page on demand and replaces the listener on layout_error_retry with one that
     * checks connectivity, restores the WebView and then calls the given listener, which must do
     * the reloading itself.
     */
    public void showNetErrorView(OnClickListener listener) {
        isError = true;
        if (mErrorView.getVisibility() != View.VISIBLE) {
            mWebView.setVisibility(View.GONE);
            updateGoBack(hidetitlebar);
            mErrorView.setVisibility(View.VISIBLE);
        }
        mErrorView.findViewById(R.id.layout_error_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //无网络时点击刷新，弹出toast，不再重新加载页面
                if (!AppUtil.isNetworkConnected()) {
                    ToastUtils.showMessage(getContext(), getResources().getString(R.string.network_unavailable));
                    return;
                }
                //有网络重新加载
                mWebView.clearView();
                mErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                isError = false;
                listener.onClick(v);
            }
        });
    }

    /**
     * Used by both retry buttons. Without network it only shows a toast. Otherwise it brings back
     * the WebView and either reloads the current page or, if the very first load found no network,
     * loads that kept URL through loadUrl, which then clears it.
     */
    public void refresh() {
        if (!AppUtil.isNetworkConnected()) {
            ToastUtils.showMessage(getContext(), getResources().getString(R.string.network_unavailable));
            return;
        }
        if (mWebView != null) {
            mWebView.clearView();
            mWebView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            isError = false;
            if (firstUrlWhenLoadUrlNoNetwork == null) {
                mWebView.reload();
            } else {
                loadUrl(firstUrlWhenLoadUrlNoNetwork);
            }
        }
    }

    public void reload() {

    }

    public void setWebChromeClient(WebChromeClient mWebChromeClient) {
        if (mWebChromeClient != null) {
            mWebView.setWebChromeClient(mWebChromeClient);
        }
    }

    public void setWebViewCallback(OkayWebViewCallBack mWebViewCallBack) {
        this.mWebViewCallBack = mWebViewCallBack;
    }

    public void setWebPageChangeListener(WebPageChangeListener webPageChangeListener) {
        this.webPageChangeListener = webPageChangeListener;
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    /**
     * Removes the WebView from its parent before destroying it, then sets the field to null so the
     * null-checked methods do nothing; the page listener and the error page stay in place.
     */
    public void onDestroy() {
        if (mWebViewCallBack != null) {
            mWebViewCallBack = null;
        }
        if (mWebView != null) {
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void setOnInternalScrollChangedListener(OnInternalScrollChangedListener onInternalScrollChangedListener) {
        this.onInternalScrollChangedListener = onInternalScrollChangedListener;
    }

    /**
     * Receives the WebView's left and top scroll offsets, forwarded from
     * ObservableBaseWebView.OnScrollChanged.
     */
    public interface OnInternalScrollChangedListener {
        void onScroll(int dx, int dy);
    }

    /**
     * loading fires from shouldOverrideUrlLoading, loadok from the success callback and loaderror
     * from the error callback.
     */
    public interface OkayWebViewCallBack {
        void loadok();

        void loading();

        void loaderror();
    }

    /**
     * Set through ScrollYProvider; receives the running vertical offset on each scroll.
     */
    private ScrollTitleFadeLayout.ScrollYListener scrollYListener;

    @Nullable
    @Override
    public ScrollTitleFadeLayout.ScrollYListener getScrollYListener() {
        return scrollYListener;
    }

    @Override
    public void setScrollYListener(@Nullable ScrollTitleFadeLayout.ScrollYListener listener) {
        scrollYListener = listener;
    }

    /**
     * Running sum of vertical scroll deltas, never reset in this class, not even across page
     * loads; for example deltas 40 and then -15 give 25.
     */
    private int sy;

    @Override
    public void onScroll(int dx, int dy) {
        sy = sy + dy;
        if (scrollYListener != null) {
            scrollYListener.onScroll(sy);
        }
    }

    /**
     * Sends the title first, which is empty when missing or equal to the URL, and then the
     * back-forward index.
     */
    private void pageChanged(String new_tilte) {
        if (webPageChangeListener != null) {
            webPageChangeListener.onTitleChanged(new_tilte);
            webPageChangeListener.onWebPageChanged(getCurrentIndex());
        }

    }

    /**
     * Reads the current position from a copy of the history, or returns -1 when there is no
     * WebView or the history is empty; for example, after three page loads and one step back it
     * returns 1.
     */
    private int getCurrentIndex() {
        int result ;
        if (mWebView != null) {
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            if (webBackForwardList != null && webBackForwardList.getSize() > 0) {
                result = webBackForwardList.getCurrentIndex();
                return result;
            }
        }
        return -1;
    }

    /**
     * Reloads without refresh's connectivity check and without resetting the views or isError.
     */
    public void refreshCurrentPage() {
        mWebView.reload();
    }

    /**
     * Called each time the error page is made visible; it shows the back button only when the
     * title bar is marked hidden.
     */
    public void updateGoBack(boolean hidetitlebar) {

        if (hidetitlebar) {
            btBack.setVisibility(View.VISIBLE);
        } else {
            btBack.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag; it takes effect the next time the error page is shown.
     */
    public void setGoBack(boolean hidetitlebar) {
        this.hidetitlebar = hidetitlebar;
    }
}
