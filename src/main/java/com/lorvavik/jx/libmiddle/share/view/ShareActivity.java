/*
 * Base activity that shows a bottom share board and dispatches the chosen platform to the WeChat,
 * QQ and Weibo SDK wrappers. openShareBoard asks the presenter for board data, and
 * handleShareBordData builds the popup grid. A tap routes by platform code. QQ shares at once.
 * WeChat and Weibo first go through the presenter for a thumbnail, whose result comes back through
 * handleWxRequest into the handler. Code 6 posts a delayed message to the play-bill listener.
 * onCreate must set mPresenter before openShareBoard runs, and mListener, set on the first QQ
 * share, gates result forwarding in onActivityResult.
 */
package com.lorvavik.jx.libmiddle.share.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.core.share.OkayQQApi;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.OkayTextLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.adapter.CommonRecyclerViewAdapter;
import com.lorvavik.jx.libmiddle.common.adapter.RecyclerViewHolder;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.utils.OkayLetterReport;
import com.lorvavik.jx.libmiddle.common.utils.ScreenUtils;
import com.lorvavik.jx.libmiddle.common.widget.DividerGridItemDecoration;
import com.lorvavik.jx.libmiddle.common.widget.SelectPopupWindow;
import com.lorvavik.jx.libmiddle.share.ShareContact;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareInfo;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareItemEntity;
import com.lorvavik.jx.libmiddle.share.presenter.SharePresenter;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareActivity extends OkayBaseActivity implements ShareContact.View {
    private static final String TAG = "ShareActivity";

    /**
     * Comma-separated Weibo permission scope passed to AuthInfo in onCreate.
     */
    public static final String SCOPE = "email," + "direct_messages_read," + "direct_messages_write,"
            + "friendships_groups_read," + "friendships_groups_write," + "statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    /**
     * Set by SharePresenter's constructor through setPresenter during onCreate and cleared in
     * onDestroy; every board and share request goes through it.
     */
    private ShareContact.Presenter mPresenter;
    /**
     * Popup holding the current board; rebuilt on each handleShareBordData call and dismissed by
     * the cancel button or after a handled tap.
     */
    private SelectPopupWindow menuWindow;
    /**
     * Id used for share reporting; while it stays at the default 0, no tap is reported.
     */
    private int talkId = 0;
    /**
     * Created when the activity object is constructed and registered in onCreate; later used for
     * the install check, the share itself and the result intent in onNewIntent.
     */
    private IWBAPI wbApi = WBAPIFactory.createWBAPI(this);

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        // With the presenter cleared, openShareBoard, wxSendRequest and sinaSendRequest must not
        // be called after destruction.
        mPresenter = null;
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * Receives the delayed code-6 tap through the handler's 1111 case; when it is null, that case
     * does nothing.
     */
    public PlayBillClickLicster mPlayBillClickListener;

    /**
     * Result callback for Weibo shares, passed to doResultIntent in onNewIntent; each outcome only
     * shows a toast.
     */
    private static class WbUiListener implements WbShareCallback {

        @Override
        public void onComplete() {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取应用信息，获取配置项
        ApplicationInfo appInfo = null;
        // A missing package entry is only logged; appInfo then stays null and Weibo registration
        // is skipped.
        try {
            appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            // The Weibo credentials are read from the application's manifest meta-data, not from
            // code.
            String sina_appKey = appInfo.metaData
                    .getString("SINA_APP_KEY");

            String sina_appSecret = appInfo.metaData
                    .getString("SINA_APP_SECRET");
            AuthInfo mAuthInfo = new AuthInfo(this, sina_appKey,
                    sina_appSecret, SCOPE);
            wbApi.registerApp(this, mAuthInfo);

        }
        // The presenter must exist before any board can open, because openShareBoard and the tap
        // handlers call mPresenter directly.
        initPresenter();
    }

    /**
     * Constructing SharePresenter is enough: its constructor calls back setPresenter, so
     * mPresenter holds the instance and no reference is needed here.
     */
    private void initPresenter() {
        new SharePresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mListener is only set once sendQQReq runs, so results go to the Umeng and Tencent SDKs
        // only after a QQ share has started in this activity.
        if (mListener != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
    }

    /**
     * QQ share callback, created anew in each sendQQReq; only completion shows a toast, while
     * cancel, error and warning are ignored.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(com.tencent.tauth.UiError error) {

        }

        @Override
        public void onWarning(int i) {
        }
    }

    @Override
    public void setPresenter(ShareContact.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // Shown when the presenter starts a thumbnail request, and dismissed in hideLoading when
        // that request ends.
        OkayLoadingDialog.getInstance().show(this);
    }

    @Override
    public void hideLoading() {
        OkayLoadingDialog.getInstance().dismiss();
    }

    @Override
    public void handleWxRequest(int type, ShareInfo info) {
        // The platform code becomes message.what and the ShareInfo becomes message.obj. The
        // handler then picks sendWxReq for 1 or 2 and sendMultiMessage for 5, and the SDK call
        // runs on the thread of the handler's looper.
        Message message = new Message();
        message.what = type;
        message.obj = info;
        handler.sendMessage(message);
    }

    @Override
    public void handleShareBordData(List<ShareItemEntity> list, ShareBean shareBean) {
        // Drops the old popup reference before inflating a fresh board view, so each call builds a
        // new board.
        menuWindow = null;
        View root = LayoutInflater.from(this).inflate(R.layout.share_new_board, null);
        // 消费面板上的点击事件
        root.setOnClickListener(v -> {

        });
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        View top_line = root.findViewById(R.id.title_popwindow_line);
        View bottom_line = root.findViewById(R.id.bottom_line);
        TextView tv_title = root.findViewById(R.id.tv_title);
        LinearLayout ll_cancle = root.findViewById(R.id.ll_cancle);
        SkinAbleTextView tv_cancle = root.findViewById(R.id.tv_cancle);

        //根据主题设置分享样式
        if (!SkinContext.isRoleStudent().invoke()) {
            //设置上下线条背景
            top_line.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c9)));
            // bottom_line is made visible only in this branch, so the student role keeps the
            // layout's own visibility and colours for every part of the board.
            bottom_line.setVisibility(View.VISIBLE);
            bottom_line.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c9)));
            //设置内容背景
            root.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c2)));
            tv_title.setTextColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c3)));
            //设置取消栏背景
            ll_cancle.setBackgroundColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c2)));
            tv_cancle.setTextColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c1)));
        }

        // menuWindow is assigned further down before the popup is shown, so it is set by the time
        // this click can arrive.
        root.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Move events are swallowed so the grid cannot scroll or drag; down and up events
                // still reach the RecyclerView and its cells.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_MOVE) {

                    return true;
                }
                return recyclerView.onTouchEvent(event);
            }
        });
        // Four columns: for example, six platform items lay out as a row of four and a row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.share_divider)));
        recyclerView.setAdapter(new CommonRecyclerViewAdapter<ShareItemEntity>(this, list, R.layout.share_board_new_item) {
            @Override
            protected void convert(RecyclerViewHolder holder, ShareItemEntity item, int pos) {
                holder.setImageResource(R.id.img, item.getImg());
                holder.setText(R.id.tv_name, item.getName());
                //处理字体颜色
                TextView tv_name = holder.getConvertView().findViewById(R.id.tv_name);
                // Same role rule as the board itself: only non-student roles recolour the label.
                if (!SkinContext.isRoleStudent().invoke()) {
                    tv_name.setTextColor(SkinResource.INSTANCE.getColor(getResources().getString(R.string.skin_c4)));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The platform code decides the route; an unknown code falls through to
                        // default and only dismisses the board.
                        switch (item.getPlatform()) {
                            case 1://微信
                            case 2:
                                // WeChat needs a thumbnail first, so the share continues
                                // asynchronously through the presenter and handleWxRequest; the
                                // report is sent right after the request, before the share
                                // finishes.
                                if (AppUtil.isWeixinAvilible(LibMiddleApplicationLogic.getInstance().getApp())) {
                                    wxSendRequest(item.getPlatform(), shareBean);
                                    if (talkId != 0) {
                                        OkayLetterReport.INSTANCE.reportShare(talkId, item.getPlatform());
                                    }
                                } else {
                                    ToastUtils.show(ShareActivity.this, getResources().getString(R.string.no_wx));
                                    // Returning skips the dismiss below, so the board stays open
                                    // after the not-installed toast; the QQ and Weibo branches
                                    // behave the same way.
                                    return;
                                }
                                break;
                            case 3://QQ
                            case 4:
                                // QQ skips the thumbnail round trip: sendQQReq passes the image
                                // URL straight to the SDK.
                                boolean b_qq = OkayQQApi.getInstance().isQQAppInstalled(ShareActivity.this);
                                if (b_qq) {
                                    sendQQReq(item.getPlatform(), shareBean);
                                    if (talkId != 0) {
                                        OkayLetterReport.INSTANCE.reportShare(talkId, item.getPlatform());
                                    }
                                } else {
                                    ToastUtils.show(ShareActivity.this, getResources().getString(R.string.no_qq));
                                    return;
                                }
                                break;
                            case 5://微博
                                // Weibo also goes through the presenter for a thumbnail and
                                // finishes in the handler's case 5.
                                if (wbApi.isWBAppInstalled()) {
                                    sinaSendRequest(item.getPlatform(), shareBean);
                                    if (talkId != 0) {
                                        OkayLetterReport.INSTANCE.reportShare(talkId, item.getPlatform());
                                    }
                                } else {
                                    ToastUtils.show(ShareActivity.this, getResources().getString(R.string.no_sina));
                                    return;
                                }

                                break;
                            case 6:
                                // 显示加载框，延迟后交给外部监听处理
                                OkayTextLoadingDialog.getInstance().show(mContext);
                                // 0x457 equals 1111, the handler case that calls
                                // mPlayBillClickListener once the 500 ms delay has passed.
                                handler.sendEmptyMessageDelayed(0x457, 500);
                                break;
                            default:
                                break;
                        }
                        menuWindow.dismiss();
                    }
                });
            }
        });

        // The popup gets only a weak reference to the activity; popwindowDismiss undoes the 0.5
        // dimming that is applied after showAtLocation.
        menuWindow = new SelectPopupWindow(new WeakReference<Activity>(this), root) {
            @Override
            public void popwindowDismiss() {

                backgroundAlpha(1f);
            }
        };
        // The popup is anchored to the first child of the content frame, centred at the bottom
        // with no offset.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //显示window的位置
        menuWindow.showAtLocation(viewGroup.getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
    }


    /**
     * Entry point for subclasses. It needs mPresenter from onCreate, and the board appears later,
     * when the model answers through handleShareBordData.
     */
    protected void openShareBoard(@NonNull ShareBean shareBean) {
        mPresenter.requestShareBoardData(shareBean);
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 while the board is open and 1 after it
     * closes.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * A null bean is ignored. Each QQ share replaces mListener with a new BaseUiListener, which
     * also turns on result forwarding in onActivityResult.
     */
    private void sendQQReq(int type, ShareBean shareBean) {
        if (shareBean != null) {
            String url = shareBean.url;
            String title = shareBean.title;
            String describe = shareBean.describe;
            String imgUrl = shareBean.imgurl;
            mListener = new BaseUiListener();
            OkayQQApi.getInstance().share(this, type, title, describe, url, imgUrl, mListener);
        }
    }

    // 微信分享
    private void sendWxReq(int type, ShareInfo info) {
        // Both the info and its bean must be present; the thumbnail bitmap is passed as it is,
        // unscaled, unlike the Weibo path.
        if (info != null && info.getShareBean() != null) {
            OkayWXApi.getInstance().share(type, info.getShareBean().url, info.getShareBean().title, info.getShareBean().describe, info.getThumbBitmap());
        }
    }

    /**
     * Protected and identical to sinaSendRequest: the platform code, not the method, later decides
     * WeChat or Weibo in the handler.
     */
    protected void wxSendRequest(int type, ShareBean shareBean) {
        mPresenter.sendRequest(this, type, shareBean);
    }

    protected void sinaSendRequest(int type, ShareBean shareBean) {
        mPresenter.sendRequest(this, type, shareBean);
    }


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. what is either a platform code (1, 2 or 5) carrying a ShareInfo, or
     * 1111 for the delayed play-bill tap; any other value is ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 2://微信
                    if (msg.obj != null && msg.obj instanceof ShareInfo) {
                        // The WeChat type passed on is the same code, 1 or 2, that the board cell
                        // carried.
                        sendWxReq(msg.what, (ShareInfo) msg.obj);
                    }
                    break;
                case 5:
                    if (msg.obj != null && msg.obj instanceof ShareInfo) {
                        sendMultiMessage((ShareInfo) msg.obj);
                    }
                    break;
                case 1111:
                    if (mPlayBillClickListener != null) {
                        mPlayBillClickListener.onPlayBillClick();
                    }
                    break;
            }
        }
    };

    /**
     * Callback for platform code 6, implemented by whatever registers through
     * setOnPlayBillClickLicster.
     */
    public interface PlayBillClickLicster {
        void onPlayBillClick();
    }


    /**
     * Null until the first QQ share; onActivityResult checks it before forwarding any result.
     */
    private BaseUiListener mListener = null;


    private void sendMultiMessage(ShareInfo info) {
        // 初始化微博的分享消息
        TextObject textObject = new TextObject();
        // The text is the title, a newline and the url; for example, title "Hi" and url "u" give
        // "Hi\nu".
        textObject.text = info.getShareBean().title + "\n" + info.getShareBean().url;

        ImageObject imageObject = new ImageObject();
        // The thumbnail is scaled to 150x150 without filtering before it is attached, so
        // getThumbBitmap must be non-null here.
        imageObject.setImageData(Bitmap.createScaledBitmap(info.getThumbBitmap(), 150, 150, false));

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;

        wbApi.shareMessage(this, weiboMessage, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its share result as a new intent to this activity; each call creates a
        // fresh WbUiListener that only shows a toast.
        wbApi.doResultIntent(intent, new WbUiListener());
    }

    /**
     * Offsets each item by the parity of its adapter position. Even positions get right 0, odd
     * ones get left -space/2, and any other position, such as -1 for a view with no position, gets
     * left space*2. Positions 3 and above get a 10 dp top gap. For example, space 20 at position 3
     * gives left -10 and top 10 dp.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.right = ScreenUtils.dp2px(0);
            } else if (parent.getChildAdapterPosition(view) % 2 == 1) {
                outRect.left = -space / 2;
            } else {
                outRect.left = space * 2;
            }
            if (parent.getChildAdapterPosition(view) >= 3) {
                outRect.top = ScreenUtils.dp2px(10);
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Umeng share callback; showing toasts is its only effect, and onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show("分享成功");
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show("分享失败");
        }
    };

    /**
     * Registers the target for the code-6 tap; passing null makes that tap do nothing after its
     * delay.
     */
    public void setOnPlayBillClickLicster(PlayBillClickLicster playBillActivity) {
        this.mPlayBillClickListener = playBillActivity;
    }

    /**
     * A nonzero id makes every tap that passes the WeChat, QQ or Weibo install check report the
     * share with its platform code.
     */
    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }
}
