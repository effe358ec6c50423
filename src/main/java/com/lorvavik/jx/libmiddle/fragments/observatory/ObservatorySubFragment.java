/*
 * Shows one knowledge point's micro-lessons as a vertically paged, snapping list of video items,
 * switching between loading, error and list states. Pages are fetched through a LessonPresenter.
 * onActivityCreated wires the views, the student mirror button and the QQ/Weibo share handlers,
 * and starts loading at once only when isFirstPage is set; otherwise something outside must call
 * initLoadData. Each filled response is appended to dataList: the first one builds the adapter
 * through initShowList, and later ones go through appendList. Scroll callbacks start the video of
 * the page that settles at the top and trigger onboarding guides, and share results come back
 * through onActivityResult and onStart.
 */
package com.lorvavik.jx.libmiddle.fragments.observatory;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.core.widget.dialog.LoadingDialog;
import com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.DoubleCallback;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils;
import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.libmiddle.fragments.adapter.LessonViewHolder;
import com.lorvavik.jx.libmiddle.fragments.adapter.ObservatoryLessonAdapter;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;
import com.lorvavik.jx.libmiddle.fragments.config.ParentGuideConfig;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.fragments.widget.AddMirrorView;
import com.lorvavik.jx.libmiddle.fragments.widget.BottomSheetDialog;
import com.lorvavik.jx.libmiddle.fragments.widget.LessonLevelView;
import com.lorvavik.jx.libmiddle.fragments.widget.OkayBottomBarOffer;
import com.lorvavik.jx.libmiddle.fragments.widget.TitleMenu;
import com.lorvavik.jx.libmiddle.web.OkayWebUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ObservatorySubFragment extends BaseFragment {

    /**
     * Permission scope handed to the Weibo AuthInfo built in onActivityCreated.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /**
     * info, parentInfo and parentFragment must all be assigned by whoever creates the fragment
     * before onActivityCreated runs; if any is null, both onActivityCreated and initLoadData
     * return early and no data is ever requested.
     */
    public KnowledgePointData info;
    public KnowledgePointResponse parentInfo;
    public ObservatoryFragment parentFragment;
    /**
     * When true, onActivityCreated calls initLoadData itself; other pages keep showing the loading
     * state until initLoadData is called from outside.
     */
    public Boolean isFirstPage = false;

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LessonPresenter presenter;

    private View loadingLayout;
    private SimpleLoadingProgressBar progressBar;
    private View errorLayout;

    private LoadingDialog loadingDialog;
    private AddMirrorView mirrorView;

    private BaseUiListener mListener = null;
    private WbShareHandler mShareHandler = null;
    /**
     * Set when the first page arrives while parentFragment is hidden, so the up/down guide can be
     * shown later by showUpDownGuideIfNeededOnVisibility.
     */
    private boolean readyShowTopDownGuide = false;

    public void showUpDownGuideIfNeededOnVisibility() {
        if (readyShowTopDownGuide) {
            // Cleared before showing, so one deferred request produces at most one guide call.
            readyShowTopDownGuide = false;
            OMHelper.showObservatoryUpDownGuideIfNeeded(getActivity());
        }
    }

    /**
     * One LessonResponse per successful page, in load order; the adapter is given this same list,
     * and appendList and getCurrentLesson both work from the lesson counts of its entries.
     */
    private List<LessonResponse> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created with the view so the dialog already exists when the mirror button's click
        // handler shows it.
        loadingDialog = LoadingDialog.create(getActivity(), false);
        return inflater.inflate(R.layout.fragment_observatory_sub, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (info == null || parentInfo == null || parentFragment == null) {
            return;
        }

        // If the package lookup fails, appInfo stays null and mShareHandler stays null, so onStart
        // skips Weibo result handling and share passes a null handler; mListener is always
        // created.
        ApplicationInfo appInfo = null;
        mListener = new BaseUiListener();
        try {
            appInfo = getActivity().getBaseContext().getPackageManager().
                    getApplicationInfo(getActivity().getBaseContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            // App key and secret come from the manifest meta-data under these names.
            String SINA_APP_KEY = appInfo.metaData.getString("SINA_APP_KEY");
            String SINA_APP_SECRET = appInfo.metaData.getString("SINA_APP_SECRET");
            WbSdk.install(getActivity().getBaseContext(), new AuthInfo(getContext(), SINA_APP_KEY, SINA_APP_SECRET, SCOPE));
            mShareHandler = new WbShareHandler(getActivity());
            mShareHandler.registerApp();
        }

        presenter = new LessonPresenter();
        // Reset for each created view so initLoadData can run its one-time setup again against the
        // new views.
        hasInitLoadData = false;
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        loadingLayout = getView().findViewById(R.id.layout_loading);
        progressBar = (SimpleLoadingProgressBar) getView().findViewById(R.id.progressBarLoading);
        errorLayout = getView().findViewById(R.id.layout_error);

        // Refresh stays off, and load-more stays off until initShowList turns it on after the
        // first page is shown.
        smartRefreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setEnableLoadmore(false);

        TextView tvTitle = (TextView) getView().findViewById(R.id.tv_title);
        tvTitle.setText(info.k_name);

        LessonLevelView levelView = (LessonLevelView) getView().findViewById(R.id.levelView);
        levelView.setLevel(OMHelper.getLessonLevelInt(info.k_level));

        getView().findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        fixTitleLayout(getView().findViewById(R.id.levelLayout), tvTitle);

        // The mirror button is configured only for students; for other roles mirrorView keeps
        // whatever visibility the layout gives it.
        boolean isStudent = RoleUtil.isRoleStudentIgnoreNotLogin();

        mirrorView = (AddMirrorView) getView().findViewById(R.id.mirrorButton);
        if (isStudent) {
            mirrorView.setVisibility(View.VISIBLE);
            // A value of 1 means the knowledge point is already in the mirror, so the button
            // starts in its added state.
            boolean added = info.is_magic_mirror == 1;
            mirrorView.setAdded(added);
            mirrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mirrorView.isStateAdded()) {
                        //已经添加了镜像，不做任何事情
                        return;
                    }
                    // Disabled until onAddMirrorResult re-enables it, so repeated taps cannot send
                    // a second request while one is pending.
                    mirrorView.setEnabled(false);
                    presenter.addMirror(info);
                    loadingDialog.show();
                }
            });
        }

        // Every new view starts in the loading state, including pages that do not load yet.
        showLoadingPage();
        if (isFirstPage) {
            initLoadData();
        }
    }

    /**
     * Posted so the title has been laid out and getWidth is real. The measured text width is
     * compared with the view width; for example, text measuring 400px in a 300px view wraps, and
     * the level layout's bottom padding is reduced by 10dp.
     */
    private void fixTitleLayout(View layoutLevel, TextView tvTitle) {
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                if (isDetachedFromActivity()) {
                    return;
                }
                boolean singleLine = tvTitle.getPaint().measureText(tvTitle.getText().toString()) <= tvTitle.getWidth();
                if (!singleLine) {
                    layoutLevel.setPadding(layoutLevel.getPaddingLeft(), layoutLevel.getPaddingTop(),
                            layoutLevel.getPaddingRight(),
                            layoutLevel.getPaddingBottom() - SizeComomUtils.Dp2Px(getActivity(), 10));
                }
            }
        });
    }

    /**
     * Builds a two-entry title menu: knowledge point detail and share.
     */
    private void showMenu(View sender) {
        ArrayList<TitleMenu.MenuItemInfo> menuItemInfos = new ArrayList<>(2);

        {
            TitleMenu.MenuItemInfo info = new TitleMenu.MenuItemInfo();
            info.icon = R.drawable.observatory_kpdetial;
            info.text = getResources().getString(R.string.kpdetial);
            info.click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowledgePointData pointData = ObservatorySubFragment.this.info;
                    // Students see the detail page in a bottom-sheet web view inside
                    // audioControllerContainer; other roles get a full web activity titled with
                    // the point's name.
                    if (RoleUtil.isRoleStudentIgnoreNotLogin()) {
                        OMHelper.showBottomSheetWebView(pointData.k_detail_url, getActivity(), null,
                                (FrameLayout)getActivity().findViewById(R.id.audioControllerContainer));
                    }else{
                        OkayWebUtil.openWebActivity(getActivity(), pointData.k_detail_url, pointData.k_name, null);
                    }
                }
            };
            menuItemInfos.add(info);
        }

        {
            TitleMenu.MenuItemInfo info = new TitleMenu.MenuItemInfo();
            info.icon = R.drawable.observatory_kptran;
            info.text = getResources().getString(R.string.kptran);
            info.click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share entry does nothing until the adapter holds at least one lesson.
                    if (!isAppendData()) {
                        //没有数据，不弹出
                        return;
                    }
                    showSharePage();
                }
            };
            menuItemInfos.add(info);
        }

        TitleMenu.show(menuItemInfos, sender, getActivity(), 0, SizeComomUtils.Dp2Px(getActivity(), 5), 0);
    }

    /**
     * True only once an adapter is attached and has items. Callbacks use it to tell a first load
     * from an append. Because initShowList attaches the adapter in a posted runnable, this stays
     * false until that runnable has run.
     */
    private boolean isAppendData() {
        RecyclerView.Adapter curAdapter = recyclerView.getAdapter();
        if (curAdapter == null) {
            return false;
        }
        int lastItemCount = curAdapter.getItemCount();
        return lastItemCount > 0;
    }

    /**
     * Last noMore flag from the presenter; the load-more listener checks it before asking for
     * another page.
     */
    private boolean noMoreData;
    private boolean hasInitLoadData = false;

    public void onPageChanged(boolean curToItSelf) {
    }

    /**
     * Runs once per created view, guarded by hasInitLoadData. It does nothing until info,
     * parentInfo and parentFragment are set, and it also needs presenter from onActivityCreated.
     * The first page loads here, and later pages load through load-more.
     */
    public void initLoadData() {
        if (info == null || parentInfo == null || parentFragment == null) {
            return;
        }

        if (hasInitLoadData) {
            return;
        }
        hasInitLoadData = true;

        // Callbacks check isDetachedFromActivity first because a response can arrive after the
        // fragment has left its activity.
        presenter.setView(new LessonView() {
            @Override
            public void onLoadSuccess(boolean noMore, LessonResponse lessonResponse) {
                if (isDetachedFromActivity()) {
                    return;
                }

                // The load-more footer is closed first so it stops spinning on every branch below,
                // including the empty-response ones.
                smartRefreshLayout.finishLoadmore();

                noMoreData = noMore;

                // An empty response is never added to dataList: with lessons already shown it only
                // shows a toast, otherwise the no-data error page replaces the list.
                if (!presenter.isFilledData(lessonResponse)) {
                    if (isAppendData()) {
                        ToastUtils.show(getActivity(), "微课学完了，左右滑到其他知识点继续学习");
                    } else {
                        showErrorPage(true);
                    }
                    return;
                }

                // Added before appendList or initShowList runs, because both hand dataList to the
                // adapter.
                dataList.add(lessonResponse);
                if (isAppendData()) {
                    appendList(lessonResponse);
                } else {
                    initShowList(lessonResponse);
                    // The up/down guide shows at once if the parent is visible; otherwise it waits
                    // for showUpDownGuideIfNeededOnVisibility.
                    if (!parentFragment.isHidden()) {
                        OMHelper.showObservatoryUpDownGuideIfNeeded(getActivity());
                    } else {
                        //父页面隐藏时先记下，等显示时再弹出引导层
                        readyShowTopDownGuide = true;
                    }
                }
            }

            @Override
            public void onLoadError(String errorMsg) {
                if (isDetachedFromActivity()) {
                    return;
                }

                // A failed append keeps the current list and only shows a toast when a message is
                // given; a failed first load shows the network error page, which offers a retry.
                if (isAppendData()) {
                    if (errorMsg != null) {
                        ToastUtils.show(getActivity(), errorMsg);
                    }
                    smartRefreshLayout.finishLoadmore();
                } else {
                    showErrorPage(false);
                }
            }

            @Override
            public void onAddMirrorResult(boolean success, String msg) {
                // The dialog is dismissed and the button re-enabled on both outcomes; only success
                // marks the button added, posts the add-mirror event and runs the fly-to-tab
                // animation.
                loadingDialog.dismiss();

                if (success) {
                    mirrorView.setEnabled(true);
                    mirrorView.setAdded(true);
                    OMHelper.postAddMirrorEvent();
                    startAddMirrorAnim();
                } else {
                    if (msg != null) {
                        ToastUtils.show(AppContext.getContext(), msg);
                    }
                    mirrorView.setEnabled(true);
                }
            }
        });
        // The first page is requested with false; the load-more listener below passes true for
        // later pages.
        presenter.loadLesson(false, info);

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // With nothing left, no request is sent: after 700ms the end-of-lessons toast
                // appears and the footer is closed.
                if (noMoreData) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isDetachedFromActivity()) {
                                return;
                            }
                            ToastUtils.show(getActivity(), "微课学完了，左右滑到其他知识点继续学习");
                            smartRefreshLayout.finishLoadmore();
                        }
                    }, 700);
                    return;
                }
                presenter.loadLesson(true, info);
            }
        });
    }

    /**
     * Skips silently unless the activity implements OkayBottomBarOffer, offers a bottom bar and
     * the fragment still has a view; otherwise it animates from the title, level and mirror views
     * toward the bottom bar tab "M".
     */
    private void startAddMirrorAnim() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof OkayBottomBarOffer)) {
            return;
        }

        OkayBottomBar bottomBar = ((OkayBottomBarOffer) activity).offerBottomBar();
        if (bottomBar == null) {
            return;
        }

        View parent = getView();
        if (parent == null) {
            return;
        }

        OMHelper.animAddMirrorAnim(this, parent.findViewById(R.id.titleLayout), parent.findViewById(R.id.levelLayout),
                mirrorView, bottomBar.getTabView("M"));
    }

    /**
     * The adapter gets the whole dataList again. originCount is the index of the first new item;
     * for example, 10 items shown plus a new page of 5 gives getItemCount 15, so originCount is 10
     * and 5 inserts are announced from there.
     */
    private void appendList(LessonResponse lessonResponse) {
        ObservatoryLessonAdapter adapter = (ObservatoryLessonAdapter) recyclerView.getAdapter();
        adapter.setList(dataList);

        final int originCount = adapter.getItemCount() - lessonResponse.data.list.size();
        int count = dataList.get(dataList.size() - 1).data.list.size();
        adapter.notifyItemRangeInserted(originCount, count);

        // The 350ms delay gives the inserted items time to be laid out before the list scrolls to
        // the first new lesson.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(originCount);
            }
        }, 350);
    }

    /**
     * Switches to the list state and enables load-more. A vertical LinearLayoutManager with a
     * PagerSnapHelper makes each lesson snap into place as one page.
     */
    private void initShowList(LessonResponse lessonResponse) {
        smartRefreshLayout.setVisibility(View.VISIBLE);
        smartRefreshLayout.setEnableLoadmore(true);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isDetachedFromActivity()) {
                    return;
                }
                // The adapter is built in a posted runnable and re-checks detachment first; its
                // continue and share callbacks lead to startShowBuyVIPPage and share.
                ObservatoryLessonAdapter adapter = new ObservatoryLessonAdapter(getActivity(), recyclerView);
                adapter.onContinueClick = new SingleCallback<String>() {
                    @Override
                    public void callback(String url) {
                        startShowBuyVIPPage(url);
                    }
                };
                adapter.onShareType = new DoubleCallback<Integer, LessonData>() {
                    @Override
                    public void onCallback(Integer shareType, LessonData data) {
                        share(data, shareType);
                    }
                };

                adapter.setList(dataList);
                recyclerView.setAdapter(adapter);
            }
        });

        // Holds the adapter position that last settled at the top. It starts at 0, so settling on
        // the first lesson does not start its player until the user has moved away and come back;
        // AtomicInteger serves as a mutable holder the anonymous listener can update.
        final AtomicInteger recyclerPage = new AtomicInteger(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getChildCount() == 0) {
                    return;
                }
                View firstVisibleItemView = recyclerView.getChildAt(0);
                // When the first lesson sits flush at the top, the idle handling below is run
                // directly, passing 0, which is SCROLL_STATE_IDLE.
                if (firstVisibleItemView.getTop() == 0) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(firstVisibleItemView);
                    if (holder != null && holder.getAdapterPosition() == 0) {
                        onScrollStateChanged(recyclerView, 0);
                    }
                }
                // Once the top item is past position 0, students get the add-mirror guide and
                // other roles the left/right guide, each only while ParentGuideConfig reports it
                // not yet shown.
                if (RoleUtil.isRoleStudentIgnoreNotLogin()){
                    if (!ParentGuideConfig.isAddMirrorGuideShown(recyclerView.getContext())
                            && recyclerView.getChildViewHolder(firstVisibleItemView).getAdapterPosition() > 0){
                        showAddMirrorGuideMenu();
                    }
                }else{
                    if (!ParentGuideConfig.isObservatoryLeftRightGuideShown(recyclerView.getContext())
                            && recyclerView.getChildViewHolder(firstVisibleItemView).getAdapterPosition() > 0) {

                        OMHelper.showObservatoryLeftRightGuideIfNeeded(getActivity());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getChildCount() == 0) {
                        return;
                    }

                    if (RoleUtil.isRoleStudentIgnoreNotLogin()){
                        if (!ParentGuideConfig.isAddMirrorGuideShown(recyclerView.getContext())
                                && recyclerView.getChildViewHolder(recyclerView.getChildAt(0)).getAdapterPosition() > 0){
                            showAddMirrorGuideMenu();
                        }
                    }else{
                        if (!ParentGuideConfig.isObservatoryLeftRightGuideShown(recyclerView.getContext())
                                && recyclerView.getChildViewHolder(recyclerView.getChildAt(0)).getAdapterPosition() > 0) {
                            OMHelper.showObservatoryLeftRightGuideIfNeeded(getActivity());
                        }
                    }

                    View child = recyclerView.getChildAt(0);

                    // Only a child aligned exactly at the top counts as settled; its player starts
                    // only when that position differs from the last settled one, so a page already
                    // playing is not restarted.
                    if (child.getTop() == 0) {
                        LessonViewHolder mLessonViewHolder = (LessonViewHolder) recyclerView.getChildViewHolder(child);
                        int currentPage = mLessonViewHolder.getAdapterPosition();
                        int oldPage = recyclerPage.get();
                        recyclerPage.set(currentPage);
                        if (oldPage != currentPage) {
                            mLessonViewHolder.mVideoPlayer.start();
                        }
                    }
                }
            }
        });

        //界面重用时回收VideoPlayer
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            // The shared player is released only when the recycled holder owns the player the
            // manager currently tracks.
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof LessonViewHolder) {
                    if (((LessonViewHolder) holder).mVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                    }
                }
            }
        });
    }

    /**
     * A null popup means the guide was not shown. Dismissing it chains to the left/right guide,
     * and a shown popup is dismissed after 5 seconds if still open.
     */
    private void showAddMirrorGuideMenu(){
        final PopupWindow popupWindow = OMHelper.showAddMirrorGuideIfNeeded(mirrorView, getActivity(),
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        OMHelper.showObservatoryLeftRightGuideIfNeeded(getActivity());
                    }
                });
        if (popupWindow != null){
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * Null or blank URLs are ignored; the player manager gets its back-press call before the web
     * page opens.
     */
    private void startShowBuyVIPPage(String url) {
        if (url == null) {
            return;
        }

        if (url.trim().length() == 0) {
            return;
        }

        NiceVideoPlayerManager.instance().onBackPressd();
        OkayWebUtil.openWebActivity(getActivity(), url, null, null);
    }

    /**
     * Shares the lesson at the top of the list in a 225dp bottom sheet; "circle" passes share type
     * 2 and "friends" type 1, the same share path the adapter's onShareType callback uses.
     */
    private void showSharePage() {
        LessonData lessonData = getCurrentLesson();
        if (lessonData == null) {
            return;
        }

        BottomSheetDialog.BottomSheetInfo info = new BottomSheetDialog.BottomSheetInfo() {
            @Override
            public boolean subViewAtTop() {
                return true;
            }
        };

        info.activity = getActivity();
        info.view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_bottom, null);
        info.height = SizeComomUtils.Dp2Px(getActivity(), 225);

        info.view.findViewById(R.id.circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialog.dismiss(info.activity);
                share(lessonData, 2);
            }
        });

        info.view.findViewById(R.id.friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialog.dismiss(info.activity);
                share(lessonData, 1);
            }
        });

        info.view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialog.dismiss(info.activity);
            }
        });

        BottomSheetDialog.show(info,
                (FrameLayout) getActivity().findViewById(R.id.audioControllerContainer));
    }

    /**
     * Copies the lesson's share fields into a LessonShareInfo, turning the numeric type into a
     * string. mListener receives QQ results and mShareHandler may be null.
     */
    private void share(LessonData lessonData, int shareType) {
        OMHelper.LessonShareInfo info = new OMHelper.LessonShareInfo();
        info.activity = getActivity();
        info.type = shareType;
        info.k_name = lessonData.k_name;
        info.level = lessonData.level;
        info.pic_url = lessonData.pic_url;
        info.share_content = lessonData.share_content;
        info.share_url = lessonData.share_url;
        info.subject_name = lessonData.subject_name;
        info.k_type = "" + lessonData.type;
        OMHelper.startShare(getActivity(), info, mListener, mShareHandler);
    }

    /**
     * Walks dataList page by page, counting lessons until the count equals the top child's adapter
     * position. For example, with pages of 3 and 4 lessons, position 5 returns the third lesson of
     * the second page. It returns null with no children or a position past the total.
     */
    private LessonData getCurrentLesson() {
        if (recyclerView.getChildCount() == 0) {
            return null;
        }
        View child = recyclerView.getChildAt(0);
        int itemIndex = recyclerView.getChildViewHolder(child).getAdapterPosition();

        int before = 0;
        for (LessonResponse data : dataList) {
            for (LessonData lesson : data.data.list) {
                if (before == itemIndex) {
                    return lesson;
                }
                before++;
            }
        }

        return null;
    }

    /**
     * loadingLayout, errorLayout and the list container are toggled together so only one state is
     * visible.
     */
    private void showLoadingPage() {
        smartRefreshLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showErrorPage(boolean noData) {
        smartRefreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        // Tapping the error page returns to loading and requests the first page again.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingPage();
                presenter.loadLesson(false, info);
            }
        });

        // noData picks the empty-lessons artwork and text; otherwise the helper's default error
        // layout is used.
        if (noData) {
            OMHelper.makeErrorLayoutUI(errorLayout, R.drawable.ic_vedio_nodata,
                    "该知识点暂无微课", "先去看看其他知识点吧~", -1);
        } else {
            OMHelper.makeErrorLayoutUI(errorLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearView stops callbacks reaching this fragment, and cancleCall drops any request still
        // in flight.
        if (presenter != null) {
            presenter.clearView();
            presenter.cancleCall();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mListener != null){
            // Routes QQ share results from the returned activity result to mListener.
            Tencent.onActivityResultData(requestCode,resultCode,data,mListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //微博
        if (mShareHandler != null) {
            // Weibo share results are read from the activity's intent each time the fragment
            // starts.
            mShareHandler.doResultIntent(getActivity().getIntent(), new WbUiListener());
        }
    }

    /**
     * Only a completed QQ share shows a toast; errors and cancellations are silent.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Each Weibo outcome (success, failure, cancel) shows its own toast.
     */
    private class WbUiListener implements WbShareCallback {
        @Override
        public void onWbShareSuccess() {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onWbShareFail() {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onWbShareCancel() {
            ToastUtils.show("取消分享");
        }
    }
}
