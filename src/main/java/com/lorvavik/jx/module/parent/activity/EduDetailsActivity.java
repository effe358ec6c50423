package com.lorvavik.jx.module.parent.activity;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.widget.dialog.OkayTextLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.core.widget.webview.listener.WebPageChangeListener;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.AndroidToastForJs;
import com.lorvavik.jx.libmiddle.common.utils.DipPixUtil;
import com.lorvavik.jx.libmiddle.common.utils.OkayLetterReport;
import com.lorvavik.jx.libmiddle.common.utils.SPUtils;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.libmiddle.share.view.ShareActivity;
import com.lorvavik.jx.libmiddle.web.OkayWebUtil;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.common.entity.OkayContentMusicResponse;
import com.lorvavik.jx.module.parent.controller.EduDetailsController;
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.Talk;
import com.lorvavik.jx.module.parent.fragment.okayletter.view.PlaybillView;
import com.lorvavik.jx.module.parent.fragment.parentSchool.TalkCommentResp;
import com.lorvavik.jx.module.parent.player.floatwindow.listener.IMinScrollListener;
import com.lorvavik.jx.module.parent.player.v2.AudioBottomController;
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager;
import com.lorvavik.jx.module.parent.player.v2.BottomAudioPlayAble;
import com.lorvavik.jx.module.parent.player.v2.PlayStateCallback;
import com.lorvavik.jx.module.parent.player.v2.PlayStateChangedListener;
import com.lorvavik.jx.module.parent.webview.OkayWebView;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.lorvavik.ui.resouces.skin.SkinUtil;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 学能界面，包括专栏详情以及具体专栏内的talk
 */
@Router(path = "/parents/column/edudetailsactivity")
public class EduDetailsActivity extends ShareActivity implements WebPageChangeListener, BottomAudioPlayAble {

    private final String TAG = EduDetailsActivity.class.getSimpleName();
    private FrameLayout mFrameLayout;
    private OkayWebView mWebView;
    private int tabHeight;
    public String mUrl;
    public String lastUrl;
    private Map mMap = new HashMap<>();
    private String mTitle = "";
    private List<Talk> detailList = new ArrayList<>();
    private boolean isOk = false;
    private EduDetailsController mController;
    private PlaybillView playview;

    private String mStr = null;

    private boolean errorViewShowing = false;

    private int TalkId = 0;
    private static String SHARE_TITLE_HEAD = "";

    @Override
    public int getBottomAudioControllerGap() {
        return tabHeight;
    }

    @Override
    public FrameLayout getAudioControllerContainer() {
        return (FrameLayout) findViewById(R.id.audioControllerContainer);
    }


    public void topicSoldOutUpdate() {
        ToastUtils.show(this, "专栏已下架");
        finish();
    }

    public void setData(String data) {
        mStr = data;
        if (isOk) {
            updateWebview();
        } else {
            isOk = true;
        }
        AudioBottomController.INSTANCE.show(this);
    }


    /**
     * 初始化评论数据
     *
     * @param result   评论列表数据
     *                 <p>
     *                 WEBVIEW PRC:
     *                 renderComments
     */
    public void insertCommentData(TalkCommentResp result, boolean loadMore) {
        if (isFinishing()) {
            return;
        }
        if (mWebView != null && result != null) {
            OkayWebUtil.exeJS(mWebView
                    .getWebView(), "renderComments", null, JSON
                    .toJSONString(result));
        }
    }

