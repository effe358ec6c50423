/*
 * Shows one knowledge point's micro-lessons in a list that supports pull-to-refresh and load-more,
 * as one page inside MagicMirrorFragment. The parent must set parentInfo, info and parentFragment
 * before the view is created. onActivityCreated then wires the adapter callbacks, the presenter's
 * view, the refresh and scroll listeners and the title menu. The first load runs through
 * initLoadData, once per created view. Presenter results fill the adapter's list of LessonResponse
 * pages. Lessons can be shared through the Tencent and Weibo SDKs, whose results come back through
 * onActivityResult and onStart.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.core.widget.dialog.LoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.DoubleCallback;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.libmiddle.fragments.adapter.LessonViewHolder;
import com.lorvavik.jx.libmiddle.fragments.adapter.MagicMirrorLessonAdapter;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.fragments.widget.TitleMenu;
import com.lorvavik.jx.libmiddle.web.OkayWebUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 独立的子fragment
 */
public class MagicMirrorSubFragment extends BaseFragment{

    /**
     * Permission scope passed to the Weibo AuthInfo when the SDK is installed in onCreateView.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    /**
     * 是否是第一页，
     * 是则界面创建后直接加载数据
     */
    public boolean isFirstPage = false;

    /**
     * All three must be set before onActivityCreated runs; if any is null, setup returns early and
     * the page gets no adapter, listeners or load.
     */
    public KnowledgePointResponse parentInfo;
    public KnowledgePointData info;
    public MagicMirrorFragment parentFragment;

