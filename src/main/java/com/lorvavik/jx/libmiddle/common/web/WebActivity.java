/*
 * Hosts a routed web-page screen. onCreate reads a serialized "MAP" extra that supplies the URL,
 * title, title-bar flag and share fields, then normalizes the URL. It places an OkayWebView in a
 * FrameLayout and loads the page through refresh, using either GET or POST. Page JavaScript calls
 * back through bridge objects that turn each call into a Message on the shared handler, and
 * handleHandlerMessage dispatches each code to sharing, navigation, login, clipboard, region
 * picking or closing. Bus subscribers react to share, pay and bind-student events. mMap, mUrl,
 * msgid, mType and bindType are shared state that onCreate must fill before refresh and the
 * handler paths read it.
 */
package com.lorvavik.jx.libmiddle.common.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.phone.app.lib.common.pay.Pay;
import com.lorvavik.jx.core.pay.wechat.WechatH5Pay;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.core.widget.webview.OkayWebView;
import com.lorvavik.jx.core.widget.webview.listener.WebPageChangeListener;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.webview.WebViewData;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.AndroidToastForJs;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil;
import com.lorvavik.jx.libmiddle.common.utils.RegionPopwindowUtil;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.eventdata.BindStuFinishEvent;
import com.lorvavik.jx.libmiddle.eventdata.BusEventPayData;
import com.lorvavik.jx.libmiddle.eventdata.BusEventShareData;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.libmiddle.listener.SelectRegionCallback;
import com.lorvavik.jx.libmiddle.login.LoginController;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.libmiddle.share.view.ShareActivity;
import com.lorvavik.jx.libmiddle.statistics.StatisticsTask;
import com.lorvavik.jx.libmiddle.web.OkayWebUtil;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;
import com.lorvavik.ui.resouces.skin.SkinAbleView;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.lorvavik.ui.resouces.skin.SkinUtil;
import com.squareup.otto.Subscribe;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * goNextWebActivity navigates to this same path, so one page can open another instance of this
 * screen.
 */
@Router(path = "/libmiddle/webactivity")
public class WebActivity extends ShareActivity implements WebPageChangeListener {
    private static final String TAG = "WebActivity";
    /**
     * Created in onCreate and set to null in onDestroy, after it has been removed from the layout
     * and destroyed.
     */
    private OkayWebView mWebView;

    private String mUrl;
    /**
     * Raw map from the "MAP" extra. It is read for hidetitlebar, url, title, share_title,
     * share_url, share_describe, share_imgurl, data, type and postdata, and reload rewrites its
     * "data" entry.
     */
    private Map mMap;
    /**
     * Set only when the title contains the report string. It is then sent as a share-report
     * parameter and stays null otherwise.
     */
    private String msgid = null;

    private FrameLayout mFrameLayout;
    private String strhidetitlebar;
    private boolean hidetitlebar;

