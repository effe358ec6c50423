package com.lorvavik.jx.libmiddle.message;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.message.listener.IMHandlerListener;
import com.lorvavik.lib.im.IMClient;
import com.lorvavik.lib.im.IMScene;
import com.lorvavik.lib.im.JSBridge;
import com.lorvavik.lib.im.NetWorkStateReceiver;
import com.lorvavik.lib.im.WebClientUtil;
import com.lorvavik.mediaplayersdk.player.SimpleAudioPlayer;
import com.lorvavik.mediaplayersdk.recoder.AudioRecorder;
import com.lorvavik.mediaplayersdk.recoder.IRecorderState;

/**
 * 中台即时通讯（com.lorvavik.lib.im）在 jx 里的入口：按当前用户建立消息场景与深度学习场景，把场景的网页
 * （消息列表、深度学习消息列表、深度学习对话）装进 WebView，离开页面时停止语音，登出时销毁全部场景。
 */
public class IMClientUtil {

    /** 消息（互动消息）场景 */
    public static final String SCENE_IM = "jx_im";
    /** 深度学习场景 */
    public static final String SCENE_DEEP_LEARNING = "jx_deep_learning";

    /** 前端页面调用客户端时使用的对象名 */
    public static final String JS_BRIDGE_NAME = "IMBridge";

    /** 场景网页在 IM 网页地址（Urls.IM_BASE_URL）下的路径 */
    static final String PAGE_IM = "im/index.html";
    static final String PAGE_DEEP_LEARNING_LIST = "im/deeplearning/list.html";
    static final String PAGE_DEEP_LEARNING_CHAT = "im/deeplearning/chat.html";

    /** 深度学习对话页的路由 */
    public static final String PATH_DEEP_LEARNING_CHAT = "/student/deeplearning/studentdeeplearningchatactivity";

    /** 录音最短 1 秒、最长 60 秒 */
    private static final int RECORD_MIN_SECONDS = 1;
    private static final int RECORD_MAX_SECONDS = 60;

    /**
     * 打开深度学习对话页需要的知识点信息
     */
    public static class JumpDeepLearningChatInfo {
        public int id;
        public int level;
        public String title;
        public String tid;
        public int type;
    }

    /** 建立（或取回）当前用户的消息场景；用户未登录时为 null */
    public static IMScene createIMScene() {
        return createScene(SCENE_IM, IMHandlerListener.getInstance());
    }

    /** 建立（或取回）当前用户的深度学习场景；用户未登录时为 null */
    public static IMScene createDeepLearningScene(IMClient.IMHandler handler) {
        return createScene(SCENE_DEEP_LEARNING, handler);
    }

    private static boolean networkReceiverRegistered;

    private static IMScene createScene(String sceneId, IMClient.IMHandler handler) {
        if (!TextUtils.isEmpty(Urls.IM_JAVA_URL)) {
            IMClient.INSTANCE.setBASE_URL(trimEndSlash(Urls.IM_JAVA_URL));
        }
        String appAccount = OkayUser.getInstance().getUserId();
        if (TextUtils.isEmpty(appAccount)) {
            return null;
        }
        IMScene scene = IMClient.INSTANCE.createScene(sceneId, appAccount, handler);
        if (scene != null) {
            registerNetworkReceiver(LibMiddleApplicationLogic.getInstance().getApp());
            if (scene.getPlayer() == null) {
                scene.setPlayer(new SimpleAudioPlayer(LibMiddleApplicationLogic.getInstance().getApp()));
            }
            if (scene.getAudioRecorder() == null) {
                scene.setAudioRecorder(new AudioRecorder(RECORD_MIN_SECONDS, RECORD_MAX_SECONDS));
            }
        }
        return scene;
    }

