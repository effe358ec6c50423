/*
 * One-to-one chat screen that wraps ChatFragment under a title bar built from the friend entry
 * matching the emid it was launched with. onCreate resolves that friend, or makes a placeholder,
 * and picks the title. It shows the right-hand button view only for role 4 and above. It then
 * writes chatType, userId and userAvatar into its own intent and hands those extras to the
 * fragment. It registers on AppBus so friend-update events can refresh the permission icons and
 * the title, and unregisters in onDestroy.
 */
package com.lorvavik.jx.libmiddle.emhelper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.HandlerUtil;
import com.lorvavik.jx.libmiddle.common.utils.NotificationCreateUtil;
import com.lorvavik.jx.libmiddle.emhelper.Constant;
import com.lorvavik.jx.libmiddle.eventdata.BusEventFriendData;
import com.lorvavik.jx.libmiddle.launchcount.ShortcutBadgerUtils;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.squareup.otto.Subscribe;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 聊天页面
 */
@Router(path = "/libmiddle/mine/chatactivity")
public class ChatActivity extends OkayBaseActivity {

    private ChatFragment chatFragment;
    private String mEmid;
    private View mRightV;
    private SkinAbleTextView mWorkTv;

    String toChatUsername;//toChatUsername:意为跟你聊天而不是问你的个人账号
    /**
     * Set in onCreate and cleared to null in onDestroy.
     */
    public static ChatActivity activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        mWorkTv = (SkinAbleTextView)findViewById(R.id.tv_work_time);
        activityInstance = this;
        AppBus.getInstance().register(this);
        mEmid = getIntent().getStringExtra(Constant.EMID);

        // When the emid is not among the known friends, a placeholder is used whose remark "新助手"
        // becomes the title.
        OkayIMUserResponse.DataBean.FriendsBean friend = OkayUser.getFriendForEM(mEmid, OkayUser.getInstance().getMyfriend());
        if(friend == null){
            friend = new OkayIMUserResponse.DataBean.FriendsBean();
            friend.emuid = mEmid;
            friend.remark = "新助手";
        }
        //备注不为空则用备注，否则用助手名
        if (friend.remark != null && friend.remark.length() > 0){
            toChatUsername = friend.remark;
        }else {
            toChatUsername = friend.assistantname;
        }

        initTitleBar(toChatUsername);

        // Role below 4 hides the right button. Otherwise the inflated button layout becomes the
        // right view. The work-time text is hidden in both branches.
        if(friend.role < 4){
            //普通成员
            setRightBtnVisible(View.GONE);
            mWorkTv.setVisibility(View.GONE);
        }else {
            //老师和班主任,右上角按钮
            mRightV = getPartView();
            setRightButtonView(mRightV);
            mWorkTv.setVisibility(View.GONE);
        }
        // mRightV is only inflated when role is 4 or more, so updatePermission must stay behind
        // the same check.
        if(friend.role >= 4) updatePermission(friend.permission);
        // 显示用户头像
        chatFragment = new ChatFragment();

        //单聊类型
        getIntent().putExtra("chatType",1);
        //传递userId即emid用户唯一标识
        getIntent().putExtra("userId",mEmid);
        //传递userAvatar用户的头像
        String icon = friend.avatarurl;
        // A null or empty avatar URL falls back to a per-role icon path.
        if ( icon == null || icon.length() == 0) {//未上传头像需根据角色动态获取
            icon = OkayIMUserResponse.getIconForRoleFilePath(friend.role);
        } else {//服务器上传头像
            icon = friend.avatarurl;
        }
        getIntent().putExtra("userAvatar",icon);
        // All three puts must come before this line, because the fragment's arguments are taken
        // from the intent extras here.
        chatFragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

        // After one second, the launcher badge is set to ShortcutBadgerUtils' launch number and
        // message notifications are cleared.
        HandlerUtil.getInstance(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                ShortcutBadger.applyCount(AppContext.getContext(), ShortcutBadgerUtils.getInstance().getLaunchNumber());
                NotificationCreateUtil.clearMessageNotify();
            }
        }, 1000);
    }

    private void updatePermission(int per){
        // Bit 0 of per toggles iv_1 and bit 1 toggles iv_2. For example, per = 3 shows both icons
        // and per = 2 shows only iv_2. Requires mRightV to be already inflated.
        if ((per & 0b00000001) == 1)
            mRightV.findViewById(R.id.iv_1).setVisibility(View.VISIBLE);
        else
            mRightV.findViewById(R.id.iv_1).setVisibility(View.GONE);
        if ((per & 0b00000010) == 2)
            mRightV.findViewById(R.id.iv_2).setVisibility(View.VISIBLE);
        else
            mRightV.findViewById(R.id.iv_2).setVisibility(View.GONE);
    }

    /**
     * Called by AppBus while this activity is registered. A permission update re-reads the friend
     * and reapplies the bits only for role 4 or above. A remark update sets the title to arg3.
     */
    @Subscribe
    public void setContent(BusEventFriendData busEventFriendData) {
        if(busEventFriendData.type == BusEventFriendData.MSG_UPDATE_PERMISSION){
            OkayIMUserResponse.DataBean.FriendsBean friend = OkayUser.getFriendForEM(mEmid, OkayUser.getInstance().getMyfriend());
            if(friend != null && friend.role >= 4) updatePermission(friend.permission);
        }else if(BusEventFriendData.MSG_UPDATE_REMARK == busEventFriendData.type){
            setChildTitle(busEventFriendData.arg3);
        }
    }

    @Override
    protected void makeStatusBarColor() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // make sure only one chat activity is opened
        String username = intent.getStringExtra("userId");
        // The same emid is handled normally. A different emid finishes this screen and starts a
        // new one with the incoming intent.
        if (mEmid.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the title bar's left-click handler and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onTitleBarLeftClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTitleBarLeftClick() {
        super.onTitleBarLeftClick();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void onTitleBarRightClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back presses that reach here go to the fragment, and super is not called.
        chatFragment.onBackPressed();
    }

    public View getPartView() {
        // Inflated without a parent view, and the caller attaches it as the title bar's right
        // view.
        return ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_bar_right_btns, null);
    }

    public String getToChatUsername() {
        return toChatUsername;
    }
}
