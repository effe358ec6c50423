/*
 * Serves as the student's main screen, with five bottom-bar tabs tagged O, M, D, ME and MI, and
 * opens on D. onCreate registers on AppBus, builds the fragments and bar, and sets up the IM
 * scenes. It also shows the guide dialog, starts an update check and schedules a refresh of the
 * red dots. Bus events, tab changes and new intents later switch tabs, refresh fragments or set
 * red dots. The back key goes through a chain of handlers before a double-press exit.
 */
package com.lorvavik.jx.module.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.core.widget.dialog.AgreementDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseTabActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.flutter.boost.BoostFlutterRoute;
import com.lorvavik.jx.libmiddle.fragments.mirror.MagicMirrorFragment;
import com.lorvavik.jx.libmiddle.fragments.observatory.ObservatoryFragment;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.fragments.widget.BottomSheetDialog;
import com.lorvavik.jx.libmiddle.fragments.widget.OkayBottomBarOffer;
import com.lorvavik.jx.libmiddle.interlistener.IkickedListener;
import com.lorvavik.jx.libmiddle.message.IMClientUtil;
import com.lorvavik.jx.libmiddle.message.listener.IMHandlerListener;
import com.lorvavik.jx.libmiddle.update.UpdateNetUtil;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.fragment.MineFragment;
import com.lorvavik.jx.module.student.fragment.StudentMessageFragment;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningStudy.DeepLearningMsgFragment;
import com.lorvavik.jx.module.student.fragment.deeplearning.view.DeepLearningFragment;
import com.lorvavik.jx.module.student.fragment.listener.DeepLearningIMListener;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 学生Activity
 */
@Router(path = "/student/tab/studenttabactivity")
public class StudentTabActivity extends OkayBaseTabActivity implements OkayBottomBarOffer {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * True only during the 2000 ms after a first unhandled back press. A second press in that
     * window exits.
     */
    private boolean canBackPress = false;
    /**
     * Set by AddMirrorEvent and used up the next time tab D is selected, so the deep-learning page
     * refreshes once instead of on every event.
     */
    public boolean isDeepRefresh = false;

    /**
     * Being static, it is shared by all instances in the process, so the empty Flutter route is
     * launched only on the first onResume after the process starts.
     */
    private static boolean flutterLoadfirst = true;

    private ObservatoryFragment mObservatoryFragment;
    private MagicMirrorFragment mMagicMirroFragment;
    private DeepLearningFragment mDeepLearningFragment;
    private StudentMessageFragment studentMessageFragment;
    private MineFragment mMineFragment;
    private UpdateNetUtil updateNetUtil = null;
    private boolean isUpdate = false;

    private int[] tags = new int[]{0, 1, 2, 3, 4};
    private int mType = -1;
    private int IM_UNREAD = 1234;

    public static Dialog dialog;

    private String messageType;

    private boolean isMsgRefresh;

    /**
     * Tags whose pages always show the top IM bar. D is decided by its pager page, and ME is not
     * in this list.
     */
    private static final List<String> shouldShowBarTags = Arrays.asList("O", "M", "MI");

    public static int a = 0;

    private MyHandler handler;

    /**
     * Points at the most recently created instance. Being weak, it does not keep a finished
     * activity from being collected.
     */
    public static WeakReference<StudentTabActivity> sRef;

    /**
     * A static nested class holds no reference to the outer activity, so only the WeakReference
     * links it to the screen. onDestroy clears its queue.
     */
    private static class MyHandler extends Handler {

        WeakReference<StudentTabActivity> mActivity;

