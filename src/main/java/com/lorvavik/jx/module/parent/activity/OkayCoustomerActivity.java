/*
 * Shows a customer-service screen with three list rows: online assistant chat, a phone call, and
 * feedback. onCreate builds the title bar and rows, requests the user's assistant list, and
 * registers on the app event bus. The request callback caches the assistants, with permission bits
 * derived from their shield flags, and then calls updateView. updateView shows the online row only
 * when a cached online assistant exists; otherwise it marks all conversations read. The row's red
 * dot is refreshed on resume and on bus events of type 11. The launcher badge count is reapplied
 * one second after the chat opens or after conversations are marked read.
 */
package com.lorvavik.jx.module.parent.activity;

import android.os.Bundle;
import android.view.View;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.DemoHelper;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil;
import com.lorvavik.jx.libmiddle.controller.JumpActivityController;
import com.lorvavik.jx.libmiddle.eventdata.BusEventFriendData;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.flutter.v2.FlutterPageRoute;
import com.lorvavik.jx.libmiddle.launchcount.ShortcutBadgerUtils;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.list.ListItem1;
import com.squareup.otto.Subscribe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.leolin.shortcutbadger.ShortcutBadger;

@Router(path = "/parents/mine/okaycoustomeractivity")
public class OkayCoustomerActivity extends OkayBaseActivity implements GetActivityInterface {