    private View loadingLayout;
    private View errorLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    private MagicMirrorLessonAdapter adapter;
    /**
     * Created with the fragment rather than the view, so the same presenter is reused after the
     * view is recreated; onDestroyView detaches it and cancels its request.
     */
    private MagicMirrorLessonPresenter presenter = new MagicMirrorLessonPresenter();
    /**
     * Created in onCreateView; it also receives QQ share results forwarded from onActivityResult.
     */
    private BaseUiListener mListener = null;//腾讯分享回调
    private WbShareHandler mShareHandler = null;//新浪分享所需
    private LoadingDialog loadingDialog;
    /**
     * Updated by every successful load; while true, the load-more gesture only shows a message and
     * does not call the presenter.
     */
    private boolean noMoreData = false;
    /**
     * Makes initLoadData run at most once per created view, whether it is triggered by
     * isFirstPage or called from outside.
     */
    private boolean hasInitLoaded = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magic_mirror_sub, container, false);
        loadingLayout = view.findViewById(R.id.layout_loading);
        errorLayout = view.findViewById(R.id.layout_error);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The layout's root view is the refresh layout itself, so the root is cast directly
        // instead of being looked up by id.
        smartRefreshLayout = (SmartRefreshLayout) view;
        loadingDialog = LoadingDialog.create(getActivity(),false);

        mListener = new BaseUiListener();
        // The Weibo key and secret are read from the app's manifest metadata; if the lookup fails,
        // appInfo stays null, Weibo is not installed and mShareHandler remains null.
        ApplicationInfo appInfo = null;
        try {
            appInfo = getActivity().getBaseContext().getPackageManager()
                    .getApplicationInfo(
                            getActivity().getBaseContext().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(appInfo != null){
            String SINA_APP_KEY = appInfo.metaData.getString("SINA_APP_KEY");
            String SINA_APP_SECRET = appInfo.metaData.getString("SINA_APP_SECRET");
            WbSdk.install(getActivity().getBaseContext(), new AuthInfo(getContext(), SINA_APP_KEY,
                    SINA_APP_SECRET, SCOPE));
            mShareHandler = new WbShareHandler(getActivity());
            mShareHandler.registerApp();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(parentInfo == null || info == null || parentFragment== null){
            return;
        }

        // Refresh and load-more start disabled and are enabled only after the first non-empty,
        // non-load-more result in onLoadSuccess.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Lets load-more fire even when one short page does not fill the screen, so the next page
        // can still be requested.
        smartRefreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new MagicMirrorLessonAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except adapter position 0 gets a 12dp bottom gap.
                if(recyclerView.getChildViewHolder(view).getAdapterPosition()!=0){
                    outRect.bottom = SizeComomUtils.Dp2Px(getContext(),12);
                }
            }
        });
        //设置知识点信息
        adapter.setData(this.info);
        // The continue action receives a purchase URL; startShowBuyVIPPage ignores blank URLs.
        adapter.onContinueClick = new SingleCallback<String>() {
            @Override
            public void callback(String url) {
                //跳入购买vip页面
                startShowBuyVIPPage(url);
            }
        };
        adapter.onShareType = new DoubleCallback<Integer, LessonData>(){
            @Override
            public void onCallback(Integer action, LessonData lesson) {
                share(lesson, action);
            }
        };
        adapter.onStudyAnalysisClick = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putString("k_info",JSON.toJSONString(info));
                OkayWebUtil.openWebActivity(getActivity(),
                        info.k_analy_url, info.k_name, extras);
            }
        };

        presenter.setView(new MagicMirrorLessonView() {
            @Override
            public void onLoadSuccess(boolean isNoMore, LessonResponse response, boolean isLoadMore) {
                // The flag is stored before the detach check, so it stays current even when the UI
                // is no longer attached.
                noMoreData = isNoMore;
                if(isDetachedFromActivity()){
                    return;
                }
                if(isLoadMore){
                    // A load-more result is appended as one more response page. The inserted range
                    // starts at the old count and spans response.data.list.size() rows, for
                    // example 5 existing rows plus a 10-lesson page inserts rows 5 to 14. The
                    // adapter's count must therefore grow by exactly that list size.
                    if(presenter.isFilledData(response)){
                        smartRefreshLayout.finishLoadmore();
                        int preLen = adapter.getItemCount();
                        adapter.getList().add(response);
                        adapter.notifyItemRangeInserted(preLen,response.data.list.size());
                    }else{
                        smartRefreshLayout.finishLoadmore();
                        ToastUtils.show(getActivity(),"微课学完了，左右滑到其他知识点继续学习");
                    }
                }else{
                    // An initial load or a refresh replaces the whole list with this single
                    // response and unlocks refresh and load-more.
                    if(presenter.isFilledData(response)){
                        loadingLayout.setVisibility(View.GONE);
                        smartRefreshLayout.setEnableRefresh(true).setEnableLoadmore(true);
                        smartRefreshLayout.finishRefresh();
                        adapter.getList().clear();
                        adapter.getList().add(response);
                        adapter.notifyDataSetChanged();
                    }else{
                        smartRefreshLayout.finishRefresh();
                        // An empty refresh shows the empty layout only when nothing is displayed
                        // yet; rows already shown are kept.
                        if(!existDataUI()){
                            errorLayout.setVisibility(View.VISIBLE);
                            makeEmptyOrErrorLayout(errorLayout, true);
                            loadingLayout.setVisibility(View.GONE);
                            smartRefreshLayout.setEnableRefresh(false).setEnableLoadmore(false);
                        }
                    }
                }
            }

            @Override
            public void onLoadError(boolean isLoadMore, String e) {
                if(isDetachedFromActivity()){
                    return;
                }
                // A failed load-more keeps the current rows and only stops the spinner, with a
                // toast when a message is present.
                if(isLoadMore){
                    if(e!=null){
                        ToastUtils.show(getActivity(),e);
                    }
                    smartRefreshLayout.finishLoadmore();
                }else{
                    // A failed refresh over existing rows only shows a toast. With nothing shown,
                    // the error layout replaces the loading view and both gestures are turned off
                    // until the user taps to retry.
                    if(existDataUI()){
                        if(e!=null){
                            ToastUtils.show(getActivity(),e);
                        }
                        smartRefreshLayout.finishRefresh();
                    }else{
                        loadingLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        makeEmptyOrErrorLayout(errorLayout, false);
                        smartRefreshLayout.setEnableLoadmore(false).setEnableRefresh(false);
                    }
                }
            }

            @Override
            public void onLearnSuccessResult(boolean success, String msg,boolean reallyComplete) {
                // reallyComplete together with success means the point was already marked; this
                // still counts as success, so the parent is notified as well.
                if(success && reallyComplete){
                    ToastUtils.show(AppContext.getContext(),"已经被标记过啦");
                }
                // Dismisses the dialog that the student menu's learned action opens before calling
                // learnSuccess.
                loadingDialog.dismiss();
                if(!success){
                    ToastUtils.show(getActivity(),msg);
                }else{
                    // The parent is told which page finished so that it can act on that page.
                    parentFragment.onLearnSuccess(MagicMirrorSubFragment.this);
                }
            }
        });


        smartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With no more data, finishing is delayed by 700 ms so the load-more animation is
                // visible before it closes. The detach check is needed because the callback can
                // run after the fragment has left its activity.
                if(noMoreData){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isDetachedFromActivity()){
                                return;
                            }
                            smartRefreshLayout.finishLoadmore();
                            ToastUtils.show(getActivity(),"微课学完了，左右滑到其他知识点继续学习");
                        }
                    },700);
                }else{
                    presenter.loadLesson(true, info);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadLesson(false, info);
            }
        });

        // Tapping the error layout retries a full load, not a load-more, with the loading view
        // shown again.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                presenter.loadLesson(false, info);
            }
        });

        getView().findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu taps are ignored while the parent reports that it is loading more on the
                // right.
                if(parentFragment.isInRightLoadingMore()){
                    return;
                }
                showTitleMenu(v);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The player is suspended only when it belongs to one of this adapter's holders
                // and none of the currently visible children hold it. Scrolling the playing lesson
                // off screen therefore pauses it, while a player from another page is left alone.
                if(recyclerView.getChildCount()==0){
                    return;
                }
                if(!existPlayed()){
                    return;
                }
                boolean hasPlayed = false;
                //检查是否有正在播放的视频存在显示区域 ，如果没有中断播放器，如果存在不进行操作
                for(int i = 0 ; i < recyclerView.getChildCount();i++){
                    RecyclerView.ViewHolder holder =  recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if(holder instanceof LessonViewHolder){
                        if(((LessonViewHolder) holder).mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()){
                            hasPlayed = true;
                            break;
                        }
                    }
                }
                if(!hasPlayed){
                    NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
                }
            }
        });

        // When the holder that owns the current player is recycled, the player is released instead
        // of being left attached to a reused view.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // 回收正在播放视频的条目时释放播放器
                if (holder instanceof LessonViewHolder) {
                    if (((LessonViewHolder) holder).mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });

        ((TextView)getView().findViewById(R.id.tv_title)).setText(this.info.k_name);
        // Must run after the title text is set, because it measures that text.
        fixTitleLayout((TextView)getView().findViewById(R.id.tv_title),
                (MagicMirrorLessonAdapter) recyclerView.getAdapter());
        // Only the first page loads as soon as its view exists; other pages wait for an outside
        // call to initLoadData.
        if(isFirstPage){
            initLoadData();
        }
    }

    /**
     * Posting defers the check until after layout, so getWidth returns the measured width. The
     * text is measured as one line, so 300px of text in a 250px view selects the two-line title.
     */
    private void fixTitleLayout(final TextView textView, final MagicMirrorLessonAdapter adapter) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                if(isDetachedFromActivity()){
                    return;
                }
                if (textView.getPaint().measureText(textView.getText().toString()) > textView.getWidth()) {
                    adapter.setTitleDoubleLine(true);
                }else{
                    adapter.setTitleDoubleLine(false);
                }
            }
        });
    }
    /**
     * The check needs more than one adapter item; a count of exactly 1 is treated as no lesson
     * data shown.
     */
    private boolean existDataUI(){
        return recyclerView
                !=null
                && recyclerView.getAdapter()!=null
                && recyclerView.getAdapter().getItemCount()>1;
    }
    /**
     * An empty result shows the no-lessons image and hint, while an error uses the helper's
     * default error look.
     */
    private void makeEmptyOrErrorLayout(View errorLayout, boolean empty) {
        if(empty){
            OMHelper.makeErrorLayoutUI(errorLayout,
                    R.drawable.ic_vedio_nodata,
                    "该知识点暂无微课","先去看看其他知识点吧~",-1);
        }else{
            OMHelper.makeErrorLayoutUI(errorLayout);
        }
    }



    //===================================================================================
    // 分享相关
    private void share(LessonData info, int action) {
        // Copies the lesson's share fields into the helper's share info. action selects the share
        // target, and the lesson type is passed as a string. The Tencent listener and the Weibo
        // handler are passed through so that results return to this fragment.
        OMHelper.LessonShareInfo shareInfo = new OMHelper.LessonShareInfo();
        shareInfo.subject_name = info.subject_name;
        shareInfo.share_url = info.share_url;
        shareInfo.share_content = info.share_content;
        shareInfo.pic_url = info.pic_url;
        shareInfo.level = info.level;
        shareInfo.k_name = info.k_name;
        shareInfo.type = action;
        shareInfo.activity = getActivity();
        shareInfo.k_type = ""+info.type;
        OMHelper.startShare(getActivity(),shareInfo, mListener, mShareHandler);
    }
    //================================================================================
    // 以下是界面逻辑
    private void startShowBuyVIPPage(String buyUrl) {
        // A null or whitespace-only URL is ignored. Otherwise the video is stopped before the web
        // page opens, so playback does not continue behind it.
        if(buyUrl==null || buyUrl.trim().length()==0){
            return;
        }
        //停止视频
        NiceVideoPlayerManager.instance().onBackPressd();
        OkayWebUtil.openWebActivity(getActivity(),
                buyUrl, null, null);
    }
    //显示标题菜单
    private void showTitleMenu(View view) {
        // RoleUtil picks the menu by role: parents get the analysis page and the knowledge detail,
        // and students get the detail and a mark-as-learned action. none() falls back to the
        // parent menu.
        RoleUtil.roleHandle(new RoleUtil.RoleHandler() {
            @Override
            public void parent() {
                ArrayList<TitleMenu.MenuItemInfo> list = new ArrayList<>(2);
                TitleMenu.MenuItemInfo t1 = new TitleMenu.MenuItemInfo();
                t1.icon = R.drawable.ic_menu_child_status;
                t1.text = getResources().getString(R.string.kpchildetial);
                t1.click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle extras = new Bundle();
                        extras.putString("k_info",JSON.toJSONString(info));
                        OkayWebUtil.openWebActivity(getActivity(),
                                info.k_analy_url, info.k_name, extras);
                    }
                };
                list.add(t1);
                TitleMenu.MenuItemInfo t2 = new TitleMenu.MenuItemInfo();
                t2.icon = R.drawable.observatory_kpdetial;
                t2.text = getResources().getString(R.string.kpdetial);
                t2.click = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OMHelper.showBottomSheetWebView(info.k_detail_url,
                                getActivity(), null, (FrameLayout) getActivity().findViewById(R.id.audioControllerContainer));
                    }
                };
                list.add(t2);
                TitleMenu.show(list,view,getActivity(),0, SizeComomUtils.Dp2Px(getActivity(),5), 0);
            }
            //学生
            @Override
            public void student() {
                ArrayList<TitleMenu.MenuItemInfo> list = new ArrayList<>(4);
                TitleMenu.MenuItemInfo t1 = new TitleMenu.MenuItemInfo();
                t1.icon = R.drawable.observatory_kpdetial;
                t1.text = "知识详情";
                t1.click = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OMHelper.showBottomSheetWebView(info.k_detail_url,
                                getActivity(), null, (FrameLayout) getActivity().findViewById(R.id.audioControllerContainer));
                    }
                };
                list.add(t1);
                TitleMenu.MenuItemInfo t2 = new TitleMenu.MenuItemInfo();
                t2.icon = R.drawable.ic_menu_learned;
                t2.text = "学会了    ";
                t2.click = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog stays up until the presenter reports back through
                        // onLearnSuccessResult, which dismisses it on both success and failure.
                        loadingDialog.show();
                        presenter.learnSuccess(info);
                    }
                };
                list.add(t2);
                TitleMenu.show(list,view,getActivity(),0, SizeComomUtils.Dp2Px(getActivity(),5), 0);
            }

            @Override
            public void none() {
                parent();
            }
        });
    }

    /**
     * Checks every holder the adapter tracks, not just the visible children, for the manager's
     * current player, so the scroll listener only acts when this page owns playback.
     */
    private boolean existPlayed() {
        if(adapter == null || adapter.getHolders().isEmpty()){
            return false;
        }
        Iterator<LessonViewHolder> iterator = adapter.getHolders().iterator();
        boolean playing = false;
        while(iterator.hasNext()){
            LessonViewHolder holder = iterator.next();
            if(holder.mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()){
                playing = true;
                break;
            }
        }
        return playing;
    }

    /**
     * Called on creation for the first page and presumably again when the page is selected; only
     * the first call after each view creation loads.
     */
    public void initLoadData() {
        // Guarded so that a call for the first page and a later call from the pager load only once
        // per created view; onDestroyView clears the flag.
        if(hasInitLoaded){
            return;
        }
        hasInitLoaded = true;
        if(presenter != null){
            presenter.loadLesson(false,info);
        }
    }

    //========================================================================
    // 分享回调
    private class BaseUiListener implements IUiListener {

        /**
         * Handles results for Tencent shares; only success shows a toast, while errors and cancels
         * stay silent.
         */
        @Override
        public void onComplete(Object o) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }
    /**
     * Receives Weibo share results delivered in onStart, with a toast for success, cancel and
     * failure.
     */
    private class WbUiListener implements WbShareCallback {
        @Override
        public void onWbShareSuccess() {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onWbShareCancel() {
            ToastUtils.show("取消分享");
        }

        @Override
        public void onWbShareFail() {
            ToastUtils.show("分享失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view so late results do not touch destroyed views, and cancels any pending
        // request. Resetting hasInitLoaded lets a recreated view load again.
        if(presenter!=null){
            presenter.clearView();
            presenter.cancleCall();
        }
        hasInitLoaded = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Tencent SDK so that BaseUiListener receives the outcome
        // of a QQ share.
        if(mListener!=null){
            Tencent.onActivityResultData(requestCode,resultCode,data,mListener);
        }
    }
    @Override
    public void onStart(){
        super.onStart();
        // On every start, the activity's intent is passed to the Weibo handler so that a pending
        // share result reaches a new WbUiListener.
        mShareHandler.doResultIntent(getActivity().getIntent(), new WbUiListener() );
    }
}