    /**
     * Taken from the intent's "type" extra. The default of -1 makes shareOktoServer skip the
     * server report.
     */
    private int mType = -1;
    /**
     * Compared in onKeyDown together with the VIP details URL.
     */
    private String isMineFrom = "";
    private SkinAbleView titleBarLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Registers this activity on the bus so its @Subscribe methods receive share, pay and
        // bind-finish events. onDestroy unregisters it.
        AppBus.getInstance().register(this);
        AppBus.getInstance().register(new BindStuFinishEvent());
        // Arms the one-shot bind handling, so the first BindStuFinishEvent calls bindStuFinsh and
        // then clears the flag.
        bindType = "coupon";
        Bundle extras = getIntent().getExtras();
        mType = getIntent().getIntExtra("type", -1);
        mFrameLayout = (FrameLayout) findViewById(R.id.mFrameLayout);
        // The web view gets only a weak reference to this activity. Setting the listener routes
        // title and history-size changes to onTitleChanged and onWebPageChanged.
        mWebView = new OkayWebView(new WeakReference<Context>(this));
        mWebView.setWebPageChangeListener(this);
        mFrameLayout.addView(mWebView);
        titleBarLine = findViewById(R.id.view_line);
        String title = "";
        if (extras != null) {
            SerializableMap myMap = (SerializableMap) extras
                    .get("MAP");
            if (myMap != null) {
                mMap = myMap.getMap();
                if (mMap != null) {
                    Object textTemp = mMap.get("hidetitlebar");
                    if (textTemp != null) {
                        strhidetitlebar = textTemp.toString();
                    }
                    // Only a value that Boolean.valueOf reads as true hides the bar. For example,
                    // "TRUE" hides it, while "yes" or "1" leaves it shown.
                    if (!TextUtils.isEmpty(strhidetitlebar)) {
                        if (Boolean.valueOf(strhidetitlebar)) {
                            hidetitlebar = true;
                            mWebView.setGoBack(hidetitlebar);
                        }
                    }
                    // A missing url entry gives null, which the next check replaces with a fixed
                    // default address.
                    mUrl = mMap.get("url") == null ? null : mMap.get("url").toString();

                    if (mUrl == null || mUrl.length() == 0) {
                        mUrl = "https://www.portal.example/";
                    }

                    if (mUrl.trim().toLowerCase().indexOf("http") != 0
                            && mUrl.trim().indexOf("file:///") != 0) {
                        mUrl = "https://" + mUrl;
                    }

                    // A missing title entry makes toString throw. The catch then leaves title as
                    // the empty string.
                    try {
                        title = mMap.get("title").toString();
                    } catch (Exception e) {
                    }
                    if (title == null || title.length() == 0) {
                        title = "";
                    }
                }
            }
        }

        // The title bar has to exist before its visibility and right button are adjusted below.
        initTitleBar(title);
        if (hidetitlebar) {
            titleBar.setVisibility(View.GONE);
        } else {
            // With the bar shown, the divider depends on the user's role and the share button is
            // hidden unless share_url is set.
            hideTitleBarLine(titleBar);
            showShareButton();
        }

        // Loads the page. It reads mMap, so mMap must already hold the intent map at this point.
        refresh();
        if (!mUrl.equals(Urls.getInstance().BASE_OKAY_SHOP)
                && mUrl.indexOf("file://") != 0) {
            if (title.indexOf(getResources().getString(R.string.report)) > -1) {
                setRightBtnVisible(View.GONE);
            }
        } else {
            setRightBtnVisible(View.GONE);
        }