        MyHandler(StudentTabActivity mActivity) {
            this.mActivity = new WeakReference<StudentTabActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    @Override
    protected void makeStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21 (LOLLIPOP), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_style_light));
        }
    }

    private static class UpdataApkCB implements UpdateNetUtil.UpdateApkCallBack {
        @Override
        public void isUpdateApk(int callType) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sRef = new WeakReference<>(StudentTabActivity.this);

        // Registering lets the @Subscribe methods below receive bus events. The matching
        // unregister is in onDestroy.
        AppBus.getInstance().register(this);

        handler = new MyHandler(this);

        // setFragmentList must run before initUi, because initUi selects tab "D", which needs the
        // bar already filled with fragments and tags.
        setFragmentList();
        initUi();
        iniListener();

        IMClientUtil.createIMScene();
        IMClientUtil.createDeepLearningScene(DeepLearningIMListener.getInstance());

        IMHandlerListener.getInstance().setTabActivityInstance(this);

        isUpdate = true;

        showGuideWindow();

        upateApk();

        if (OkaySystem.getInstance().getIsFirst()) {
            OkaySystem.getInstance().setIsFirst(false);
        }
        updateMessageRedPoint();
    }

    @Override
    protected void onStart() {
        super.onStart();
        OMHelper.checkIsVIP(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, since another screen may have changed the IM bar
        // visibility while this one was hidden.
        checkBottomBarVisibilityState();
        AppManager.getAppManager().getActivityStack();
        if (flutterLoadfirst) {
            flutterLoadfirst = false;
            BoostFlutterRoute.INSTANCE.launchEmpty();
        }
    }

    /**
     * 根据当前的底部tab决定是否显示顶部的IM消息
     * <p>
     * 观象台、魔镜、我的直接显示；深度学习只在第一页时显示
     */
    private void checkBottomBarVisibilityState() {
        // Example: tag "O" shows the IM bar. Tag "D" shows it only when the pager is on item 0.
        // Tag "ME" or another D page makes no call, so the current visibility is left alone.
        if (mBottomBar != null && mBottomBar.getCurrentShowingTag() != null) {
            String current = mBottomBar.getCurrentShowingTag();
            if (shouldShowBarTags.contains(current)) {
                DeepLearningIMListener.getInstance().controlTopBottomVisibility(true);
            } else if ("D".equals(current)) {
                if (mDeepLearningFragment != null && mDeepLearningFragment.getViewPager() != null &&
                        (mDeepLearningFragment.getViewPager().getCurrentItem() == 0)) {
                    DeepLearningIMListener.getInstance().controlTopBottomVisibility(true);
                }
            }

        }
    }

    private void iniListener() {
    }

    private void initUi() {
        messageType = getIntent().getStringExtra("message");
        // One-shot layout listener: it removes itself on the first callback and stores the bar's
        // measured height in tabHeight.
        ViewTreeObserver vto = mBottomBar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);//这里需要移除，不然会执行多次
                tabHeight = mBottomBar.getHeight();
            }
        });

        mBottomBar.setOnItemChangedListener(new OkayBottomBar.OnItemChangedListener() {
            @Override
            public void onItemChanged(String tag) {
                showDetail(tag);
                if ("D".equals(tag)) {
                    // Refreshes the deep-learning fragment only when an AddMirrorEvent arrived
                    // since the last refresh, then clears the flag.
                    if (isDeepRefresh) {
                        mDeepLearningFragment.updateFragment();
                        isDeepRefresh = false;
                    }
                }
            }
        });
        mBottomBar.selectTab("D");
    }

    /**
     * The five lists are matched by index. For example, index 2 pairs DeepLearningFragment,
     * "深度学习", the deep-learning normal/selected drawables and tag "D". Reordering one list without
     * the others would mismatch the tabs.
     */
    public void setFragmentList() {
        fragments = new ArrayList<>();
        fragments.add(new ObservatoryFragment());//观象台
        fragments.add(mMagicMirroFragment = new MagicMirrorFragment());
        mDeepLearningFragment = new DeepLearningFragment();
        fragments.add(mDeepLearningFragment);
        studentMessageFragment = new StudentMessageFragment();
        fragments.add(studentMessageFragment);
        fragments.add(mMineFragment = new MineFragment());//我的
        ArrayList<String> tabTexts = new ArrayList<>();
        tabTexts.add("观象台");
        tabTexts.add("魔镜");
        tabTexts.add("深度学习");
        tabTexts.add("消息");
        tabTexts.add("我的");
        ArrayList<String> tabTags = new ArrayList<>();
        tabTags.add("O");
        tabTags.add("M");
        tabTags.add("D");
        tabTags.add("ME");
        tabTags.add("MI");
        int[][] imageIds = new int[][]{
                {R.drawable.tabbar_observatory_normal, R.drawable.tabbar_observatory_selected},
                {R.drawable.tabbar_magic_normal, R.drawable.tabbar_magic_selected},
                {R.drawable.tabbar_deeplearning_normal, R.drawable.tabbar_deeplearning_selected},
                {R.drawable.tabbar_messages_normal, R.drawable.tabbar_messages_selected},
                {R.drawable.tabbar_mine_normal, R.drawable.tabbar_mine_selected}
        };
        mBottomBar.updateBottomBarLayout(this, fragments, tabTexts, imageIds, tabTags);
        // 当连续点击魔镜的时候，刷新魔镜数据
        mBottomBar.setOnTabClickAgainListener(new SingleCallback<String>() {
            @Override
            public void callback(String t) {
                if ("M".equals(t)) {
                    if (mMagicMirroFragment != null) {
                        mMagicMirroFragment.reLoad();
                    }
                }
            }
        });
    }

    private void updateMessageRedPoint(int num) {
        // Only the ME dot is affected. Bus event type 6 calls this with 0, which clears it.
        OkayBottomBar.setRedPoint("ME", num > 0);
    }

    /**
     * 升级检查功能
     */
    private void upateApk() {
        if (updateNetUtil == null) {
            updateNetUtil = new UpdateNetUtil(this, false, new UpdataApkCB());
        }
        updateNetUtil.updateApk();
    }

    /**
     * 更新消息的红点
     */
    private void updateMessageRedPoint() {
        // Posted 500 ms later on the decor view. It is skipped if the activity is finishing by
        // then. The ME dot follows the IM unread count, and the D dot follows the deep-learning
        // unread count.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                int imUnread = IMHandlerListener.getInstance().getCurrentUnreadCount();
                OkayBottomBar.setRedPoint("ME", imUnread > 0);
                OkayBottomBar.setRedPoint("D", DeepLearningIMListener.getInstance().getCurrentUnreadCount() > 0);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        //判断 视频是否播放全屏
        if (NiceVideoPlayerManager.instance().onBackPressd()) {
            return;
        }

        //判断底部BottomSheet是否打开
        if (BottomSheetDialog.onBackPressed(this)) {
            return;
        }

        if (DeepLearningMsgFragment.onBackPressed()) return;

        if (studentMessageFragment != null && studentMessageFragment.onBackPressed()) {
            return;
        }

        // Example: a press at 0 s shows the toast, and a press at 1.5 s closes all activities. A
        // press at 2.5 s instead shows the toast again, because the flag was reset at 2 s.
        if (!canBackPress) {
            //提示用户 再次点击返回键退出应用
            canBackPress = true;
            ToastUtils.show(this, "再次点击退出应用");
            //2秒后将 canBackPress 的值重置为 false
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canBackPress = false;
                }
            }, 2000);
        } else {
            AppManager.getAppManager().popAllActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the update request started by upateApk if it is still running after the screen
        // is destroyed.
        if (updateNetUtil != null) {
            updateNetUtil.cancelRequest();
        }
        AppBus.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe
    public void setContent(BusEventMineData data) {
        // Only types 2, 3 and 6 are acted on. Type 2 calls the mine fragment after 5000 ms on the
        // java.util.Timer background thread. Type 3 passes kicked-user handling to
        // DispenseActivityController. Type 6 clears the ME dot.
        switch (data.type) {
            case 2:
                //timer 5秒后执行task
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mMineFragment.getMyfriendScan();
                    }
                }, 5000);
                break;
            case 3:
                DispenseActivityController.onHxUserException(new IkickedListener() {
                    @Override
                    public void kickedNotify() {

                    }
                });
                break;
            case 6:
                //更新消息红点
                updateMessageRedPoint(0);
                break;
        }
    }

    @Subscribe
    public void setContent(OMHelper.AddMirrorEvent addMirrorEvent) {
        // Only the flag is set here. The actual refresh waits until tab D is selected in
        // onItemChanged.
        isDeepRefresh = true;
    }

    @Override
    public OkayBottomBar offerBottomBar() {
        // Gives fragments that implement the OkayBottomBarOffer contract access to this screen's
        // bottom bar.
        return mBottomBar;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The message extra is stored in every case, but only "D" switches the tab. Other values
        // leave the current tab selected.
        messageType = intent.getStringExtra("message");
        if ("D".equals(messageType))
            mBottomBar.selectTab("D");
    }

    /* 显示指引弹框 */
    public void showGuideWindow() {
        // Shown on every onCreate. The callback dismisses the dialog only when the clicked view is
        // ll_agree_one_center.
        String content = getResources().getString(R.string.student_show_guide);
        AgreementDialog.create(
                StudentTabActivity.this,
                false,
                false,
                "",
                content,
                "我知道了",
                "0",
                4,
                new AgreementDialog.CommonDialogCallback() {
                    @Override
                    public void onClick(View v, AgreementDialog dialog) {
                        if (v.getId() == com.lorvavik.jx.libmiddle.R.id.ll_agree_one_center) {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

}