    /**
     * 网络断开
     */
    public void setNetError() {

        if (mWebView == null || isFinishing()) {
            return;
        }
        AudioBottomController.INSTANCE.hide(this);
        mWebView.showNetErrorView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.getData(mUrl, mMap);
            }
        });
    }

    private void updateWebview() {
        if (mWebView == null) {
            return;
        }

        updateMusicList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            SerializableMap mapObj = (SerializableMap) bundle.get("MAP");

            if (mapObj != null) {
                mMap = mapObj.getMap();

                if (mMap != null) {

                    List talkList = (List) mMap.get("talkList");
                    if (talkList != null) {
                        detailList = talkList;
                    }

                    Object url = mMap.get("url");
                    mUrl = url != null ? url.toString() : null;
                    if (mUrl == null || mUrl.length() == 0) {
                        mUrl = "https://www.edu-portal.example/";
                    }
                    if (mUrl.trim().toLowerCase().indexOf("http") != 0 && mUrl.trim().indexOf("file:///") != 0) {
                        mUrl = "https://" + mUrl;
                    }
                    try {
                        mTitle = mMap.get("title").toString();
                    } catch (Exception ignored) {
                        mTitle = "";
                    }
                    if (mTitle == null || mTitle.length() == 0) {
                        mTitle = "";
                    }
                }
            }
        }

        if (mUrl.equals("file:///android_asset/html/column_n.html")) {
            tabHeight = DipPixUtil.dip2px(this, 44f);
        } else if (mUrl.contains("pages/letterDetail")) {
            tabHeight = SizeComomUtils.Dp2Px(AppContext.getContext(), 55);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edu_details);

        mController = new EduDetailsController(this);

        // 初始化标题栏
        initTitleLayout();

        // 初始化视图
        initialize();

        // 初始化数据
        mController.getData(mUrl, mMap);

        AudioBottomController.INSTANCE.bindScrollEvent(this, mWebView);

        AudioPlayManager.INSTANCE.addPlayListener(listener);

        makeFadeTitle();
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setTitle(mTitle);
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                EduDetailsActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    private void makeFadeTitle() {
        if (mUrl.contains("pages/letter")) {
            findViewById(R.id.titleLayout).setVisibility(View.GONE);
            findViewById(R.id.fadeTitle).setVisibility(View.VISIBLE);

            final View container = findViewById(R.id.fade_container);
            container.setAlpha(0f);

            String str = "";
            try {
                str = mMap.get("title").toString();
            } catch (Exception ignored) {
            }

            ((TextView) findViewById(R.id.fade_title)).setText(str);

            // 渐显标题栏-返回键与分享按钮处理
            final ImageView backIV = findViewById(R.id.iv_back2);
            final Drawable backDrawable = SkinUtil.Companion.getDrawableWithTargetColor(R.drawable.common_arrow_back, SkinResource.INSTANCE.getColor(R.string.skin_c2));
            backIV.setImageDrawable(backDrawable);
            backIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (mUrl.contains("pages/letterIntro")) {

                final ImageView shareIV = findViewById(R.id.iv_share);
                final Drawable shareDrawable = shareIV == null ? null : SkinUtil.Companion.getDrawableWithTargetColor(R.drawable.ic_share_white, SkinResource.INSTANCE.getColor(R.string.skin_c2));
                if (shareIV != null) {
                    shareIV.setImageDrawable(shareDrawable);
                }

                final TextView fadeTitleText = findViewById(R.id.fade_title);
                final float distanceToShowFullTitle = SizeComomUtils.Dp2Px(this, 110);

                final AtomicInteger scrollDy = new AtomicInteger(0);

                final ArgbEvaluator eva = new ArgbEvaluator();

                final int startColor = SkinResource.INSTANCE.getColor(R.string.skin_c2);
                final int endColor = SkinResource.INSTANCE.getColor(R.string.skin_c3);
                mWebView.addMinScrollListener(new IMinScrollListener() {
                    @Override
                    public void handleMinMusicWindow(int dx, int dy) {
                        scrollDy.set(scrollDy.get() + dy);
                        float alpha = scrollDy.get() / distanceToShowFullTitle;
                        if (alpha > 1f) {
                            alpha = 1f;
                        }
                        container.setAlpha(alpha);

                        int color = (int) eva.evaluate(alpha, startColor, endColor);
                        fadeTitleText.setTextColor(color);
                        backIV.setImageDrawable(SkinUtil.Companion.tintDrawable(backDrawable, color));
                        if (shareIV != null) {
                            shareIV.setImageDrawable(SkinUtil.Companion.tintDrawable(shareDrawable, color));
                        }
                    }
                });

                if (shareIV != null) {
                    shareIV.setVisibility(View.VISIBLE);
                    shareIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openIntroduceShare();
                        }
                    });
                }
            } else {
                final TextView fadeTitleText = findViewById(R.id.fade_title);
                final float distanceToShowFullTitle = SizeComomUtils.Dp2Px(this, 110);

                final AtomicInteger scrollDy = new AtomicInteger(0);

                final ArgbEvaluator eva = new ArgbEvaluator();

                final int startColor = SkinResource.INSTANCE.getColor(R.string.skin_c2);
                final int endColor = SkinResource.INSTANCE.getColor(R.string.skin_c3);
                mWebView.addMinScrollListener(new IMinScrollListener() {
                    @Override
                    public void handleMinMusicWindow(int dx, int dy) {
                        scrollDy.set(scrollDy.get() + dy);
                        float alpha = scrollDy.get() / distanceToShowFullTitle;
                        if (alpha > 1f) {
                            alpha = 1f;
                        }
                        container.setAlpha(alpha);

                        int color = (int) eva.evaluate(alpha, startColor, endColor);
                        fadeTitleText.setTextColor(color);
                        backIV.setImageDrawable(SkinUtil.Companion.tintDrawable(backDrawable, color));
                    }
                });
            }
        }
    }

    private void openIntroduceShare() {

        ShareBean shareBean = new ShareBean();
        shareBean.title = mMap.get("title").toString();
        shareBean.url = Urls.getExpertsharetopic() + "?topicId=" + mMap.get("topicId");
        shareBean.imgurl = SPUtils.get(getBaseContext(), "expertImg", "").toString();
        if (mMap.get("buyPoint") != null) {
            shareBean.describe = mMap.get("buyPoint").toString();
        } else {
            shareBean.describe = shareBean.title;
        }
        openShareBoard(shareBean);
    }

    private void initialize() {
        playview = (PlaybillView) findViewById(R.id.playbillview);

        playview.setOnPlayBillClickLicster(new PlaybillView.PlayBillDissLicster() {
            @Override
            public void onPlayBillDismiss() {
                playview.setVisibility(View.GONE);
                mWebView.requestFocus();
                mWebView.setFocusable(true);
                mWebView.setFocusableInTouchMode(true);
                mWebView.setAlpha(1f);
            }
        });
        mFrameLayout = (FrameLayout) findViewById(R.id.mFrameLayout);
        mWebView = new OkayWebView(new WeakReference<Context>(EduDetailsActivity.this));
        mWebView.setWebPageChangeListener(this);

        mFrameLayout.addView(mWebView);

        final ImageView backIV = findViewById(R.id.iv_back2);
        final int startColor = SkinResource.INSTANCE.getColor(R.string.skin_c2);
        final int endColor = SkinResource.INSTANCE.getColor(R.string.skin_c3);
        mWebView.onErrorViewChanged = new OkayWebView.OnErrorViewChanged() {
            @Override
            public void onChange(boolean showing) {
                errorViewShowing = showing;
                BitmapDrawable drawable = (BitmapDrawable)backIV.getDrawable();
                if (drawable != null) {
                    int color = showing ? endColor : startColor;
                    SkinUtil.Companion.tintDrawable(drawable, color);
                    backIV.setImageDrawable(drawable);
                }
            }
        };
        mWebView.setWebViewCallBack(new OkayWebView.OkayWebViewCallBack() {
            @Override
            public void loading() {
            }

            @Override
            public void loadok() {
                isOk = true;
                if (isOk) {
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateWebview();
                        }
                    }, 500);
                }
            }

            @Override
            public void loaderror() {
            }
        });
        // Android JS 交互窗口
        mWebView.addJavascriptInterface(new AndroidToastForJs(new WeakReference<>(EduDetailsActivity.this), String
                .valueOf(mMap.get("data").toString()), messageListener), "okay");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                if (title == null || title.trim().length() <= 0 || title.contains("加载中")) {
                    return;
                }
                mTitle = title;
                onTitleChanged(mTitle);

            }
        });

        mWebView.loadUrl(mUrl);
        //统计上次阅读的信息
        if (mUrl.contains("pages/letterDetail")) {
            //先截取urlstring
            String[] urlstring = mUrl.split("talkId=");
            if (urlstring.length > 1) {
                Integer topicId = (Integer) SPUtils.get(getBaseContext(), "topicId", 0);
                OkayLetterReport.INSTANCE.reportLastRead(topicId + "", urlstring[1]);
                TalkId = Integer.valueOf(urlstring[1]);
            }
        }

        Object object = mMap.get("isshare");
        if (object != null) {
            if (Boolean.valueOf(object.toString())) {
            }
        }
    }


    @Override
    protected void onTitleBarMiddClick() {
        //滚动到顶部
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onTitleBarRightClick() {
        ShareBean shareBean = new ShareBean();
        if (mMap.get("share_title") == null) {
            return;
        }
        shareBean.title = mMap.get("share_title").toString();
        shareBean.url = mMap.get("share_url").toString();
        if (mMap.get("share_describe") == null) {
            shareBean.describe = shareBean.title;
        } else {
            shareBean.describe = mMap.get("share_describe").toString();
        }
        if (mMap.get("share_imgurl") == null) {
            shareBean.imgurl = null;
        } else {
            shareBean.imgurl = mMap.get("share_imgurl").toString();
        }

        shareBean.title = SHARE_TITLE_HEAD + shareBean.title;


        shareBean.hasPlayBill = true;
        openShareBoard(shareBean);
        // 点击分享时设置播报监听
        setPlaybillListener();
    }


    private void creatBitmapByBase64(String data) {
        OkayTextLoadingDialog.getInstance().dismiss();
        mWebView.setAlpha(0.6f);
        data = data.replaceFirst("data:image/png;base64,", "");
        data = data.trim();
        Bitmap bitmap = stringToBitmap(data);
        playview.setVisibility(View.VISIBLE);
        playview.init(bitmap, TalkId);
    }

    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        return bitmap;
    }


    /**
     * 播放TALK音频
     */
    private void onTalkDetailPlayBtnClick(OkayContentMusicResponse playInfo) {


        String id = AudioPlayManager.INSTANCE.getCurrentPlayTalkID();
        String id2 = playInfo.talkId;
        if (!id.equals(id2)) {
            if (mMap.get("from") != null) {
                if (mMap.get("from").toString().equals("H5ToActivity")) {
                    Talk talk = new Talk();
                    talk.talkId = Integer.valueOf(id2);
                    talk.talkTitle = mMap.get("title").toString();
                    talk.audioUrl = playInfo.audioUrl;
                    talk.talkAudioTimeLength = playInfo.duration;

                    if (detailList != null) {
                        detailList.add(talk);
                    }
                    AudioPlayManager.INSTANCE.updatePlayInfoList_Talk(detailList,
                            SPUtils.get(getBaseContext(), "expertImg", "").toString(),
                            (int) SPUtils.get(getBaseContext(), "topicId", 0),
                            SPUtils.get(getBaseContext(), "buyPoint", "").toString());

                }
            } else {
                AudioPlayManager.INSTANCE.updatePlayInfoList_Talk(detailList,
                        SPUtils.get(getBaseContext(), "expertImg", "").toString(),
                        (int) SPUtils.get(getBaseContext(), "topicId", 0),
                        SPUtils.get(getBaseContext(), "buyPoint", "").toString());

            }
            AudioPlayManager.INSTANCE.play(String.valueOf(id2));
        } else {
            AudioPlayManager.INSTANCE.callbackCurrentState(new PlayStateCallback() {
                @Override
                public void onIdle() {
                    //  从头开始播放
                    AudioPlayManager.INSTANCE.playCurrent();
                }

                @Override
                public void onPlaying() {
                    //  暂停播放
                    AudioPlayManager.INSTANCE.pause();

                }

                @Override
                public void onPause() {
                    // 继续播放
                    AudioPlayManager.INSTANCE.playCurrent();
                }

                @Override
                public void onComplete() {
                    //  重新播放
                    AudioPlayManager.INSTANCE.playCurrent();

                }

                @Override
                public void onError() {
                    //  重播
                    AudioPlayManager.INSTANCE.playCurrent();
                }

                @Override
                public void onReadyPlay() {
                    //  暂停
                    AudioPlayManager.INSTANCE.pause();
                }

                @Override
                public void onReleased() {
                }
            });
        }

    }

    /**
     * Android和JS交互界面消息监听
     */
    private AndroidToastForJs.OnMessageListener messageListener = new AndroidToastForJs.OnMessageListener() {

        @Override
        public void onMessageListener(int messageCode, String data, String customParam) {

            Message message = new Message();
            message.what = messageCode;
            if (data != null) {
                message.obj = data;
            }
            handler.sendMessage(message);
        }

    };

    /**
     * JS消息处理
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1201: {
                    break;
                }

                case 1005: {
                    setTalkId(Integer.valueOf(mMap.get("talkId").toString()));
                    if (msg.obj == null || msg.obj.toString().length() < 1) {
                        onTitleBarRightClick();
                        break;
                    }
                    ShareBean shareBean = JSON.parseObject(msg.obj.toString(),
                            ShareBean.class);
                    shareBean.hasPlayBill = true;
                    if (shareBean.url.toLowerCase().indexOf("http://") != 0 && shareBean.url.toLowerCase().indexOf("https://") != 0) {
                        shareBean.url = Urls.getExpertShareTopicDetail() + shareBean.url;
                    }

                    shareBean.title = SHARE_TITLE_HEAD + shareBean.title;

                    if (TextUtils.isEmpty(shareBean.title)) {
                        shareBean.title = "示例教育";
                    }

                    if (TextUtils.isEmpty(shareBean.describe)) {
                        shareBean.describe = "为您推荐优质教育内容";
                    }

                    if (shareBean.imgurl != null && shareBean.imgurl.length() > 0) {
                        shareBean.imgurl = SPUtils.get(getBaseContext(), "expertImg", "")
                                .toString();
                    } else {
                        shareBean.imgurl = SPUtils.get(getBaseContext(), "expertImg", "")
                                .toString();
                    }

                    if (shareBean != null) {
                        if (shareBean.shareType == 1 || shareBean.shareType == 2) {
                            wxSendRequest(shareBean.shareType, shareBean);
                        } else {
                            openShareBoard(shareBean);
                        }
                    }
                    // 点击分享时设置播报监听
                    setPlaybillListener();
                    break;
                }
                case 1200: {
                    // 打开新的详情页
                    JSONObject object = JSON.parseObject(msg.obj.toString());
                    SerializableMap mapObj = new SerializableMap();
                    Map params = new HashMap<>();
                    params.put("title", object.get("title"));
                    params.put("topicId", object.get("topicId"));
                    params.put("talkId", object.get("talkId"));
                    params.put("share_title", object.get("title"));
                    params.put("share_describe", object.get("buypoint"));
                    params.put("share_url", Urls.getExpertShareTalkDetail() + "?topicId=" + object.get("topicId")
                            + "&talkId=" + object.get("talkId"));
                    params.put("share_imgurl", object.get("shareimg") + "?imageView2/1/w/80/h/80/format/png");
                    params.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
                    mapObj.setMap(params);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MAP", mapObj);
                    OkRouter.getInstance().build("/parents/column/edudetailsactivity").with(bundle)
                            .navigation(EduDetailsActivity.this);
                    break;
                }
                case 1302: {
                    // 切换播放列表顺序
                    if (msg.obj != null) {
                        Object topicId = mMap.get("topicId");
                        if (topicId != null) {
                            try {
                                String sort = new org.json.JSONObject(msg.obj.toString()).getString("sort");
                                AudioPlayManager.INSTANCE.changeOrder(topicId.toString(), "0".equals(sort));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    break;
                }
                case 1401: {
                    //broadcast
                    creatBitmapByBase64(msg.obj.toString());
                    break;
                }
                case 1400: {
                    //backevent
                    if (msg.obj != null) {
                        int length = msg.obj.toString().length();
                    }

                    break;
                }
                case 4004:
                    // WebView 标题
                    if (null != msg.obj) {
                        onTitleChanged(msg.obj.toString());
                    }
                    break;
                case 1300: {
                    /**
                     * talk列表播放音频
                     */
                    OkayContentMusicResponse playInfo =
                            JSON.parseObject(msg.obj.toString(), OkayContentMusicResponse.class);
                    onTalkDetailPlayBtnClick(playInfo);
                    break;
                }
                case 4003: {
                    finish();
                    break;
                }
                default:
                    return false;
            }
            return false;
        }

    });

    @Override
    protected void onTitleBarLeftClick() {
        if (mWebView == null) {
            return;
        }
        if (mWebView.getWebView().canGoBack()) {
            mWebView.getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onTitleBarLeftSeondBtnClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayManager.INSTANCE.removePlayListener(listener);
        // 清理数据
        mFrameLayout.removeView(mWebView);
        mFrameLayout.removeAllViews();
        mWebView.onDestroy();
        mWebView = null;
        CookieManager.getInstance().removeAllCookie();
        handler.removeCallbacks(null);
    }

    private PlayStateChangedListener listener = new PlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            if(isFinishing()){
                return;
            }
            updateMusicList();
        }
    };

    /**
     * 同步播放状态到网页
     */
    private void updateMusicList() {
        if(mWebView == null){
            return;
        }
        final String talkID = AudioPlayManager.INSTANCE.getCurrentPlayTalkID();
        AudioPlayManager.INSTANCE.callbackCurrentState(new PlayStateCallback() {
            @Override
            public void onIdle() {
                JSONObject js = new JSONObject();
                js.put("talkId", talkID);
                js.put("state", 0);
                OkayWebUtil.exeJS(mWebView.getWebView(), "okayPlayAudio", null, js);
            }

            @Override
            public void onPlaying() {
                JSONObject js = new JSONObject();
                js.put("talkId", talkID);
                js.put("state", 1);
                OkayWebUtil.exeJS(mWebView.getWebView(), "okayPlayAudio", null, js);
            }

            @Override
            public void onPause() {
                JSONObject js = new JSONObject();
                js.put("talkId", talkID);
                js.put("state", 0);
                OkayWebUtil.exeJS(mWebView.getWebView(), "okayPlayAudio", null, js);
            }

            @Override
            public void onComplete() {
                JSONObject js = new JSONObject();
                js.put("talkId", talkID);
                js.put("state", 0);
                OkayWebUtil.exeJS(mWebView.getWebView(), "okayPlayAudio", null, js);
            }

            @Override
            public void onError() {
                JSONObject js = new JSONObject();
                js.put("talkId", talkID);
                js.put("state", 0);
                OkayWebUtil.exeJS(mWebView.getWebView(), "okayPlayAudio", null, js);
            }

            @Override
            public void onReadyPlay() {
                JSONObject js = new JSONObject();
                js.put("talkId", talkID);
                js.put("state", 1);
                OkayWebUtil.exeJS(mWebView.getWebView(), "okayPlayAudio", null, js);
            }

            @Override
            public void onReleased() {
                JSONObject js = new JSONObject();
                js.put("talkId", null);
                js.put("state", 0);
                OkayWebUtil.exeJS(mWebView.getWebView(), "okayPlayAudio", null, js);
            }
        });
    }

    /**
     * 设置播报分享点击监听
     */
    private void setPlaybillListener() {

        setOnPlayBillClickLicster(new PlayBillClickLicster() {
            @Override
            public void onPlayBillClick() {
                //更新正在播报状态
                OkayWebUtil.exeJS(mWebView.getWebView(), "okayShareReport", null);
            }
        });
    }

    @Override
    public void onWebPageChanged(int position) {
    }

    @Override
    public void onTitleChanged(String title) {
    }


    @Override
    public void onResume() {
        super.onResume();
        handleNewPage(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        handleNewPage(false);
    }

    public void handleNewPage(boolean in) {
        if (mUrl.contains("pages/letterIntro")) {
            if (in) {
                OkayLogPrintManager.addEvent("e_o_m_p_m", "e_c_l_p", "e_p_s",
                        "", "专栏列表页进入", "app",
                        "" + EduDetailsActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
            } else {
                OkayLogPrintManager.addEvent("e_o_m_p_m", "e_c_l_p", "e_p_e",
                        "", "专栏列表页离开", "app",
                        "" + EduDetailsActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
            }
        } else if (mUrl.equals("file:///android_asset/html/column_n.html"))
        {
            // 不上报

        } else if (mUrl.contains("pages/letterDetail"))
        {
            if (in) {
                OkayLogPrintManager.addEvent("e_o_m_p_m", "e_c_l_d_p", "e_p_s",
                        "", "专栏列表详情页进入", "app",
                        "" + EduDetailsActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
            } else {
                OkayLogPrintManager.addEvent("e_o_m_p_m", "e_c_l_d_p", "e_p_e",
                        "", "专栏列表详情页离开", "app",
                        "" + EduDetailsActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
            }
        } else if (mUrl.equals("file:///android_asset/html/column_z.html"))
        {
            if (in) {
                OkayLogPrintManager.addEvent("e_o_m_p_m", "e_c_d_p", "e_p_s",
                        "", "专栏详情界面 简介页面进入", "app",
                        "" + EduDetailsActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
            } else {
                OkayLogPrintManager.addEvent("e_o_m_p_m", "e_c_d_p", "e_p_e",
                        "", "专栏详情界面 简介页面离开", "app",
                        "" + EduDetailsActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
            }
        }
    }
}