        // On report pages, msgid comes from the query string of mUrl. For example,
        // "...?msgid=42&a=1" gives "42", and a URL without msgid gives null.
        if (title.indexOf(getResources().getString(R.string.report)) > -1) {
            Map parms = URLRequest(mUrl);
            msgid = (String) parms.get("msgid");
        }
        setFromParentMagicMirror();
    }

    /**
     * Runs only when the "fromPMM" extra equals "1" and "k_info" holds knowledge-point JSON. It
     * then adds a 42dp tinted icon to the container, and tapping the icon opens k_detail_url in a
     * new web screen.
     */
    private void setFromParentMagicMirror() {
        // 来源于家长魔镜时，在页面右上角添加查看知识点详情的入口
        String fromPMM = getIntent().getStringExtra("fromPMM");
        if ("1".equals(fromPMM)){
            String kinfo = getIntent().getStringExtra("k_info");
            if (kinfo != null){
                KnowledgePointData data = JSON.parseObject(kinfo,KnowledgePointData.class);
                ImageView shareIv = new ImageView(this);
                shareIv.setOnClickListener(v -> {
                    // 到二级页面查看相应的知识点的详情
                    OkayWebUtil.openWebActivity(this,data.k_detail_url,"知识点详情",null);
                });
                shareIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                SkinUtil.Companion.setImageResourceWithTargetColor(shareIv,R.drawable.ic_topic, SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c3)));
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(SizeComomUtils.Dp2Px(this, 42), SizeComomUtils.Dp2Px(this, 42));
                //此处表示以父控件为参照物
                layoutparams.alignWithParent = true;
                layoutparams.addRule(RelativeLayout.ALIGN_RIGHT);
                ViewGroup container = findViewById(R.id.container);
                container.addView(shareIv,layoutparams);
            }
        }
    }

    /**
     * Each pause calls the page's closeWebview and then its appEnterBackground functions. onResume
     * pairs this with appEnterForeground.
     */
    @Override
    public void onPause() {
        super.onPause();
        OkayWebUtil.exeJS(mWebView, "closeWebview", null);
        OkayWebUtil.exeJS(mWebView, "appEnterBackground", null);


    }

    @Override
    public void onResume() {
        super.onResume();
        OkayWebUtil.exeJS(mWebView, "appEnterForeground", null);
    }

    /**
     * The event is logged first while the intent extras are still readable. The web view is
     * detached from its parent before it is destroyed. Clearing bindType stops a late bind event
     * from triggering bindStuFinsh.
     */
    @Override
    protected void onDestroy() {
        logReportDayReportEvent();
        mFrameLayout.removeView(mWebView);
        mFrameLayout.removeAllViews();
        mWebView.onDestroy();
        mWebView = null;
        super.onDestroy();
        AppBus.getInstance().unregister(this);
        AppBus.getInstance().unregister(new BindStuFinishEvent());
        bindType = "";
    }

    /**
     * Logs the leave-page event only when the "reportDayReportEvent" extra is the string "1". The
     * event id is the hash of the class's simple name, so it is the same for every instance.
     */
    private void logReportDayReportEvent() {
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            return;
        }

        String reportDayReportEvent = bundle.getString("reportDayReportEvent");
        if ("1".equals(reportDayReportEvent)) {
            OkayLogPrintManager.addEvent("e_stdy_re_p_m",
                    "e_m_sdy_re_p_p",
                    "e_p_e",
                    "",
                    "学习报告离开页面",
                    "app", //记录事件发生来源
                    this.getClass().getSimpleName().hashCode() + "", //事件的唯一标识，如页面的hashcode
                    OkayUser.getInstance().getUserId(), //发送日志的用户id
                    0);
        }

    }

    /**
     * Sharing needs both share_title and share_url. The description falls back to the title, the
     * image stays null when absent, and the shared link is mUrl rather than share_url.
     */
    @Override
    protected void onTitleBarRightClick() {
        Object title = mMap.get("share_title");
        Object url = mMap.get("share_url");

        ShareBean bean = new ShareBean();

        if (title != null && url != null) {
            bean.title = mMap.get("share_title").toString();
            Object des = mMap.get("share_describe");
            if (des == null) {
                bean.describe = bean.title;
            } else {
                bean.describe = des.toString();
            }
            bean.url = mUrl;
            if (mMap.get("share_imgurl") == null) {
                bean.imgurl = null;
            } else {
                bean.imgurl = mMap.get("share_imgurl").toString();
            }

            openShareBoard(bean);
        } else {
            ToastUtils.showMessage(this, "暂时无法分享");
        }

    }

    /**
     * Steps back through the web history while there is any, and closes the screen once the
     * history is empty.
     */
    @Override
    protected void onTitleBarLeftClick() {
        if (mWebView.getWebView().canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mWebView.getWebView().canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * The second left button appears once the page has history, and it closes the screen at once
     * without stepping back.
     */
    @Override
    protected void onTitleBarLeftSeondBtnClick() {
        finish();
    }

    /**
     * The value of the map's "type" entry that makes refresh POST instead of GET.
     */
    public static final int POST = 1;

    /**
     * Registers the okayJiaoYu bridge and the chrome client, and adds the "okay" bridge only when
     * a "data" entry exists. It then loads mUrl. reload calls this again after rewriting "data",
     * so the bridges are registered anew with the new data.
     */
    private void refresh() {
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(this), "okayJiaoYu");

        final InsideWebChromeClient insideWebChromeClient = new InsideWebChromeClient();
        mWebView.setWebChromeClient(insideWebChromeClient);

        if (mMap.get("data") != null) {
            mWebView.addJavascriptInterface(new AndroidToastForJs(
                            new WeakReference<Context>(this)
                            , mMap.get("data").toString(), messageListener),
                    "okay");
        }
        Object type = mMap.get("type");
        Object postdata = mMap.get("postdata");
        // POSTs only when type equals POST and postdata is non-empty. The body is the bytes of
        // postdata in the platform default charset. The cast requires the map's type entry to be
        // an Integer.
        if (type != null && ((int) type) == POST && postdata != null && postdata.toString().length() > 0) {
            mWebView.postUrl(mUrl, postdata.toString().getBytes());
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    // 添加和JS交互的方法
    // 创建类通过@JavascriptInterface注解来告诉JavaScript哪些类是可以被交互的
    @Keep
    final static class InJavaScriptLocalObj {
        WeakReference<WebActivity> mActivity;

        public InJavaScriptLocalObj(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @JavascriptInterface
        public void sendMessage(int what, String obj, String obj2) {
            Message message = new Message();
            message.what = what;
            if (obj != null) {
                message.obj = obj;
            }
            mActivity.get().handler.sendMessage(message);
        }
    }

    @Keep
    final static class InJavaScriptCloseMinWindowObj {
        WeakReference<WebActivity> mActivity;

        public InJavaScriptCloseMinWindowObj(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @JavascriptInterface
        public void closeMinWindow(int what, String obj, String obj2) {
            Message message = new Message();
            message.what = 2001;
            mActivity.get().handler.sendMessage(message);
        }
    }

    /**
     * Gives the AndroidToastForJs bridge the same translation as sendMessage: the code becomes
     * what, and a non-null obj becomes the payload.
     */
    private AndroidToastForJs.OnMessageListener messageListener = new AndroidToastForJs.OnMessageListener() {

        @Override
        public void onMessageListener(int message, String obj, String obj2) {

            Message message1 = new Message();
            message1.what = message;
            if (obj != null) {
                message1.obj = obj;
            }
            handler.sendMessage(message1);
        }
    };

    /**
     * Created while the activity is constructed, so it runs messages on that thread's looper. It
     * returns whatever handleHandlerMessage returns.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return handleHandlerMessage(msg);
        }
    });

    @Override
    public void onTitleChanged(String title) {
        // Blank titles from the page are ignored, so the previous title stays shown.
        if (title != null && title.trim().length() > 0) {
            setChildTitle(title);
        }
    }

    @Override
    public void onWebPageChanged(int UrlSize) {
        // With at least one history entry, the back and close buttons are shown. With none, only
        // the close button is hidden and the back button is left as it was.
        if (UrlSize >= 1) {
            setLeftBtnVisible(View.VISIBLE);
            setLeftBtnSecondVisiable(View.VISIBLE);
        } else {
            setLeftBtnSecondVisiable(View.GONE);
        }
    }

    @Subscribe
    public void setContent(BusEventShareData data) {
        // Only share events of type 0 are reported to the server.
        if (data.type == 0) {
            shareOktoServer();
        }
    }

    /**
     * Holds "coupon" while a bind-finish event should be forwarded to the page. onCreate and case
     * 5002 set it, and handleBindStuFinish and onDestroy clear it.
     */
    private String bindType = "";


    /**
     * 用传入的json数据打开新的网页页面
     */
    private void goNextWebActivity(String json) {
        // Converts WebViewData JSON into the same "MAP" extra that onCreate reads. share_url is
        // not copied, so showShareButton in the new screen hides its share button.
        if (json == null || json.length() == 0) {
            return;
        }

        WebViewData data = JSON.parseObject(json, WebViewData.class);
        SerializableMap myMap = new SerializableMap();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", data.title);
        map.put("url", data.url);
        ShareBean bean = data.sharebean;
        if (bean != null) {
            map.put("share_title", data.sharebean.title);
            map.put("share_imgurl", data.sharebean.imgurl);
            map.put("share_describe",
                    data.sharebean.describe);
        }
        myMap.setMap(map);
        Bundle data1 = new Bundle();
        data1.putSerializable("MAP", myMap);

        // Becomes mType in the new instance, so shares made there are reported by shareOktoServer.
        data1.putInt("type", 1);
        OkRouter.getInstance().build("/libmiddle/webactivity").with(data1).navigation(this);
    }

    /**
     * 分享成功之后，通知服务器分享成功
     */
    private void shareOktoServer() {

        // Posts the report only when this screen was opened with a type extra, that is, when mType
        // is not -1.
        if (mType != -1) {
            HttpTask.getInstance().post(Urls.getInstance().BASE_URL,
                    Urls.getInstance().URL_SHAREREPORTSUCCESS, getShareParams(), new BaseHttpCallListener() {

                        @Override
                        public void onFailed(RequestError error) {
                            super.onFailed(error);
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            OkayBaseResponse response = JSON.parseObject(jsonObject.toString(),
                                    OkayBaseResponse.class);
                            if (null == response) return;
                            int ecode = response.meta.ecode;
                        }
                    });
        }
    }

    /**
     * msgid is null unless this is a report page, and mType is at least 0 here because the caller
     * checks it.
     */
    private RequestParams getShareParams() {
        RequestParams result = new RequestParams();
        try {
            result.putParam("msgid", msgid);
            result.putParam("uid", OkayUser.getInstance().getUserId());
            result.putParam("token", OkayUser.getInstance().getToken());
            result.putParam("type", mType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the VIP details page with a non-empty isMineFrom, the key bypasses the web history
        // and goes to the default handling.
        if (Urls.getOkayVIPDetails().equals(mWebView.getWebView().getUrl())
                && isMineFrom.length() > 0) {
            return super.onKeyDown(keyCode, event);
        }

        // The back key steps through the web history and is consumed. Otherwise it falls through
        // to the activity. Case 1007 calls this method directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.getWebView().canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/* 解析URL参数 */

    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        strURL = strURL.trim();
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1 && arrSplit.length > 1 && arrSplit[1] != null) {
            strAllParam = arrSplit[1];
        }
        return strAllParam;
    }

    /**
     * 解析出url中的参数键值对
     */
    public static Map<String, String> URLRequest(String strURL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String strAllParam = TruncateUrlPage(strURL);
        if (strAllParam == null) {
            return mapRequest;
        }

        String[] arrSplit = strAllParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");

            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);

            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape switches to full screen and hides the title bar, and portrait reverses both.
        // The custom-view callbacks below request these orientations.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                titleBar.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                titleBar.setVisibility(View.VISIBLE);
            default:
                break;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Only pay events of type 1 act. They load the stored pay callback URL when it is non-empty.
     */
    @Subscribe
    public void setContent(BusEventPayData data) {
        if (data.type == 1) {
            String url = WechatH5Pay.getInstance().getCallBackUrl();
            if (url != null && url.length() > 0) {
                mWebView.loadUrl(url);
            }

        }
    }

    /**
     * A logged-in user gets the page reloaded with fresh credentials. Otherwise the login screen
     * opens and the page is left as it is.
     */
    private void requestUserInfo() {
        if (OkayUser.getInstance().isLogin()) {
            reload();
        } else {
            LoginController.goLoginActivity(this);
        }
    }

    /**
     * Adds uid and token to the "data" JSON, writes it back into mMap and calls refresh, which
     * re-registers the "okay" bridge with the new data and loads mUrl again. Parse failures are
     * printed and ignored.
     */
    private void reload() {
        if (mMap != null && mMap.get("data") != null) {
            try {
                OkayReqJsonWebObject okayReqJsonWebObject = JSON.parseObject(mMap.get("data").toString(),
                        OkayReqJsonWebObject.class);
                if (okayReqJsonWebObject != null) {
                    okayReqJsonWebObject.addParam("uid", OkayUser.getInstance().getUserId());
                    okayReqJsonWebObject.addParam("token", OkayUser.getInstance().getToken());
                    mMap.put("data", JSON.toJSONString(okayReqJsonWebObject));
                    refresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one case 4001 uses when opening the child-relation screen, so
        // returning from it refreshes the page. Every other result is passed to the UnionPay
        // handler.
        if (requestCode == 3
                || requestCode == 4) {
            mWebView.refreshCurrentPage();
        } else {
            Pay.UnionPay.INSTANCE.onActivityResult(data);
        }
    }

    /**
     * Shows full-screen video inside mFrameLayout. Only one custom view is kept at a time, so a
     * second request is dismissed at once through its own callback. Showing hides the web view and
     * forces landscape, and hiding reverses both.
     */
    private class InsideWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;

            mWebView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            // The web view is made visible again even when no custom view is being tracked.
            mWebView.setVisibility(View.VISIBLE);

            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // File selection is delegated entirely, and its return value tells the web view
            // whether the request was handled.
            return WebViewFileChooserImpl.IMPL.handle(webView, filePathCallback, fileChooserParams);
        }

        private View mCustomView;
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    }

    /**
     * Puts the text on the system clipboard as plain text labelled "Label". It is used by message
     * 3004.
     */
    protected void copyContent(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText("Label", content);
        // set it to the clipboard
        cm.setPrimaryClip(clipData);
    }

    /**
     * Can only hide the right button, never show it. Pages with a non-empty share_url keep the
     * button in its default state.
     */
    protected void showShareButton() {
        if (mMap == null) {
            setRightBtnVisible(View.GONE);
        } else {
            Object url = mMap.get("share_url");
            if (url == null || url.toString().length() <= 0) {
                setRightBtnVisible(View.GONE);
            }
        }
    }

    /**
     * Reports a consultation only when cid is a non-empty String that parses as an int. For
     * example, "12" reports id 12, while non-numeric text is silently ignored.
     */
    private void doGotoOnLineSevice(Object cid) {
        if (cid != null && cid instanceof String && cid.toString().length() > 0) {
            try {
                int id = Integer.parseInt(cid.toString());
                StatisticsTask.getInstance().reportConsultationRecord(OkayUser.getInstance().getPhone(),
                        id, OkayUser.getInstance().getChildId());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Always returns false. It is protected so that subclasses can handle more codes.
     */
    protected boolean handleHandlerMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                // android跳转到分享页面
                if (msg.obj == null) return false;
                ShareBean bean = JSON.parseObject(msg.obj.toString(), ShareBean.class);
                // Relative share links are resolved against BASE_URL. For example, "a/b" becomes
                // BASE_URL + "a/b", while absolute http and https links are kept.
                if (bean != null && bean.url.toLowerCase().indexOf("http://") != 0
                        && bean.url.toLowerCase().indexOf("https://") != 0) {
                    bean.url = Urls.getInstance().BASE_URL + bean.url;
                }

                if (bean != null) {
                    // shareType 1 or 2 sends straight through wxSendRequest, and any other value
                    // opens the share board.
                    if (bean.shareType == 1 || bean.shareType == 2) {
                        wxSendRequest(bean.shareType, bean);
                    } else {
                        openShareBoard(bean);
                    }

                }
                break;
            // Shows the token-error toast and sends the user to the guide screen.
            case 1001:
                ToastUtils.showMessage(WebActivity.this,
                        getString(R.string.login_app_toast_token_error));
                OkaySystem.gotoGuide();
                break;

            // Opens the URL in obj as a new web screen.
            case 3002:
                if (msg.obj != null) {
                    OkayWebUtil.openWebActivity(msg.obj.toString(), WebActivity.this, null);
                }
                break;
            case 3003:

                requestUserInfo();
                break;
            case 3004:

                // Copies obj to the clipboard, so this code needs a non-null payload.
                copyContent(msg.obj.toString());
                ToastUtils.showMessage(WebActivity.this, "复制成功");
                break;
            case 4004:// 改变标题
                if (msg.obj != null) {
                    onTitleChanged(msg.obj.toString());
                }
                break;

            // With no history, closes the screen. Otherwise it reuses onKeyDown so that the
            // VIP-page rule applies there too.
            case 1007:
                if (!mWebView.canGoBack()) {
                    finish();
                } else {
                    onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
                break;

            case 1003:
                if (msg.obj != null) {
                    goNextWebActivity(msg.obj.toString());
                }
                break;
            case 3006:// 上报咨询记录，未登录时先去登录
                if (OkayUser.getInstance().isLogin()) {
                    doGotoOnLineSevice(msg.obj);
                } else {
                    LoginController.goLoginActivity(this);
                }
                break;
            // Opens the child-relation screen with request code 3. onActivityResult then refreshes
            // the page when that screen returns.
            case 4001:
                Bundle data = new Bundle();
                data.putInt("type", 1);
                data.putInt("jump", 1);
                data.putInt("jumpType", 1);
                OkRouter.getInstance().build("/parents/login/parentrelationchildactivity").with(data)
                        .navigation(this, 3);
                break;
            case 4005://获取地区信息
                // Shows a region picker filled from the JSON in obj. A selection is passed to the
                // page's getIosUserInfo function, and the popup closes when the JavaScript
                // returns.
                RegionPopwindowUtil.getInstance().initJsonData(this, mFrameLayout, msg.obj.toString(), new SelectRegionCallback() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void selectOk(String s, String key) {
                        OkayWebUtil.exeJS(mWebView, "getIosUserInfo", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                RegionPopwindowUtil.getInstance().disMissWindow();
                            }
                        }, s);
                    }

                    @Override
                    public void selectCancle() {

                    }
                });
                break;
            case 4003:
                finish();
                break;

            case 4008:
                // Replaces mUrl as well as loading the page, so later shares and onKeyDown see the
                // VIP URL.
                String vipUrl = Urls.getOkayVIPDetails();
                mUrl = vipUrl;
                mWebView.loadUrl(mUrl);
                break;
            case 4006:
                if (msg.obj != null) {
                    // Shows an agreement dialog built from obj and linked to this web view with
                    // code 4006.
                    OkayWebUtil.showAgreementDialog(this, msg.obj.toString(),   mWebView,4006);
                }
                break;
            case 5002:
                // Re-arms bindType before opening the consult-child flow, so the bind-finish event
                // that follows reaches the page.
                bindType = "coupon";
                DispenseActivityUtil.goToConsultChildActivity(this);
                break;
            default:
                break;

        }

        return false;
    }

    /**
     * Shows the divider under the title bar for every role except student.
     */
    public void hideTitleBarLine(OkayTitleBar titleBar) {
            if (!SkinContext.isRoleStudent().invoke()){
                titleBarLine.setVisibility(View.VISIBLE);
            }else{
                titleBarLine.setVisibility(View.GONE);
            }
    }

    @Subscribe
    public void handleBindStuFinish(BindStuFinishEvent event) {
        // One-shot: forwards to the page only while bindType is "coupon", then disarms it.
        if ("coupon".equals(bindType)) {
            bindStuFinsh();
            bindType = "";
        }
    }

    public void bindStuFinsh() {
        // Sends {"code":"12001","data":{}} as a string argument to the page's sendParams function.
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", "12001");
            obj.put("data", new JSONObject());
            OkayWebUtil.exeJS(mWebView, "sendParams", null, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
