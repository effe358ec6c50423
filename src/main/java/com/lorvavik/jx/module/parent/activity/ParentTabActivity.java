/*
 * Hosts the parent tab screen. On creation it pops the activities tracked by AppManager, registers
 * on the event bus, builds three fragments under the tags "M", "S" and "MI" into the bottom bar,
 * starts an APK update check, loads ad and friend data, and selects "M". Every tab switch passes
 * through the overridden switchContent, which puts an unbind notice page in place of "M" while
 * OkaySystem reports no bound child. Lifecycle callbacks and bottom-bar listeners log page enter,
 * leave and click events for the tag that is showing. Bus events refresh the "MI" red point, log
 * the user out when kicked, or rebuild the "M" fragment after a child is rebound.
 */
package com.lorvavik.jx.module.parent.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.OutsideLaunch;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseTabActivity;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil;
import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;
import com.lorvavik.jx.libmiddle.config.MessageUnreadStore;
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.eventdata.MineTabRedEvent;
import com.lorvavik.jx.libmiddle.fragments.mirror.MagicMirrorMainFragment;
import com.lorvavik.jx.libmiddle.fragments.widget.BottomSheetDialog;
import com.lorvavik.jx.libmiddle.fragments.widget.OkayBottomBarOffer;
import com.lorvavik.jx.libmiddle.interlistener.IkickedListener;
import com.lorvavik.jx.libmiddle.jpush.MessageCenterCache;
import com.lorvavik.jx.libmiddle.update.UpdateNetUtil;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.fragment.MineFragment;
import com.lorvavik.jx.module.parent.fragment.UnbindChildNoticeFragment;
import com.lorvavik.jx.module.parent.manager.ParentLogoutManager;
import com.lorvavik.jx.module.service.AIServiceFragment;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

/**
 * 主页面Activity
 */

@Router(path = "/parents/tab/parenttabactivity")
public class ParentTabActivity extends OkayBaseTabActivity implements OkayBottomBarOffer {

    private final String TAG = ParentTabActivity.class.getSimpleName();

    /**
     * Created in setFragmentList; onTabChanged resets its bind type on every tab change.
     */
    private MineFragment mMineFragment;

    /**
     * Sits at index 0 of fragments, the "M" position, both after setFragmentList and after
     * newOMFragmentsOnReBindStudent replaces it.
     */
    private MagicMirrorMainFragment magicMirrorFragment;
    private AIServiceFragment aiServiceFragment;

    /**
     * Created lazily the first time switchContent needs it, then reused for every later
     * substitution.
     */
    private UnbindChildNoticeFragment unbindChildNoticeFragment;

    /**
     * Built on the first upateApk call; onDestroy cancels its pending request if it exists.
     */
    private UpdateNetUtil updateNetUtil = null;

    /**
     * Holds the "message" extra from the launch intent, and later from each new intent.
     */
    private String messageType;
    private Timer timer;
    public Dialog dialog;
    /**
     * Reassigned on each onCreate; being weak, it does not keep a destroyed activity from being
     * garbage collected.
     */
    public static WeakReference<ParentTabActivity> sRef;
    public static int tabIndex = 0;
    /**
     * Stays false until the first onResume has logged, so the "P" enter event is skipped on that
     * first resume.
     */
    public boolean letterReport = false;
    /**
     * Static, so it is shared by all instances and is cleared by the first onResume in the
     * process.
     */
    private static boolean flutterLoadfirst = true;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * The null check covers a tab change that arrives before setFragmentList has created the mine
     * fragment.
     */
    @Override
    public void onTabChanged(String key) {
        if (mMineFragment != null) {
            mMineFragment.resetBindType();
        }
    }

