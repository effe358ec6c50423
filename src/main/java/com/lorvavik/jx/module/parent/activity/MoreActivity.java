/*
 * Shows settings for one friend entry, found by the "emid" intent extra in the friend list held by
 * OkayUser. Two switches mirror bit 1 and bit 2 of that friend's permission value. Toggling a
 * switch changes the bit in the stored list, posts MSG_UPDATE_PERMISSION on AppBus, then sends
 * both bits to the server through updateAssistant. The activity stays registered on AppBus from
 * onCreate to onDestroy so a remark change posted as MSG_UPDATE_REMARK refreshes the remark
 * button's text.
 */
package com.lorvavik.jx.module.parent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.widget.OkayMineBtn;
import com.lorvavik.jx.libmiddle.eventdata.BusEventFriendData;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.widget.switchbutton.SwitchButton;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 更多
 *
 */
@Router(path = "/parents/mine/moreactivity")
public class MoreActivity extends OkayBaseActivity implements View.OnClickListener {

    private static final String TAG = "MoreActivity";

    private OkayMineBtn remarkBtn;
    private SwitchButton mMessage;
    private SwitchButton mAssistant;
    private OkayIMUserResponse.DataBean.FriendsBean mCurrentFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        String emid = getIntent().getStringExtra("emid");
        // mCurrentFriend must be resolved before initialize, which reads its remark, name and
        // permission right away.
        mCurrentFriend = OkayUser.getFriendForEM(emid, OkayUser.getInstance().getMyfriend());
        // Registration is paired with the unregister in onDestroy; without it setContent would
        // never receive remark updates.
        AppBus.getInstance().register(this);
        initTitleBar();
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    @Subscribe
    public void setContent(BusEventFriendData msg) {
        // Only remark-update events change the label; the new remark text arrives in arg3, and any
        // other event type is ignored.
        if (BusEventFriendData.MSG_UPDATE_REMARK == msg.type)
            remarkBtn.setRightText(msg.arg3);
    }

