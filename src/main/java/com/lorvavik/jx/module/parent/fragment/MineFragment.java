/*
 * Drives a parent user's "mine" screen: it inflates one root view and reuses it, wires each list
 * entry to a navigation target, and keeps red dots and the child-VIP subtitle in step with shared
 * stores. Entries that need a bound child first open the relation page and store a pending code in
 * bindType. A BindChildEvent on AppBus then runs handleBindChildEvent, which opens the stored
 * target and clears the code. Entries that need a login store a request code in mType and open the
 * login screen. On each resume the cached child id is compared with the account's id, the VIP
 * subtitle is reset, and the VIP status is fetched. A response is dropped if the child changed
 * while it was in flight.
 */
package com.lorvavik.jx.module.parent.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.utils.UrlDomainUtil;
import com.lorvavik.jx.core.vedioplayer.NiceUtil;
import com.lorvavik.jx.core.widget.dialog.AgreementDialog;
import com.lorvavik.jx.libmiddle.AdDialogControl;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseTabActivity;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.common.widget.MineChildView;
import com.lorvavik.jx.libmiddle.common.widget.MineHeaderView;
import com.lorvavik.jx.libmiddle.common.widget.OkayMineBtn;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.libmiddle.config.MessageUnreadStore;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.datareport.DataReportGuideUtil;
import com.lorvavik.jx.libmiddle.eventdata.BindChildEvent;
import com.lorvavik.jx.libmiddle.eventdata.BusEventFriendData;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.eventdata.ClassApplyEvent;
import com.lorvavik.jx.libmiddle.eventdata.CouponEvent;
import com.lorvavik.jx.libmiddle.eventdata.MineTabRedEvent;
import com.lorvavik.jx.libmiddle.flutter.v2.FlutterPageRoute;
import com.lorvavik.jx.libmiddle.login.LoginController;
import com.lorvavik.jx.libmiddle.scan.v2.OpenScanUtil;
import com.lorvavik.jx.libmiddle.web.OkayWebUtil;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.common.entity.ChildCardBean;
import com.lorvavik.jx.module.parent.widget.ChildCardView;
import com.lorvavik.jx.observatory.ui.OKVoiceActivity;
import com.lorvavik.jx.ocr.view.OcrRecordActivity;
import com.lorvavik.ui.resouces.ui.ObservatoryScrollView;
import com.lorvavik.ui.resouces.ui.ScrollTitleFadeLayout;
import com.lorvavik.ui.resouces.ui.list.ListItem1;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yzx.util.permission.OkayPermission;
import yzx.util.permission.OkayPermissionResult;

/**
 * Implements RadioGroup.OnCheckedChangeListener only so that a checked change in a radio group
 * re-runs initLoginState and refreshes the header and child name.
 */