    /**
     * Gives OkayBottomBarOffer callers the bottom bar that the base tab activity owns.
     */
    @Override
    public OkayBottomBar offerBottomBar() {
        return mBottomBar;
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the activities AppManager already tracks are popped
        // before the base class sets this one up.
        AppManager.getAppManager().popAllActivity();
        super.onCreate(savedInstanceState);
        sRef = new WeakReference<>(this);
        // 注册Bus
        AppBus.getInstance().register(this);
        // initData has to come first, because setFragmentList registers the fragments and tags
        // that initUi's selectTab("M") refers to.
        initData();
        initUi();
        upateApk();
        getAdData();
        // Clears the first-launch flag so later launches read false; nothing else happens on first
        // launch.
        if (OkaySystem.getInstance().getIsFirst()) {
            OkaySystem.getInstance().setIsFirst(false);

        }

        // The 100 ms delay, posted through the decor view, runs the red-point refresh after
        // onCreate returns; null is passed because handleMindRed never reads its event.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleMindRed(null);
            }
        }, 100);

        OutsideLaunch.INSTANCE.handleMainActivityOnCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新“我的”tab小红点
        if (OkayUser.getInstance().isLogin()) {
            HandlerUtil.getInstance(this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleMindRed(null);
                }
            }, 100);
        }
        // Runs before the enter event is logged, so the real fragment can replace the notice page
        // once a child has been bound.
        checkOnUnBindChildPageShown();
        handleOpenNew(true);
        // Set after handleOpenNew, so the first resume never logs the "P" enter event.
        letterReport = true;
        if (flutterLoadfirst) {
            flutterLoadfirst = false;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with handleOpenNew(true) in onResume to log leaving the page that is showing.
        handleOpenNew(false);
    }

    /**
     * Logs an enter event (flag true, "e_p_s") or a leave event (flag false, "e_p_e") for the tag
     * the bar shows at that moment. For example, tag "MI" with flag false logs "e_me_p_m",
     * "e_p_m_h_p", "e_p_e". Tag "S" and any unknown tag log nothing. The id argument is the hash
     * code of the class's simple name written as a string, and Integer.parseInt("0") always yields
     * 0.
     */
    public void handleOpenNew(boolean flag) {
        String tab = mBottomBar.getCurrentShowingTag();
        if ("M".equals(tab)) {
            if (flag) {
                OkayLogPrintManager.addEvent("e_mj_p_m",
                        "e_mj_p_p", "e_p_s", "", "魔镜页面进入",
                        "app", "" + ParentTabActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
            } else {
                OkayLogPrintManager.addEvent("e_mj_p_m",
                        "e_mj_p_p", "e_p_e", "", "魔镜页面离开",
                        "app", "" + ParentTabActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
            }
        } else if ("S".equals(tab)) {

        } else if ("P".equals(tab)) {
            if (flag) {
                // For "P", an enter event is logged only when letterReport is already true; a
                // leave event is always logged.
                if (letterReport) {
                    OkayLogPrintManager.addEvent("e_o_m_p_m",
                            "e_c_h_p", "e_p_s", "", "OKAY来信页面进入",
                            "app", "" + ParentTabActivity.class.getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                }
            } else {
                OkayLogPrintManager.addEvent("e_o_m_p_m",
                        "e_c_h_p", "e_p_e", "", "OKAY来信页面离开",
                        "app", "" + ParentTabActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
            }
        } else if ("MI".equals(tab)) {
            if (flag) {
                OkayLogPrintManager.addEvent("e_me_p_m",
                        "e_p_m_h_p", "e_p_s", "", "我的页面进入",
                        "app", "" + ParentTabActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(), Integer.parseInt("0"));

            } else {
                OkayLogPrintManager.addEvent("e_me_p_m",
                        "e_p_m_h_p", "e_p_e", "", "我的页面离开",
                        "app", "" + ParentTabActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
            }
        } else if ("MP".equals(tab)) {
            if (flag) {
                OkayLogPrintManager.addEvent("e_mp_p_m",
                        "e_mp_p_p", "e_p_s", "", "魔拍进入",
                        "app", "" + ParentTabActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
            } else {
                OkayLogPrintManager.addEvent("e_mp_p_m",
                        "e_mp_p_p", "e_p_e", "", "魔拍离开",
                        "app", "" + ParentTabActivity.class.getSimpleName().hashCode(),
                        OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
            }
        }

    }

    private void initUi() {
        // Only stored here; unlike onNewIntent, the launch extra does not choose a tab.
        messageType = getIntent().getStringExtra("message");
        ViewTreeObserver vto = mBottomBar
                .getViewTreeObserver();
        // The listener removes itself on its first callback, so tabHeight is taken once, after the
        // bar has been laid out; getHeight returns 0 before layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBottomBar.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                tabHeight = mBottomBar.getHeight();
            }
        });
        String defaultTab = getDefaultSelectedTabKey();
        mBottomBar.selectTab(defaultTab);
    }


    @Override
    public void onBackPressed() {
        // Back presses go first to the video player, then to an open bottom sheet, and only then
        // to the double-press-to-exit check.
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }
        if (BottomSheetDialog.onBackPressed(this)) {
            return;
        }
        // The first press sets canBackPress and shows a toast. A second press within 2000 ms
        // reaches super.onBackPressed; after 2000 ms the posted runnable resets the flag, so the
        // next press toasts again.
        if (!canBackPress) {
            canBackPress = true;
            ToastUtils.show(this, "再次点击退出应用");

            // 两秒后恢复状态
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canBackPress = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Set by a first back press and cleared by the runnable 2000 ms later.
     */
    private boolean canBackPress = false;

    private void initData() {
        setFragmentList();
        getMyfriend();
    }



    /**
     * Swaps the "M" fragment for a new instance after a child is rebound, and returns early when
     * setFragmentList has not filled fragments.
     */
    private void newOMFragmentsOnReBindStudent() {
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        // 判断当前是否在OM页面内，如果是，那么需要重新把OM页面显示出来；
        final boolean isOMShowing = null != magicMirrorFragment && magicMirrorFragment.isVisible();
        // 删除旧OM页面
        fragments.remove(magicMirrorFragment);
        // commitNowAllowingStateLoss removes the old fragment at once, so it is gone before the
        // new one is shown, even if state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .remove(magicMirrorFragment)
                .commitNowAllowingStateLoss();

        // 添加新OM页面
        magicMirrorFragment = getMagicMirrorMixFragmentV3();
        // Inserted at index 0 so the new fragment keeps the "M" position that the removed one had.
        fragments.add(0, magicMirrorFragment);

        // 如果旧OM正处于显示状态，那么现在把刚刚新建的OM页面显示出来
        if (isOMShowing) {
            // showDetail goes through switchContent, which puts the notice page in its place again
            // if the account is still unbound.
            showDetail("M");
        }
    }

    // 未绑定孩子时，魔镜tab改为显示绑定提示页面
    @Override
    public void switchContent(Fragment from, Fragment to, String tag) {
        // Only the "M" tag is redirected, and only while getIsUnBind is true; any other tag, or a
        // bound state, passes the requested fragment through unchanged.
        if (OkaySystem.getInstance().getIsUnBind() && "M".equals(tag)) {
            if (unbindChildNoticeFragment == null) {
                unbindChildNoticeFragment = new UnbindChildNoticeFragment();
            }
            to = unbindChildNoticeFragment;
            // setUI runs on every substitution, so the notice page is configured for the tag each
            // time.
            unbindChildNoticeFragment.setUI(tag);
        }
        super.switchContent(from, to, tag);
    }

    private void checkOnUnBindChildPageShown() {
        if (mBottomBar == null) {
            return;
        }
        // When the notice page is visible, the current tag is shown again; switchContent checks
        // the unbind state once more and can now pick the real fragment.
        if (null != unbindChildNoticeFragment && unbindChildNoticeFragment.isVisible()) {
            showDetail(mBottomBar.getCurrentShowingTag());
        }
    }

    public void setFragmentList() {
        // Each call creates a new list. fragments, titles and tag are parallel by index: 0 is "M",
        // 1 is "S", 2 is "MI".
        fragments = new ArrayList<>();
        // tab标题
        ArrayList<String> titles = new ArrayList<>();

        // tab标识，用于区分魔镜、AI服务、我的页面
        ArrayList<String> tag = new ArrayList<>();

        magicMirrorFragment = getMagicMirrorMixFragmentV3();
        // 魔镜新版
        fragments.add(magicMirrorFragment);

        aiServiceFragment = new AIServiceFragment();
        fragments.add(aiServiceFragment);

        mMineFragment = new MineFragment();
        fragments.add(mMineFragment);

        titles.add("魔镜");
        titles.add("AI服务");
        titles.add("我的");

        tag.add("M");
        tag.add("S");
        tag.add("MI");

        // Icons
        int[][] icons = {
                {R.drawable.tabbar_magic_normal_p, R.drawable.tabbar_magic_selected_p},
                {R.drawable.tabbar_service_normal_p, R.drawable.tabbar_service_selected_p},
                {R.drawable.tabbar_mine_normal_p, R.drawable.tabbar_mine_selected_p}};
        mBottomBar.updateBottomBarLayout(this, fragments, titles, icons, tag);
        mBottomBar.setOnItemChangedListener(new OkayBottomBar.OnItemChangedListener() {
            @Override
            public void onItemChanged(String tag) {
                // The fragment is switched before anything is logged. After that, each handled tag
                // logs a click event and then an enter event; "S" logs neither.
                showDetail(tag);
                if ("M".equals(tag)) {
                    OkayLogPrintManager.addEvent("e_mj_p_m",
                            "e_mj_p_p", "e_click", "e_mj_p_c", "魔镜tab",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                    OkayLogPrintManager.addEvent("e_mj_p_m",
                            "e_mj_p_p", "e_p_s", "", "魔镜页面进入",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                } else if ("O".equals(tag)) {
                    OkayLogPrintManager.addEvent("e_gxt_p_m",
                            "e_gxt_p_p", "e_click", "e_gxt_p_c", "观象台tab",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                    OkayLogPrintManager.addEvent("e_gxt_p_m",
                            "e_gxt_p_p", "e_p_s", "", "观象台页面进入",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                } else if ("MP".equals(tag)) {
                    OkayLogPrintManager.addEvent("e_mp_p_m",
                            "e_mp_p_p", "e_click", "e_mp_p_c", "魔拍tab",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                    OkayLogPrintManager.addEvent("e_mp_p_m",
                            "e_mp_p_p", "e_p_s", "", "魔拍进入",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                } else if ("S".equals(tag)) {

                } else if ("P".equals(tag)) {
                    OkayLogPrintManager.addEvent("e_o_m_p_m",
                            "e_c_h_p", "e_click", "e_letter_p_c", "OKAY来信tab",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                    OkayLogPrintManager.addEvent("e_o_m_p_m",
                            "e_c_h_p", "e_p_s", "", "OKAY来信页面进入",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                } else if ("MI".equals(tag)) {
                    OkayLogPrintManager.addEvent("e_me_p_m",
                            "e_p_m_h_p", "e_click", "e_mine_p_c", "我的tab",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                    OkayLogPrintManager.addEvent("e_me_p_m",
                            "e_p_m_h_p", "e_p_s", "", "我的页面进入",
                            "app", "" + getClass().getSimpleName().hashCode(),
                            OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                }

            }
        });
        // Tapping the tab that is already selected reloads data only for "S"; "M" does nothing.
        mBottomBar.setOnTabClickAgainListener(new SingleCallback<String>() {
            @Override
            public void callback(String key) {
                if ("M".equals(key)) {
                } else if ("S".equals(key)) {
                    aiServiceFragment.loadData();
                }
            }
        });

        // The observer is bound to this activity's lifecycle. The "S" red point shows whenever the
        // total unread count is non-zero, for example 3 shows it and 0 hides it.
        MessageCenterCache.INSTANCE.getTotalUnreadCountArchive().getObservable().observe(ParentTabActivity.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mBottomBar.updateRedPoint("S", integer != 0);
            }
        });
    }


    /**
     * Returns a new instance on every call; setFragmentList and the rebind path both use it.
     */
    private MagicMirrorMainFragment getMagicMirrorMixFragmentV3() {
        return new MagicMirrorMainFragment();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleanup after super.onDestroy: the timer is cancelled, the update request is cancelled,
        // the bus is unregistered, the handler's queue is cleared and the static update dialog
        // field is dropped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (updateNetUtil != null) {
            updateNetUtil.cancelRequest();
        }

        // 注销Bus
        AppBus.getInstance().unregister(this);
        // removeCallbacksAndMessages(null) removes every pending callback and message queued on
        // this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Clears the static UpdateNetUtil.uploadDia field when this activity is destroyed.
        if (UpdateNetUtil.uploadDia != null) {
            UpdateNetUtil.uploadDia = null;
        }
    }


    /**
     * Ignores the update type. Because the class is static, it holds no reference to the activity.
     */
    private static class UpdataApkCB implements UpdateNetUtil.UpdateApkCallBack {
        @Override
        public void isUpdateApk(int type) {

        }
    }


    private void getAdData() {
        AccountManager.getInstance().getAdData();
    }

    // region utils 更新小红点


    @Subscribe
    public void handleMindRed(MineTabRedEvent event) {
        // The "MI" red point shows when either the coupon flag or the class-record unread flag is
        // true; the event argument is never read, so null is accepted.
        boolean couponUnread = MessageUnreadStore.Coupon.INSTANCE.getCouponUnread();
        boolean classRecord = MessageUnreadStore.ClassRecord.INSTANCE.getClassRecordUnread();
        OkayBottomBar.setRedPoint("MI", couponUnread || classRecord);
    }

    // endregion

    @Subscribe
    public void setContent(BusEventMineData event) {
        // Type 6 calls updateMessageRedPoint(0), type 3 logs out and then reports the session
        // exception, type 10 rebuilds the "M" fragment; any other type is ignored.
        switch (event.type) {
            case 6:
                // 未读消息数
                updateMessageRedPoint(0);
                break;
            case 3:
                // 被其他人踢下线

                // 清除登录信息
                ParentLogoutManager.getInstance().handleLogout();
                DispenseActivityController.onHxUserException(new IkickedListener() {
                    @Override
                    public void kickedNotify() {

                    }
                });
                break;
            case 10: // 重新绑定了孩子
                newOMFragmentsOnReBindStudent(); // 重建OM页面
                break;
       }
    }

    // region apk更新
    private void upateApk() {
        // UpdateNetUtil is built only once, but every call to upateApk starts a new update check.
        if (updateNetUtil == null) {
            updateNetUtil = new UpdateNetUtil(this, false, new UpdataApkCB());
        }
        updateNetUtil.updateApk();
    }

    // endregion

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // This replaces the stored extra. A value of "P" selects that tab, and any other value
        // leaves the current tab as it is.
        messageType = intent.getStringExtra("message");
        // 接收到消息跳转到OKAY来信页面
        if ("P".equals(messageType)) {
            mBottomBar.selectTab("P");
        }
    }

    public void getMyfriend() {
        // When ecode is 0, the stored friend list is first set to null and then replaced only if
        // assistants is not empty, so an empty list leaves it null. A non-zero ecode, a null
        // response or a failure leaves it unchanged.
        AccountManager.getInstance().getMyfriend(new HttpCallListener() {
            @Override
            public void onSuccess(Object result) {
                OkayIMUserResponse okayIMUserResponse = (OkayIMUserResponse) result;
                if (okayIMUserResponse == null) {
                    return;
                }
                if (okayIMUserResponse.meta.ecode == 0) {
                    OkayUser.getInstance().setMyfriend(null);
                    if (okayIMUserResponse.data.assistants.size() > 0) {
                        for (int i = 0; i < okayIMUserResponse.data.assistants.size(); i++) {
                            //1 表示屏蔽 ;0表示不屏蔽
                            if (okayIMUserResponse.data.assistants.get(i).isShieldMsg == 1) {
                                okayIMUserResponse.data.assistants.get(i).permission |= 0x01;
                            } else {
                                okayIMUserResponse.data.assistants.get(i).permission &= 0xfe;
                            }
                            if (okayIMUserResponse.data.assistants.get(i).isShieldCircle == 1) {
                                okayIMUserResponse.data.assistants.get(i).permission |= 0x02;
                            } else {
                                okayIMUserResponse.data.assistants.get(i).permission &= 0xfd;
                            }
                        }

                        OkayUser.getInstance().setMyfriend(okayIMUserResponse.data.assistants);
                    }

                }
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }

    /**
     * Always returns "M", so every launch opens on that tab.
     */
    private String getDefaultSelectedTabKey() {
        return "M";
    }

    private void updateMessageRedPoint(int unreadCount) {

    }
}
