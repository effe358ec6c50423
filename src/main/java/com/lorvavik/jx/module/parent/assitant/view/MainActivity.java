/*
 * Shows the assistant-circle message list in a RecyclerView with pull-to-refresh and load-more,
 * acting as the View for AssitantPresenter. A refresh is started indirectly: aotoUpdateData waits
 * one second on a worker thread and then asks the handler to call autoRefresh. The onRefresh
 * callback then runs reload, which prepares the presenter and fetches. The presenter answers
 * through updateList, finishLoading, handleLoadmore and showNetErrorView, and the loading
 * callbacks reset the shared direction flag to 0. Red-point and bound-child bus events schedule
 * the same delayed refresh, a double tap on the title bar scrolls to the top, and the trailing
 * getters return fixed page-description values for GetActivityInterface.
 */
package com.lorvavik.jx.module.parent.assitant.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.OkayCacheManager;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.eventdata.BusEventFriendData;
import com.lorvavik.jx.libmiddle.launchcount.ShortcutBadgerUtils;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.assitant.AssitantContact;
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse;
import com.lorvavik.jx.module.parent.assitant.presenter.AssitantPresenter;
import com.lorvavik.jx.module.parent.common.widget.DynamicHeadView;
import com.lorvavik.jx.module.parent.fragment.adapter.DynamicRecyclerViewAdapter;
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Other modules open this page through OkRouter using this path string.
 */
@Router(path = "/parents/mine/mainactivity")
public class MainActivity extends BaseMvpActivity<AssitantContact.Presenter> implements AssitantContact.View, GetActivityInterface {