public class MineFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request codes that say which entry sent the user to the login screen. They are written into
     * mType before LoginController.goLoginActivity is called.
     */
    private static final int REQUEST_CODE_DEAFALUT = -1;
    private static final int REQUEST_CODE_STUDENT = 0;
    private static final int REQUEST_CODE_ASSITANT = 1;
    private static final int REQUEST_CODE_CS = 2;
    private static final int REQUEST_CODE_SCAN = 3;
    private static final int REQUEST_CODE_ORDERS = 4;
    private static final int REQUEST_CODE_SHOP = 7;
    private String TAG = MineFragment.class.getSimpleName();
    private Context mContext = null;
    private OnListFragmentInteractionListener mListener;
    /**
     * Holds the request code of the last entry that needed a login. It starts at
     * REQUEST_CODE_DEAFALUT (-1) until such an entry is tapped.
     */
    private int mType = REQUEST_CODE_DEAFALUT;
    private ObservatoryScrollView scMine;
    private MineHeaderView mineHeaderView;
    private MineChildView mineChildView;
    private OkayMineBtn mine_child;
    private ListItem1 mine_store, mine_coupon, mine_mysetting, mine_join_class, mine_childinfo,
            mine_study_report, mine_magic_clap_record, mine_child_vip;
    private TextView tvChildName;
    private View mRootView = null;
    private OkayTitleBar titleBar;
    private ChildCardView childCardView;
    /**
     * Pending destination after a child is bound: "1" archives, "2" VIP, "3" shop, "4" join class,
     * "5" magic record, and empty means nothing is pending. Click handlers and ChildCardView,
     * through BindTypeListener, write it. handleBindChildEvent reads it and then clears it.
     */
    private String bindType = "";
    private ScrollTitleFadeLayout fadeLayout;

    /**
     * Container that AdDialogControl.showMoveAd receives as the host for the "my" placement ad.
     */
    private FrameLayout mContiner;
    /**
     * 代表在绑定孩子状态变化时，比较当前孩子ID是否变更可以有效防止对UI无效刷新 ep.孩子ID变化，vip文字需刷新，但历史绑定孩子ID不应刷新UI
     */
    private String currentChildId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MineFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registration follows the view lifecycle: it happens on every onCreateView and is undone
        // in onDestroyView, so bus events only arrive while a view exists.
        AppBus.getInstance().register(this);//注册EventBus
        // The root view outlives onDestroyView and is reused. Android will not add a view that
        // still has a parent to a new container (addView throws IllegalStateException), so it is
        // first detached from its old parent.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // mContext is filled here or in onActivityCreated, whichever runs first. Later calls
            // keep the first value.
            if (mContext == null) {
                mContext = getActivity();
            }
            mRootView = inflater.inflate(R.layout.fragment_mine_market_new_parent, container, false);
            // init must run before initLoginState, because initLoginState writes to the views that
            // init looks up.
            init(mRootView);
            initLoginState();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppBus.getInstance().unregister(this);//取消
        AppBus.getInstance().unregister(new BindChildEvent());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mContext == null) {
            mContext = getActivity();
        }

        // The study-report guide and the ad are only considered when the tab activity's static
        // currentTab equals "MI".
        if ("MI" == OkayBaseTabActivity.currentTab) {
            handleReportGuideAndAdLevel();
        }
    }

    private void handleReportGuideAndAdLevel() {
        // When a guide bubble is due, it is shown first and the ad is shown only from its dismiss
        // callback, so the two never appear together. Otherwise the ad is shown at once. Both
        // paths use the "my" placement key.
        if (DataReportGuideUtil.Companion.getStudyReportGuideStatus()) {
            // 有引导气泡显示，首页气泡，优先展示引导气泡
            DataReportGuideUtil.Companion.showReprtGuide(new WeakReference<>(getActivity()), new DataReportGuideUtil.GuideWindowDismissListener() {
                @Override
                public void dismiss() {
                    AdDialogControl.INSTANCE.showMoveAd(mContext, mContiner, "my");
                }
            });
        } else {
            AdDialogControl.INSTANCE.showMoveAd(mContext, mContiner, "my");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the coupon dot picks up the unread flag that the coupon entry
        // clears before opening its web page.
        setCouponRed();
    }

    @Subscribe
    public void onEvent(ClassApplyEvent bean) {
        // After refreshing its own dot, the fragment posts MineTabRedEvent so that subscribers
        // such as the tab bar can recompute theirs.
        setMineOkayClassCodeRedPoint();
        AppBus.getInstance().post(new MineTabRedEvent());
    }

    @Subscribe
    public void onEvent(CouponEvent bean) {
        // Same pattern as ClassApplyEvent, but for the coupon dot.
        setCouponRed();
        AppBus.getInstance().post(new MineTabRedEvent());
    }

    /**
     * Looks up every view field and attaches all click listeners. Any method that reads these
     * fields (initLoginState, setCouponRed, resetChildUi, makeFadeTitle) depends on this having
     * run on the current root view.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void init(View rootView) {
        mContiner = rootView.findViewById(R.id.fl);
        fadeLayout = rootView.findViewById(R.id.fl_sc_fade);
        mineHeaderView = (MineHeaderView) rootView.findViewById(R.id.mine_headview);
        mineChildView = rootView.findViewById(R.id.mine_child_view);
        tvChildName = rootView.findViewById(R.id.tv_mine_child_name);
        titleBar = (OkayTitleBar) rootView.findViewById(R.id.layout_titlebar);
        titleBar.setLeftBtnVisible(View.GONE);
        childCardView = (ChildCardView) rootView.findViewById(R.id.child_card_view);
        mine_store = (ListItem1) rootView.findViewById(R.id.li_mine_store);
        mine_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops a tap that follows the previous one too closely, so one
                // tap cannot open two screens.
                if (CommonUtils.isFastDoubleClick()) return;

                // With no child bound, a dialog asks the user to link one. Only the right button
                // (ll_agree_two_right) opens the relation page and stores "3", so the shop opens
                // once BindChildEvent arrives. Any other button only dismisses the dialog and
                // leaves bindType unchanged.
                if (OkaySystem.getInstance().getIsUnBind()) {
                    //                    1	孩子档案
                    //                    2	孩子会员
                    //                    3	OK商城
                    //                    4	绑定班级码页面
                    //                    5	magic

                    AgreementDialog.createBackDialog(getActivity(), true,
                            "OK商城为您推送适合孩子的商品，请先关联孩子", "取消", "立即关联", "", 2, new AgreementDialog.CommonDialogCallback() {
                                @Override
                                public void onClick(View v, AgreementDialog agreementDialog) {
                                    agreementDialog.dismiss();
                                    if (v.getId() == R.id.ll_agree_two_right) {
                                        OkRouter.getInstance().build("/parents/consultrelationactivity").navigation(getActivity());
                                        bindType = "3";
                                    }
                                }
                            }
                    ).showBackDialog();


                } else {
                    // With a child bound, the shop still needs a login. A logged-out user is sent
                    // to login with REQUEST_CODE_SHOP recorded in mType.
                    if (OkayUser.getInstance().isLogin()) {
                        DispenseActivityUtil.goMail((Activity) mContext);
                        OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_click", "e_shop_p_c", "OK商城tab", "app", getClass().getSimpleName().hashCode() + "", OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                    } else {
                        mType = REQUEST_CODE_SHOP;
                        LoginController.goLoginActivity((Activity) mContext);
                    }
                }
            }
        });
        View scanIcon = rootView.findViewById(R.id.scanIcon);
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs a login and the CAMERA permission. When granted, the scan screen
                // opens; when refused, the camera notice is shown. Clearing bindType first stops
                // an earlier pending destination from opening on a later bind event.
                if (OkayUser.getInstance().isLogin()) {
                    FragmentActivity activity = getActivity();
                    // getActivity returns null once the fragment is detached, and the permission
                    // request needs a live activity.
                    if (activity == null) {
                        return;
                    }
                    bindType = "";
                    OkayPermission.INSTANCE.requestPermission(activity, Manifest.permission.CAMERA, new OkayPermissionResult() {
                        @Override
                        public void onGranted() {
                            DispenseActivityUtil.goScanActivity((Activity) mContext);
                            OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_click", "e_scan_p_c", "扫一扫tab", "app", getClass().getSimpleName().hashCode() + "", OkayUser.getInstance().getUserId(), Integer.parseInt("0"));

                        }

                        @Override
                        public void onRefused() {
                            OpenScanUtil.INSTANCE.showCameraPermissionDisableNotice(getActivity());
                        }
                    });


                } else {
                    mType = REQUEST_CODE_SCAN;
                    LoginController.goLoginActivity((Activity) mContext);
                }
            }

            ;

        });

        scMine = (ObservatoryScrollView) rootView.findViewById(R.id.sc_my_fragment);


        mine_mysetting = (ListItem1) rootView.findViewById(R.id.li_mine_setting);
        mine_mysetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;
                DispenseActivityUtil.goSettingActivity((Activity) mContext);
                OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_click", "e_setting_p_c", "设置tab", "app", getClass().getSimpleName().hashCode() + "", OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
            }
        });
        mine_child = (OkayMineBtn) rootView.findViewById(R.id.mine_mine_child);
        //意见反馈
        rootView.findViewById(R.id.li_mine_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;
                if (getActivity() == null) return;
                FlutterPageRoute.INSTANCE.launchFeedback(getActivity());

                OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_click", "e_f_p_m_p_c", "意见反馈tab", "app", getClass().getSimpleName().hashCode() + "", OkayUser.getInstance().getUserId(), Integer.parseInt("0"));

            }
        });

        //孩子档案
        mine_childinfo = (ListItem1) rootView.findViewById(R.id.li_mine_childinfo);
        mine_childinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;

                // Unlike the shop and magic entries, child archives goes straight to the relation
                // page without a dialog and stores "1".
                if (OkaySystem.getInstance().getIsUnBind()) {
                    OkRouter.getInstance().build("/parents/consultrelationactivity").navigation(getActivity());
                    bindType = "1";
                } else {
                    OkRouter.getInstance().build("/parents/mine/childindroduceactivity").navigation(mContext);
                    OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_click", "e_ch_info_p_c", "孩子档案tab", "app", getClass().getSimpleName().hashCode() + "", OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                }

            }
        });
        //孩子会员
        mine_child_vip = (ListItem1) rootView.findViewById(R.id.li_mine_child_vip);
        mine_child_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;
                // With no child bound, the user goes to the relation page with "2" pending. With a
                // child bound, the VIP details web page opens. scanForActivity resolves an
                // Activity from mContext for the web opener.
                if (OkaySystem.getInstance().getIsUnBind()) {
                    OkRouter.getInstance().build("/parents/consultrelationactivity").navigation(getActivity());
                    bindType = "2";
                } else {
                    OkayWebUtil.openWebActivity(NiceUtil.scanForActivity(mContext), Urls.getOkayVIPDetails(), "", null, true);
                    OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_click", "e_ch_vip_p_c", "孩子会员tab", "app", getClass().getSimpleName().hashCode() + "", OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                }
            }
        });
        //优惠券
        mine_coupon = (ListItem1) rootView.findViewById(R.id.li_mine_coupon);
        mine_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;
                // Clears bindType, opens the coupon web page, and then clears the coupon unread
                // flag, so the dot disappears on the next onStart.
                bindType = "";
                OkayWebUtil.openWebActivity(NiceUtil.scanForActivity(mContext), Urls.getOkayCoupon(), "", null, true);
                MessageUnreadStore.Coupon.INSTANCE.clearCouponUnread();
            }
        });
        //加入班级
        mine_join_class = rootView.findViewById(R.id.li_mine_join_class);
        mine_join_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;
                // Clears bindType so no older pending destination can open after this navigation.
                bindType = "";
                OkRouter.getInstance().build("/parents/classcodejoinclass").navigation(getActivity());
            }
        });

        //OK之声
        View iv_mine_voice = rootView.findViewById(R.id.li_mine_voice);
        iv_mine_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;
                OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_click", "e_gxt_p_c", "OK之声tab", "app", getClass().getSimpleName().hashCode() + "", OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
                // Any exception from starting OKVoiceActivity is caught and dropped, so a failed
                // launch leaves the screen unchanged.
                try {
                    startActivity(new Intent(getActivity(), OKVoiceActivity.class));
                } catch (Exception e) {
                }
            }
        });


        //学情报告
        mine_study_report = (ListItem1) rootView.findViewById(R.id.li_mine_study_report);
        mine_study_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;
                // The study report opens with no bind or login check.
                FlutterPageRoute.INSTANCE.launchChildStudyReport(getActivity());
            }
        });

        //魔拍记录
        mine_magic_clap_record = (ListItem1) rootView.findViewById(R.id.li_mine_magic_clap_record);
        mine_magic_clap_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) return;

                // Same dialog flow as the shop entry, with "5" stored, so gotoMagicClapRecord runs
                // after binding.
                if (OkaySystem.getInstance().getIsUnBind()) {
                    AgreementDialog.createBackDialog(getActivity(), true,
                            "魔拍帮您诊断孩子不会的知识点，请先关联您的孩子", "取消", "立即关联", "", 2, new AgreementDialog.CommonDialogCallback() {
                                @Override
                                public void onClick(View v, AgreementDialog agreementDialog) {
                                    agreementDialog.dismiss();
                                    if (v.getId() == R.id.ll_agree_two_right) {
                                        OkRouter.getInstance().build("/parents/consultrelationactivity").navigation(getActivity());
                                        bindType = "5";
                                    }
                                }
                            }
                    ).showBackDialog();
                } else {
                    gotoMagicClapRecord();
                }
            }

        });

        // Called last, because it needs fadeLayout, which is assigned at the top of init.
        makeFadeTitle();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 如果绑定孩子ID变化后，需要更新用户VIP状态信息 ep.由未绑定变更为绑定
        if (isChangedChildIfChangedUpdateMemberValue()) {
            resetChildUi();
        }
        // Called on every resume, not only on a change, so the subtitle follows server-side
        // changes. An empty child id makes the fetch return at once.
        fetchChildVipOpenedStatus(OkayUser.getInstance().getChildId());
        initLoginState();
        // Runs on every resume, next to initLoginState, which refreshes the header and child name
        // after the user returns from other screens.
        AppBus.getInstance().register(new BindChildEvent());
    }


    /**
     * When logged in, it refreshes the header, the first child's name, the card view and the
     * class-code dot. When logged out, it only broadcasts a logout event (MSG_LOGIN_OUT with null
     * data and -1), and the views keep their previous content.
     */
    private void initLoginState() {
        if (OkayUser.getInstance().isLogin()) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 10);
            UserInfo userInfo = OkayUser.getInstance().getUserInfo();
            if (userInfo == null) return; //防止账户与UI信息未同步导致空指针
            mineHeaderView.updateView(mContext);
            List<UserInfo.ChildInfosEntity> childList = userInfo.childinfos;
            // Only the first child in the list is shown. An empty or null list leaves both name
            // views unchanged. Appending "" turns a null name into the text "null".
            if (childList != null && childList.size() > 0) {
                mine_child.setLeftText(userInfo.childinfos.get(0).name + "");
                tvChildName.setText(userInfo.childinfos.get(0).name + "");
            }
            showChildCarView();

            setMineOkayClassCodeRedPoint();

        } else {
            // 未登录
            //通知各界面刷新
            AppBus.getInstance().post(new BusEventFriendData(BusEventFriendData.MSG_LOGIN_OUT, null, -1));

        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mListener is cleared so that no reference to the old host outlives the attachment.
        mListener = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        initLoginState();
    }


    /**
     * When logged in, it builds a map with the title, an empty share_title and the url. A
     * JSON-encoded OkayReqJsonWebObject is added under "data" only when isSelectDomainName accepts
     * the url. The map is wrapped in a SerializableMap under "MAP" and routed to
     * /libmiddle/webactivity. When logged out, the caller's type goes into mType and the login
     * screen opens.
     */
    public void jumpWebActivity(String url, int type, String title) {
        if (OkayUser.getInstance().isLogin()) {
            SerializableMap serializabColleMap = new SerializableMap();
            Map<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("share_title", "");
            if (UrlDomainUtil.isSelectDomainName(url)) {
                map.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
            }
            map.put("url", url);
            serializabColleMap.setMap(map);
            Bundle bundle = new Bundle();
            bundle.putSerializable("MAP", serializabColleMap);
            OkRouter.getInstance().build("/libmiddle/webactivity").with(bundle).navigation((Activity) mContext);
        } else {
            mType = type;
            LoginController.goLoginActivity((Activity) mContext);
        }
    }

    @Subscribe
    public void setContent(BusEventMineData bean) {
        // Only messages of type 10 are handled. They update the OkayMineBtn label, while
        // tvChildName keeps its text until initLoginState runs again.
        if (bean.type == 10) {
            UserInfo userInfo = OkayUser.getInstance().getUserInfo();
            if (userInfo == null) return;
            List<UserInfo.ChildInfosEntity> childList = userInfo.childinfos;
            if (childList != null && childList.size() > 0) {
                mine_child.setLeftText(userInfo.childinfos.get(0).name + "");
            }
        }
    }


    /**
     * Mirrors the class-record unread flag onto the join-class entry. mine_join_class must already
     * be set, so this method needs init to have run.
     */
    public void setMineOkayClassCodeRedPoint() {
        // 判断 绑班tab  是否 显示 红点
        if (MessageUnreadStore.ClassRecord.INSTANCE.getClassRecordUnread()) {
            mine_join_class.setRedShow(true);
        } else {
            mine_join_class.setRedShow(false);
        }
    }

    /**
     * Sets the host window's alpha, where 1.0 is opaque and 0.0 is fully transparent. It needs an
     * attached activity, because getActivity is dereferenced directly.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Lets ChildCardView write the pending bind code back into this fragment's bindType.
     */
    public interface BindTypeListener {
        void setbindType(String type);
    }

    /**
     * 首页卡片数据
     */
    public List<ChildCardBean> getChildCardData() {
        // Always returns two cards in a fixed order, archives then VIP. iconUrl holds a drawable
        // resource id rather than a URL.
        List<ChildCardBean> cardlist = new ArrayList<>();
        ChildCardBean childArchives = new ChildCardBean();
        childArchives.iconUrl = R.drawable.p_mine_child_archives;
        childArchives.textIndro = "孩子档案";
        ChildCardBean childVip = new ChildCardBean();
        childVip.iconUrl = R.drawable.p_mine_child_shop_vip;
        childVip.textIndro = "孩子会员";
        cardlist.add(childArchives);
        cardlist.add(childVip);
        return cardlist;
    }

    public void showChildCarView() {
        // A new card list and listener are passed on each call, so the card view is rebuilt from
        // scratch every time initLoginState runs.
        childCardView.updateCardView(mContext, getChildCardData(), new BindTypeListener() {
            @Override
            public void setbindType(String type) {
                bindType = type;
            }
        });
    }

    @Subscribe
    public void handleBindChildEvent(BindChildEvent bindChildEvent) {
        // 1 孩子档案
        // 2 孩子会员
        // 3 OK商城
        // 4 绑定班级码页面
        // 5 magic
        if ("1".equals(bindType)) {
            // Each code reopens the same target that its click handler would have opened after
            // binding. An empty or unknown code opens nothing.
            OkRouter.getInstance().build("/parents/mine/childindroduceactivity").navigation(mContext);
        } else if ("2".equals(bindType)) {
            OkayWebUtil.openWebActivity(NiceUtil.scanForActivity(mContext), Urls.getOkayVIPDetails(), "", null, true);
        } else if ("3".equals(bindType)) {
            DispenseActivityUtil.goMail((Activity) mContext);
        } else if ("4".equals(bindType)) {
            OkRouter.getInstance().build("/parents/classcodejoinclass").navigation(getActivity());
        } else if ("5".equals(bindType)) {
            gotoMagicClapRecord();
        }
        // The code is cleared whatever it was, so a second BindChildEvent does nothing until
        // another entry stores a new code.
        bindType = "";
    }

    /**
     * 创建渐变的标题
     */
    public void makeFadeTitle() {
        // fadeLayout is null if the layout lacks fl_sc_fade. The guard also keeps this method from
        // being called before init.
        if (fadeLayout == null) {
            return;
        }



        // A 1 dp threshold, converted to pixels for the screen density, is passed as the scroll
        // distance at which the title shows.
        int titleStartHeightInPx = SizeComomUtils.Dp2Px(getActivity(), 1);
        fadeLayout.getUiInfo().setDistanceToShowTitle(titleStartHeightInPx);
        fadeLayout.getTitleLayout().getUiInfo().setShowLine(true);
        fadeLayout.getTitleLayout().getUiInfo().setTitle(getActivity().getResources().getString(R.string.mine));
        fadeLayout.getTitleLayout().notifyUIChanged();
        // An empty listener still makes the title layout clickable, so taps on it are consumed
        // there and do nothing.
        fadeLayout.getTitleLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //这个参数代表你当前fragment的状态是否隐藏，true是隐藏，false是显示
        if (hidden) {
            // Only hiding logs the leave event. Becoming visible logs nothing here.
            OkayLogPrintManager.addEvent("e_me_p_m", "e_p_m_h_p", "e_p_e", "", "我的页面离开", "app", MineFragment.class.getSimpleName().hashCode() + "", OkayUser.getInstance().getUserId(), Integer.parseInt("0"));
        }
    }

    /**
     * Mirrors the coupon unread flag onto the coupon entry. It is called from onStart and from
     * CouponEvent, both of which need init to have run.
     */
    public void setCouponRed() {
        if (MessageUnreadStore.Coupon.INSTANCE.getCouponUnread()) {
            mine_coupon.setRedShow(true);
        } else {
            mine_coupon.setRedShow(false);
        }
    }

    /**
     * Lets an outside caller drop any pending destination before the next BindChildEvent arrives.
     */
    public void resetBindType() {
        bindType = "";
    }

    private void gotoMagicClapRecord() {
        OcrRecordActivity.Companion.launcherActivity(getActivity());
    }

    /**
     * Returns true and caches the new id when the account's child id differs from currentChildId.
     * For example, cached null and current "" gives true; cached "" and current "42" gives true;
     * cached "42" and current "42" gives false. The account id must not be null, since equals is
     * called on it.
     */
    private boolean  isChangedChildIfChangedUpdateMemberValue() {
        String newestChildId = OkayUser.getInstance().getChildId();
        if (newestChildId.equals(currentChildId)) {
            return false;
        }
        currentChildId = newestChildId;
        return true;
    }

    /**
     * Sets a provisional subtitle until the fetch answers. With no child, it shows the same "未开通"
     * text that updateVipOpenedStatus uses for a closed VIP. With a child, the subtitle is blank.
     */
    private void resetChildUi() {
        if (TextUtils.isEmpty(OkayUser.getInstance().getChildId())) {
            mine_child_vip.updateUI(listItem1ViewModel -> {
                listItem1ViewModel.setSubTitle("未开通");
                return null;
            });
        } else {
            mine_child_vip.updateUI(listItem1ViewModel -> {
                listItem1ViewModel.setSubTitle("");
                return null;
            });
        }
    }

    /**
     * 用户VIP开通状态获取请求通道，入参是请求发送时的孩子ID，用于与请求返回后的外部UserManager持有的孩子ID对比，
     * 如果不一致则放弃后续处理 这样处理可以避免出现内部中间状态即时通信与外部异步调用刷新UI造成的状态一致性问题
     *
     * @param localChildIdFlag 请求发起时本地孩子ID
     */
    private void fetchChildVipOpenedStatus(@NonNull String localChildIdFlag) {
        // With no child there is nothing to ask about, so no request is sent and the subtitle
        // keeps the value resetChildUi set.
        if (TextUtils.isEmpty(localChildIdFlag)) {
            return;
        }
        AccountManager.getInstance().fetchVipOpenedStatus(new HttpCallListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if (!localChildIdFlag.equals(OkayUser.getInstance().getChildId())) {
                    return;
                }
                // The server code maps as follows: 1 means opened and shows a blank subtitle, -1
                // is ignored, and any other value, such as 0, is treated as not opened.
                if (data == -1) {
                    // 无法判定状态，不重试
                    return;
                }
                boolean opened = data == 1;
                updateVipOpenedStatus(opened);
            }

            @Override
            public void onFailure(Integer value) {
                // 请求失败不重试
            }
        });
    }

    private void updateVipOpenedStatus(boolean opened) {
        // The callback can arrive after the fragment has left its activity, so the view update is
        // skipped in that case.
        if (isDetached() || getActivity() == null) {
            return;
        }
        String subTitle = opened ? "" : "未开通";
        mine_child_vip.updateUI(listItem1ViewModel -> {
            listItem1ViewModel.setSubTitle(subTitle);
            return null;
        });
    }


    /**
     * Declares the callback type held in mListener. This fragment only ever sets mListener to null
     * in onDetach.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction();
    }
}