    /** 网络变化时通知场景的网页（一个进程注册一次） */
    private static synchronized void registerNetworkReceiver(Context context) {
        if (networkReceiverRegistered || context == null) {
            return;
        }
        context.registerReceiver(new NetWorkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        networkReceiverRegistered = true;
    }

    /** 消息列表网页 */
    public static void initIM(WebView webView) {
        createIMScene();
        initWebView(webView, SCENE_IM, pageUrl(PAGE_IM));
    }

    /** 深度学习消息列表网页（场景由学生端以 DeepLearningIMListener 建立） */
    public static void initDeepLearningMsgList(WebView webView) {
        initWebView(webView, SCENE_DEEP_LEARNING, pageUrl(PAGE_DEEP_LEARNING_LIST));
    }

    /** 一个知识点的深度学习对话网页 */
    public static void initDeepLearningChat(WebView webView, JumpDeepLearningChatInfo info) {
        Uri.Builder builder = Uri.parse(pageUrl(PAGE_DEEP_LEARNING_CHAT)).buildUpon();
        if (info != null) {
            builder.appendQueryParameter("id", String.valueOf(info.id))
                    .appendQueryParameter("level", String.valueOf(info.level))
                    .appendQueryParameter("title", info.title == null ? "" : info.title)
                    .appendQueryParameter("tid", info.tid == null ? "" : info.tid)
                    .appendQueryParameter("type", String.valueOf(info.type));
        }
        initWebView(webView, SCENE_DEEP_LEARNING, builder.build().toString());
    }

    /** 打开深度学习对话页 */
    public static void jumpToDeepLearningChatActivity(Activity activity, JumpDeepLearningChatInfo info) {
        if (activity == null || info == null) {
            return;
        }
        OkRouter.getInstance().build(PATH_DEEP_LEARNING_CHAT)
                .withInt("id", info.id)
                .withInt("level", info.level)
                .withString("title", info.title)
                .withString("tid", info.tid)
                .withInt("type", info.type)
                .navigation(activity);
    }

    /** 从对话页的 Intent 取回知识点信息 */
    public static JumpDeepLearningChatInfo readDeepLearningChatInfo(android.content.Intent intent) {
        JumpDeepLearningChatInfo info = new JumpDeepLearningChatInfo();
        if (intent != null) {
            info.id = intent.getIntExtra("id", 0);
            info.level = intent.getIntExtra("level", 0);
            info.title = intent.getStringExtra("title");
            info.tid = intent.getStringExtra("tid");
            info.type = intent.getIntExtra("type", 0);
        }
        return info;
    }

    private static void initWebView(WebView webView, String sceneId, String url) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        final JSBridge bridge = new JSBridge(sceneId, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse local = WebClientUtil.INSTANCE.shouldInterceptRequest(view, request.getUrl().toString(), bridge);
                return local != null ? local : super.shouldInterceptRequest(view, request);
            }
        });
        webView.removeJavascriptInterface(JS_BRIDGE_NAME);
        webView.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
        IMScene scene = IMClient.INSTANCE.findScene(sceneId);
        if (scene != null && !scene.getWebViewList().contains(webView)) {
            scene.getWebViewList().add(webView);
        }
        webView.loadUrl(url);
    }

    /**
     * 有网络时显示网页、隐藏错误页，没有网络时相反
     */
    public static void checkNetErrorViewVisibility(WebView webView, View errorLayout) {
        boolean connected = AppUtil.isNetworkConnected();
        if (webView != null) {
            webView.setVisibility(connected ? View.VISIBLE : View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 停止展示该网页的场景里的语音：正在播放的停下，正在录制的取消
     */
    public static void cancelAudioTask(WebView webView) {
        if (webView == null) {
            return;
        }
        cancelAudioTask(IMClient.INSTANCE.findScene(SCENE_IM), webView);
        cancelAudioTask(IMClient.INSTANCE.findScene(SCENE_DEEP_LEARNING), webView);
    }

    private static void cancelAudioTask(IMScene scene, WebView webView) {
        if (scene == null || !scene.getWebViewList().contains(webView)) {
            return;
        }
        if (scene.getPlayer() != null) {
            scene.getPlayer().stop();
        }
        if (scene.getAudioRecorder() != null
                && scene.getAudioRecorder().getRecorderState() == IRecorderState.STATE_RECORDING) {
            scene.getAudioRecorder().cancel();
        }
    }

    /** 消息页关闭：网页离开场景并销毁，场景保留到登出 */
    public static void destroyWebViewIM(WebView webView) {
        destroyWebView(SCENE_IM, webView);
    }

    /** 深度学习页关闭：网页离开场景并销毁，场景保留到登出 */
    public static void destroyWebViewDeepLearning(WebView webView) {
        destroyWebView(SCENE_DEEP_LEARNING, webView);
    }

    private static void destroyWebView(String sceneId, WebView webView) {
        if (webView == null) {
            return;
        }
        IMScene scene = IMClient.INSTANCE.findScene(sceneId);
        cancelAudioTask(scene, webView);
        if (scene != null) {
            scene.getWebViewList().remove(webView);
        }
        webView.removeJavascriptInterface(JS_BRIDGE_NAME);
        webView.stopLoading();
        webView.destroy();
    }

    /** 登出：销毁全部场景和用户 */
    public static void destroy() {
        IMClient.INSTANCE.destroy();
    }

    private static String pageUrl(String page) {
        String base = Urls.IM_BASE_URL == null ? "" : Urls.IM_BASE_URL;
        if (!base.isEmpty() && !base.endsWith("/")) {
            base = base + "/";
        }
        return base + page;
    }

    private static String trimEndSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