    private String TAG = getClass().getSimpleName();
    private DynamicRecyclerViewAdapter mAdapter;
    private LinearLayout mLayoutNet;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * This handler is built with the no-argument constructor during activity construction, so it
     * runs on the main thread. what 2 with arg1 0 hides the error layout, and arg1 1 shows it.
     * what 3 starts autoRefresh, which goes through onRefresh to reload. what 4 posts
     * MSG_FRENDS_UP_OK on the bus.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

            } else if (msg.what == 2) {
                if (msg.arg1 == 0) {
                    mLayoutNet.setVisibility(View.GONE);
                } else {
                    mLayoutNet.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 3) {
                mRefreshLayout.autoRefresh();
            } else if (msg.what == 4) {
                BusEventFriendData data = new BusEventFriendData(BusEventFriendData.MSG_FRENDS_UP_OK, null, -1);
                AppBus.getInstance().post(data);
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The presenter's constructor calls setPresenter on this activity, which is how mPresenter
     * gets assigned, so the new object needs no other reference here.
     */
    @Override
    protected void initPresenterInstance() {
        //MVP模式
        new AssitantPresenter(this, this);
    }

    /**
     * Pull-down is wired to reload and pull-up to loadmore, then the first delayed refresh is
     * scheduled.
     */
    @Override
    protected void initView() {
        mLayoutNet = (LinearLayout) findViewById(R.id.ll_net_error);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadmore();
            }
        });


        mRecyclerView = (RecyclerView) findViewById(R.id.rv_main);
        aotoUpdateData();
    }

    @Override
    protected void initListener() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        //初始化消息接收器
        AppBus.getInstance().register(this);

        // initData dereferences both mPresenter and mRecyclerView, so both must already be set
        // when this runs.
        initData();

        setDoubleTap();

        // When gEmid is non-null and non-empty, the chat page opens at once with it passed as the
        // emid extra.
        if (LibMiddleApplicationLogic.getInstance().gEmid != null && LibMiddleApplicationLogic.getInstance().gEmid.length()>0) {
            Bundle bundle = new Bundle();
            bundle.putString("emid", LibMiddleApplicationLogic.getInstance().gEmid);
            OkRouter.getInstance().build("/libmiddle/mine/chatactivity").with(bundle).navigation(MainActivity.this);
        }

        // Resets the new-message cache flag and announces MSG_SHOW_MY_RED_POINT; setContent in
        // this class handles that same event type by scheduling another refresh.
        OkayCacheManager.getUserCache().put("cache_specialist_new_msg_circle","0");

        BusEventFriendData data = new BusEventFriendData(BusEventFriendData.MSG_SHOW_MY_RED_POINT, null, -1);
        AppBus.getInstance().post(data);
        // Sets the launcher icon badge to the launch count from ShortcutBadgerUtils.
        ShortcutBadger.applyCount(this,ShortcutBadgerUtils.getInstance().getLaunchNumber());
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        //暂停AudioPlayManager的播放
        AudioPlayManager.INSTANCE.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
        // Drops messages still queued on the handler, such as a what 3 from aotoUpdateData, so a
        // queued refresh does not run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 双击事件
     */
    private long mHits[] = new long[2];

    private void setDoubleTap() {
        // Each tap on the title bar goes to doubleClick.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doubleClick();
            }
        });
    }

    /**
     * mHits keeps the last two tap times: each tap shifts the newer time down and stores the
     * current uptime, and a gap under 500 ms scrolls to the top. For example, taps at 10000 and
     * 10300 ms give 300 and scroll, while 10000 and 10700 give 700 and do nothing.
     */
    private void doubleClick() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[mHits.length - 1] - mHits[0] < 500) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Builds the adapter around the list the presenter returns from its model, plus the
     * presenter's id and server-time values, and adds a DynamicHeadView header before attaching
     * it.
     */
    private void initData() {

        List<OkayMessageResponse.DataEntity.MessagesEntity> data = mPresenter.initData();
        long msgid = mPresenter.getmOldMsgId();
        String currenttime = mPresenter.getmCurrenttime();
        mAdapter = new DynamicRecyclerViewAdapter(this, data,msgid,currenttime);

        DynamicHeadView dynamicHeadView = new DynamicHeadView(this);
        mAdapter.addHeadView(dynamicHeadView);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * finishLoading already resets the direction for 1 and 2; this extra reset also covers any
     * other non-zero direction, which finishLoading ignores.
     */
    @Override
    public void updateList(List<OkayMessageResponse.DataEntity.MessagesEntity> data, int dir) {
        mAdapter.setData(data);
        finishLoading(dir);
        if (dir != 0 && mPresenter != null) {
            mPresenter.setmUpOrDown(0);
        }
    }

    /**
     * 接收到新消息后的处理
     */
    private void aotoUpdateData() {
        // The one-second sleep runs off the main thread, and only the handler message touches the
        // refresh layout. An interrupt prints the trace and skips the refresh.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    //下拉刷新
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // These run at once rather than after the delay, clearing the cache flag and updating the
        // badge each time a refresh is scheduled.
        OkayCacheManager.getUserCache().put("cache_specialist_new_msg_circle", "0");
        ShortcutBadger.applyCount(this,ShortcutBadgerUtils.getInstance().getLaunchNumber());
    }
    @Override
    public void checkDataEmpty() {

    }


    /**
     * Refresh and load-more both use this one presenter call, which reads the stored direction, so
     * the matching prepare call must come first.
     */
    private void updateData() {
        mPresenter.getAssistantcircleFromNet();
    }
    /**
     * 下拉刷新或上拉加载更多结束
     */
    @Override
    public void finishLoading(int dir) {


        // Without a presenter nothing is reset. Only directions 1 and 2 stop an animation, and any
        // other value leaves the layout as it is.
        if (mPresenter==null) {
            return;
        }
        switch (dir) {
            case 1:
                //下拉刷新结束
                mRefreshLayout.finishRefresh();
                mPresenter.setmUpOrDown(0);
                break;
            case 2:
                //上拉加载更多结束
                mRefreshLayout.finishLoadmore();

                mPresenter.setmUpOrDown(0);

                break;
        }
    }

    @Override
    public void handleNewMessageComing(int mNumber) {

    }

    /**
     * Red-point and bound-child events both schedule the same delayed refresh; any other event
     * type is ignored.
     */
    @Subscribe
    public void setContent(BusEventFriendData data) {
        if (BusEventFriendData.MSG_SHOW_MY_RED_POINT == data.type) {
            aotoUpdateData();
        } else if (BusEventFriendData.MSG_BOUND_CHILD_UPDATE == data.type) {
            aotoUpdateData();
        }
    }

    //断网
    @Override
    public void showNetErrorView(boolean bshow) {
        // The visibility change is queued as what 2 on the handler instead of being set directly,
        // so it runs on the handler's thread whichever thread calls this.
        Message msg = new Message();
        msg.what = 2;
        if (bshow) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }

        handler.sendMessage(msg);
    }

    /**
     * 上推加载更多
     */
    private void loadmore() {
        // prepareLoadmore must run before updateData so the fetch uses the load-more settings.
        mPresenter.prepareLoadmore();//设置加载更多时候的默认参数
        updateData();
    }

    /**
     * 下推刷新
     */
    private void reload() {
        // While mPresenter is null, a pull-down does no preparation and no fetch.
        if (mPresenter != null) {
            mPresenter.prepareFromNet();
            updateData();
        }
    }

    //设置MVP数据
    @Override
    public void setPresenter(AssitantContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void updateDataByHander(List<OkayMessageResponse.DataEntity.MessagesEntity> list, int mUpOrDown) {
        // Delegates straight to updateList on the calling thread; no handler is involved despite
        // the method's name.
        updateList(list, mUpOrDown);

    }

    @Override
    public void handleLoadmore() {
        mRefreshLayout.finishLoadmore();
    }


    @Override
    public void setEventContent(BusEventFriendData data) {
        // Events handed in through the View interface get the same handling as bus events.
        setContent(data);
    }

    /**
     * These getters return fixed values describing this page. getTag gives the decimal hash code
     * of the class's simple name, and getUid reads the user id from OkayUser.
     */
    @Override
    public String getActivityUrl() {
        return "e_r_t_d_p_m_p";
    }

    @Override
    public String getMoudle() {
        return "e_me_p_m";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public String getPrintName() {
        return "";
    }

    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getTag() {
        return ""+getClass().getSimpleName().hashCode();
    }

    @Override
    public String getUid() {
        return OkayUser.getInstance().getUserId();
    }

    @Override
    public String getDesc() {
        return "助手圈页面";
    }
}