    private void initialize() {
        remarkBtn = findViewById(R.id.remarkBtn);
        remarkBtn.setOnClickListener(this);
        // A non-null, non-empty remark is shown; otherwise the assistant name is used, so an empty
        // remark "" falls back to the name.
        if (mCurrentFriend.remark != null && mCurrentFriend.remark.length() != 0)
            remarkBtn.setRightText(mCurrentFriend.remark);
        else remarkBtn.setRightText(mCurrentFriend.assistantname);

        mMessage = findViewById(R.id.message_sb);
        mAssistant = findViewById(R.id.assistant_sb);

        // 当前权限（ 1:屏蔽该助手的消息 2:屏蔽该助手发布的大图）
        int jur = mCurrentFriend.permission;
        // Bit 1 drives the message switch and bit 2 the assistant switch, e.g. permission 2 leaves
        // the message switch off and turns the assistant switch on.
        if (((jur) & 1) == 1)
            mMessage.setChecked(true);
        else mMessage.setChecked(false);

        if (((jur) & 2) == 2)
            mAssistant.setChecked(true);
        else mAssistant.setChecked(false);

        // Listeners are attached only after the initial setChecked calls, so setting the starting
        // state does not post events or call the server.
        mMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // 更新个人权限管理
                    List<OkayIMUserResponse.DataBean.FriendsBean> list = OkayUser.getInstance().getMyfriend();
                    // The entry is looked up in the list returned by OkayUser, changed there, and
                    // the same list is handed back through setMyfriend so the stored friend list
                    // carries the new bit.
                    OkayIMUserResponse.DataBean.FriendsBean currentFriends =
                            OkayUser.getFriendForEM(mCurrentFriend.emuid, list);
                    currentFriends.permission = ((currentFriends.permission) | 1);
                    OkayUser.getInstance().setMyfriend(list);

                    // 更新大图列表权限
                    AppBus.getInstance().post(new BusEventFriendData(
                            BusEventFriendData.MSG_UPDATE_PERMISSION, currentFriends.emuid, currentFriends.permission));
                } else {
                    // 更新个人权限管理
                    List<OkayIMUserResponse.DataBean.FriendsBean> list = OkayUser.getInstance().getMyfriend();
                    OkayIMUserResponse.DataBean.FriendsBean currentFriends =
                            OkayUser.getFriendForEM(mCurrentFriend.emuid, list);
                    // Masking with 0xFE clears bit 1 and keeps bit 2, e.g. 3 becomes 2.
                    currentFriends.permission = ((currentFriends.permission) & 0xFE);
                    OkayUser.getInstance().setMyfriend(list);

                    // 更新大图列表权限
                    AppBus.getInstance().post(new BusEventFriendData(
                            BusEventFriendData.MSG_UPDATE_PERMISSION, currentFriends.emuid, currentFriends.permission));

                }
                // Runs after the stored list is updated, because updateAssistant reads the bits
                // from that list rather than from mCurrentFriend's own fields.
                updateAssistant(MoreActivity.this, mCurrentFriend);
            }
        });
        mAssistant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    //我不看
                    List<OkayIMUserResponse.DataBean.FriendsBean> list = OkayUser.getInstance().getMyfriend();
                    OkayIMUserResponse.DataBean.FriendsBean currentFriends =
                            OkayUser.getFriendForEM(mCurrentFriend.emuid, list);
                    // Sets bit 2 without touching bit 1, e.g. 1 becomes 3.
                    currentFriends.permission = ((currentFriends.permission) | 2);
                    OkayUser.getInstance().setMyfriend(list);

                    // 更新大图列表权限
                    AppBus.getInstance().post(new BusEventFriendData(BusEventFriendData.MSG_UPDATE_PERMISSION
                            , currentFriends.emuid, currentFriends.permission));
                } else {
                    List<OkayIMUserResponse.DataBean.FriendsBean> list = OkayUser.getInstance().getMyfriend();
                    OkayIMUserResponse.DataBean.FriendsBean currentFriends =
                            OkayUser.getFriendForEM(mCurrentFriend.emuid, list);
                    // Masking with 0xFD clears bit 2 and keeps bit 1, e.g. 3 becomes 1.
                    currentFriends.permission = ((currentFriends.permission) & 0xFD);
                    OkayUser.getInstance().setMyfriend(list);

                    // 更新大图列表权限
                    AppBus.getInstance().post(new BusEventFriendData(BusEventFriendData.MSG_UPDATE_PERMISSION
                            , currentFriends.emuid, currentFriends.permission));
                }
                updateAssistant(MoreActivity.this, mCurrentFriend);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remarkBtn) {//设置备注名
            Bundle bundle = new Bundle();
            bundle.putString("emid", mCurrentFriend.emuid);
            // Passes the friend's emuid under the same "emid" key this activity reads, so the next
            // screen can find the same entry.
            OkRouter.getInstance().build("/parents/mine/upremarkactivity").with(bundle).navigation(this, 0);
        }
    }


    /**
     * Static so it can be called with any OkayBaseActivity; the friend argument supplies only
     * emuid for the lookup and assistantid for the request.
     */
    public static void updateAssistant(OkayBaseActivity context, OkayIMUserResponse.DataBean.FriendsBean friend) {
        List<OkayIMUserResponse.DataBean.FriendsBean> list = OkayUser.getInstance().getMyfriend();
        OkayIMUserResponse.DataBean.FriendsBean mCurrentFriend =
                OkayUser.getFriendForEM(friend.emuid, list);

        // The two flags keep their bit values rather than being normalised to 0 or 1, e.g.
        // permission 3 sends 1 and 2, permission 2 sends 0 and 2.
        int isShieldMsg = ((mCurrentFriend.permission) & 1);
        int isShieldCircle = ((mCurrentFriend.permission) & 2);

        AccountManager.getInstance().updateAssistant(isShieldMsg, isShieldCircle,
                friend.assistantid, null, new HttpCallListener() {
                    @Override
                    public void onSuccess(Object clazz) {
                        OkayBaseResponse json = (OkayBaseResponse) clazz;
                        // A null response ends the callback before json.meta is read.
                        if (json == null) {
                            return;
                        }
                        int ecode = json.meta.ecode;
                    }

                    @Override
                    public void onFailure(Object clazz) {

                    }
                });
    }

}