    /**
     * Assigned in initView; updateView and setOkayCustomerRedPoint dereference them, so they must
     * not run before initView.
     */
    private ListItem1 onlineCoustomer, kefuTelephone, feedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_okay_coustomer);
        initTitleLayout();
        // initView runs before initData so the rows exist by the time the request callback calls
        // updateView.
        initView();
        initData();
        // Registration makes setContent receive BusEventMineData posts; onDestroy undoes it.
        AppBus.getInstance().register(OkayCoustomerActivity.this);
    }

    private void initData() {
        AccountManager.getInstance().getMyfriend(new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayIMUserResponse mResponse = (OkayIMUserResponse) o;
                // A null response returns without changing anything, so the rows keep their layout
                // defaults.
                if (mResponse == null) {
                    return;
                }
                // A nonzero ecode is handled like a failed request and hides the online row.
                if (mResponse.meta.ecode != 0) {
                    updateView(false);
                } else {
                    // Clearing the cache first means an empty assistant list leaves it null rather
                    // than holding the previous list.
                    OkayUser.getInstance().setMyfriend(null);
                    if (mResponse.data.assistants.size() > 0) {
                        for (int i = 0; i < mResponse.data.assistants.size(); i++) {
                            // Bit 0 of permission mirrors isShieldMsg and bit 1 mirrors
                            // isShieldCircle; the 0xfe and 0xfd masks also zero every bit above
                            // bit 7. For example, permission 5 with isShieldMsg 0 and
                            // isShieldCircle 1 becomes 5 & 0xfe = 4, then 4 | 2 = 6.
                            if (mResponse.data.assistants.get(i).isShieldMsg == 1) {
                                mResponse.data.assistants.get(i).permission |= 1;
                            } else {
                                mResponse.data.assistants.get(i).permission &= 0xfe;
                            }
                            if (mResponse.data.assistants.get(i).isShieldCircle == 1) {
                                mResponse.data.assistants.get(i).permission |= 2;
                            } else {
                                mResponse.data.assistants.get(i).permission &= 0xfd;
                            }
                        }
                        OkayUser.getInstance().setMyfriend(mResponse.data.assistants);
                        // true is passed only when OkayUser reports an online assistant from the
                        // cache just stored; updateView relies on that to read the friend without
                        // a null check.
                        updateView(OkayUser.getInstance().getOnlineKefuFriend() != null);
                    } else {
                        updateView(false);
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                // A failed request hides the online row and still shows the phone and feedback
                // rows.
                updateView(false);
            }
        });
    }

    private void initView() {
        onlineCoustomer = (ListItem1) findViewById(R.id.online_coustomer);
        onlineCoustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat, posts a friend event, and after 1000 ms reapplies the launcher
                // badge count from ShortcutBadgerUtils's launch number.
                JumpActivityController.getInstance().goToCustomerActivity(OkayCoustomerActivity.this);
                AppBus.getInstance().post(new BusEventFriendData(2, "", -1));
                HandlerUtil.getInstance(OkayCoustomerActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShortcutBadger.applyCount(ParentApplicationLogic.getInstance().getApplication(), ShortcutBadgerUtils.getInstance().getLaunchNumber());
                    }
                }, 1000);
            }
        });
        kefuTelephone = (ListItem1) findViewById(R.id.kefu_telephone);
        kefuTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials, then logs a click event; the tag argument is the class simple-name hash,
                // the same value getTag returns.
                AppUtil.callPhone(OkayCoustomerActivity.this, "tel:4000000000");
                //打点
                OkayLogPrintManager.addEvent("e_okay_sv_p_m","e_okay_sv_p_p","e_click","e_t_p_m_p_c",
                        "电话咨询tab", "app", "" + getClass().getSimpleName().hashCode(), OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
            }
        });
        feedback = (ListItem1) findViewById(R.id.feedback);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打点
                FlutterPageRoute.INSTANCE.launchFeedback(OkayCoustomerActivity.this);
                // Same event shape as the phone click, differing only in the event id and
                // description.
                OkayLogPrintManager.addEvent("e_okay_sv_p_m","e_okay_sv_p_p","e_click","e_f_p_m_p_c",
                        "意见反馈tab","app","" + getClass().getSimpleName().hashCode(),OkayUser.getInstance().getUserId(),
                        Integer.parseInt("0"));
            }
        });
    }


    // 初始化头部
    private void initTitleLayout() {
        CommonTitleLayout titleLayout = findViewById(R.id.titleLayout);
        // Settings go into the title's UI info and are applied by notifyUIChanged at the end of
        // this method.
        titleLayout.getUiInfo().setTitle(getResources().getString(R.string.okay_coustomer));
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Calls the superclass back handling directly; Function0 must return a Unit, so
                // null is returned.
                OkayCoustomerActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(OkayCoustomerActivity.this);
    }

    /**
     * The red dot follows ShortcutBadgerUtils.isHaveConsultMessage. It is called from onResume and
     * on bus events of type 11, so it refreshes without reloading the assistant list.
     */
    public void setOkayCustomerRedPoint() {
        if (ShortcutBadgerUtils.getInstance().isHaveConsultMessage()) {
            onlineCoustomer.setRedShow(true);
        } else {
            onlineCoustomer.setRedShow(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setOkayCustomerRedPoint();
    }

    /**
     * 更新OKAY客服状态
     */
    public void updateView(boolean hasMineOKayCustomer) {
        // true assumes OkayUser holds an online assistant friend; kefuFriend is dereferenced
        // without a check.
        if (hasMineOKayCustomer) {
            onlineCoustomer.setVisibility(View.VISIBLE);
            OkayIMUserResponse.DataBean.FriendsBean kefuFriend = OkayUser.getInstance().getOnlineKefuFriend();
            ListItem1.UIInfo uiInfo = new ListItem1.UIInfo();
            uiInfo.setShowLine(true);
            uiInfo.setIconRes(R.drawable.p_sidebar_online_mine_coustomer);
            // Uses assistantname, falling back to remark only when the name is null; an empty name
            // is kept as is.
            String title = kefuFriend.assistantname == null ? kefuFriend.remark : kefuFriend.assistantname;
            uiInfo.setTitle(title);
            // Same check as setOkayCustomerRedPoint, so the notice starts out matching the red
            // dot.
            if (ShortcutBadgerUtils.getInstance().isHaveConsultMessage()) {
                uiInfo.setShowNotice(true);
            } else {
                uiInfo.setShowNotice(false);
            }
            // A fresh UIInfo replaces the row's whole display state, including the icon and the
            // line.
            onlineCoustomer.setUIInfo(uiInfo);

            kefuTelephone.setVisibility(View.VISIBLE);
            feedback.setVisibility(View.VISIBLE);
        } else {
            onlineCoustomer.setVisibility(View.GONE);
            kefuTelephone.setVisibility(View.VISIBLE);
            feedback.setVisibility(View.VISIBLE);

            //处理未读消息数
            DemoHelper.getInstance().makeAllConversationsHasRead();
            HandlerUtil.getInstance(OkayCoustomerActivity.this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShortcutBadger.applyCount(ParentApplicationLogic.getInstance().getApplication(), ShortcutBadgerUtils.getInstance().getLaunchNumber());
                }
            }, 1000);
        }
    }

    @Subscribe
    public void setContent(BusEventMineData data) {
        // Only type 11 is handled; every other type is ignored.
        switch (data.type) {
            case 11:
                setOkayCustomerRedPoint();
                break;
        }
    }

    @Override
    public String getPrintName() {
        // The values below describe this page to the logging layer; getMoudle and getActivityUrl
        // match the module and page ids passed with the click events above.
        return "";
    }

    @Override
    public String getTag() {
        return "" + OkayCoustomerActivity.class.getSimpleName().hashCode();
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getDesc() {
        return "OKAY客服页面";
    }

    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public String getUid() {
        return "";
    }

    @Override
    public String getMoudle() {
        return "e_okay_sv_p_m";
    }

    @Override
    public String getActivityUrl() {
        return "e_okay_sv_p_p";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }
}
