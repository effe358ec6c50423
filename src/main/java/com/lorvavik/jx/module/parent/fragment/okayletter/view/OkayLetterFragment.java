/*
 * Shows a topic's introduction header and a list of audio talks built at run time, with
 * pull-to-refresh and load-more passed to the presenter. It also keeps each talk row's play button
 * and title colour in step with the shared AudioPlayManager. buidView wires the refresh layout,
 * starts an automatic refresh and registers a play-state listener. Results come back through
 * setDataAndUpateUI, which stores the talk list and topic id, saves some introduce fields with
 * SPUtils and rebuilds the rows. viewTalkMap links each Talk to its row so syncPlayUI can find the
 * row whose talkId matches the current play info. Header and row taps both route to the same
 * details activity, passing a serialized parameter map.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpFragment;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.DipPixUtil;
import com.lorvavik.jx.libmiddle.common.utils.EventInterval;
import com.lorvavik.jx.libmiddle.common.utils.SPUtils;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.common.widget.GlideRoundTransform;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.fragment.okayletter.OkayletterContact;
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.Introduce;
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.IntroduceDatails;
import com.lorvavik.jx.module.parent.fragment.okayletter.entity.Talk;
import com.lorvavik.jx.module.parent.fragment.okayletter.presenter.OkayletterPresenter;
import com.lorvavik.jx.module.parent.player.floatwindow.listener.IMinScrollListener;
import com.lorvavik.jx.module.parent.player.v2.AudioBottomController;
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager;
import com.lorvavik.jx.module.parent.player.v2.PlayInfo;
import com.lorvavik.jx.module.parent.player.v2.PlayStateCallback;
import com.lorvavik.jx.module.parent.player.v2.PlayStateChangedListener;
import com.lorvavik.jx.module.parent.widget.AudioPlayStateBtn;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.lorvavik.ui.resouces.ui.CommonAbnormalLayout;
import com.lorvavik.ui.resouces.ui.CommonErrorPage;
import com.lorvavik.ui.resouces.ui.ObservatoryScrollView;
import com.lorvavik.ui.resouces.ui.ScrollTitleFadeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * OKAY来信
 */
public class OkayLetterFragment extends BaseMvpFragment<OkayletterContact.Presenter> implements RadioGroup.OnCheckedChangeListener,
        OkayletterContact.View {

    /**
     * Root container that showErrorIfEmptyData and showEmpty empty and refill with a single
     * full-size page.
     */
    private LinearLayout totalContainer;
    /**
     * Letter section; the header views and the talk-row container are looked up inside this view,
     * not from the root.
     */
    private View talkView;
    /**
     * End-of-list footer: hidden whenever a refresh or load-more starts, and shown only when the
     * "no_more" payload arrives.
     */
    private View mBottomView;
    private TextView mTtitleName;
    private TextView mTitleDesc;
    private ImageView mMore;
    private ImageView mPersonIcon;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mIntroduce;
    /**
     * Gap view at the bottom, tagged "bottom_gap"; checkBottomGapVisibility sets its visibility
     * after each topic result.
     */
    private View bottomView;
    /**
     * Talks from the latest IntroduceDatails. Each result replaces it rather than appending to it.
     * Its size decides whether error and empty pages replace the content, and it is handed over as
     * the play queue and to the details page.
     */
    private List<Talk> detailList = new ArrayList<>();
    /**
     * Topic id from the last result; 0 until the first one arrives. Load-more requests send it
     * back to the presenter.
     */
    private int topicId = 0;
    //防抖动
    private EventInterval clickUtil = new EventInterval(800);
    /**
     * Maps each Talk to its inflated row so play-state updates can restyle the right row. It is
     * cleared before the rows are rebuilt, so it only holds the current rows. Being a HashMap, its
     * iteration order does not follow the list order.
     */
    private HashMap<Talk, View> viewTalkMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_okayletter;
    }

    @Override
    protected void fillViews() {

    }

    @Override
    protected void buidView(View rootView) {
        totalContainer = rootView.findViewById(R.id.container);
        talkView = rootView.findViewById(R.id.okay_letter);
        mBottomView = rootView.findViewById(R.id.okay_bottom);
        mTtitleName = talkView.findViewById(R.id.tv_title_name);
        mTitleDesc = talkView.findViewById(R.id.tv_title_desc);
        mMore = talkView.findViewById(R.id.iv_more);
        mPersonIcon = talkView.findViewById(R.id.iv_person_icon);
        mIntroduce = talkView.findViewById(R.id.rl_introduce);
        bottomView = rootView.findViewById(R.id.okay_letterbottom);
        bottomView.setTag("bottom_gap");
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mFadeLayout = rootView.findViewById(R.id.fadeLayout);
        mScrollView = rootView.findViewById(R.id.scrollView);
        // Both gestures start enabled. A "no_more" result disables load-more, and refresh() turns
        // it back on.
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setEnableRefresh(true);
        // When offline, the spinner is finished at once and a toast is shown, so the header does
        // not keep spinning. Otherwise the request goes through refresh().
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!AppUtil.isNetworkConnected()) {
                    ToastUtils.showNetworkError();
                    mRefreshLayout.finishRefresh();
                } else {
                    if (mPresenter != null) {
                        refresh();
                    }
                }
            }
        });
        // The footer is hidden before loading so it does not show under rows that may still
        // arrive. The offline check works the same way as for refresh.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mBottomView.setVisibility(View.GONE);
                if (!AppUtil.isNetworkConnected()) {
                    ToastUtils.showNetworkError();
                    mRefreshLayout.finishLoadmore();
                } else {
                    if (mPresenter != null) {
                        loadmore();
                    }
                }
            }
        });

        // Fires the refresh listener set above, so the first data request takes the same
        // network-checked path. The listeners therefore have to be set before this call.
        mRefreshLayout.autoRefresh();

        // Removes any listener held in the field before a new one is created. If buidView runs
        // again on the same instance, only one listener stays registered with the singleton
        // manager.
        AudioPlayManager.INSTANCE.removePlayListener(playStateChangedListener);
        // Every play-state change from the manager re-syncs the row styling.
        playStateChangedListener = new PlayStateChangedListener() {
            @Override
            public void onPlayStateChanged() {
                syncPlayUI();
            }
        };
        AudioPlayManager.INSTANCE.addPlayListener(playStateChangedListener);
        // Hands the scroll view to the bottom controller together with the host activity.
        AudioBottomController.INSTANCE.bindScrollEvent(getActivity(),mScrollView );
    }

    /**
     * Called after each topic result to set the bottom gap's visibility from the bottom
     * controller's state.
     */
    private void checkBottomGapVisibility() {
        if (AudioBottomController.INSTANCE.getCanBindBottomController()) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Kept in a field so buidView and onDestroy can remove this same instance from the manager.
     */
    private PlayStateChangedListener playStateChangedListener;
    @Override
    public void onStart() {
        super.onStart();
        syncPlayUI();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

    }
    private ObservatoryScrollView mScrollView;
    /**
     * Sets up the fading title bar. The title appears after the page scrolls 97dp, converted to
     * pixels. Menu 1 opens the introduction, the same as tapping the header. notifyUIChanged is
     * called last, after every setting is in place, so the title bar picks them all up.
     */
    private void makeFadeTitleUI(Introduce introduce){
        int showDistance= DipPixUtil.dip2px(97);
        mFadeLayout.getUiInfo().setDistanceToShowTitle(showDistance);
        mFadeLayout.getTitleLayout().getUiInfo().setShowLine(true);
        mFadeLayout.getTitleLayout().getUiInfo().setMenu1Res(R.drawable.introduce);
        mFadeLayout.getTitleLayout().getUiInfo().setShowMenu1(true);
        mFadeLayout.getTitleLayout().getUiInfo().setTitle(introduce.title);
        mFadeLayout.getTitleLayout().getUiInfo().setMenu1Pressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {

                goIntroduceActivity(introduce);
                return null;
            }
        });
        mFadeLayout.getTitleLayout().notifyUIChanged();
    }

    /**
     * 刷新
     */
    private void refresh(){
        // An earlier "no_more" result may have disabled load-more, so it is re-enabled here. The
        // first page of 20 is requested without a topic id; the id arrives with the result.
        mRefreshLayout.setEnableLoadmore(true);
        mBottomView.setVisibility(View.GONE);
        int page_size = 20;
        if (mPresenter!=null){
            mPresenter.gotoTopicdetailResponse(page_size);
        }
    }

    /**
     * 加载
     */
    private void loadmore(){
        // Asks for the next 20 talks of the topic stored from the last result. The listener checks
        // mPresenter before calling this.
        int page_size = 20;
        mPresenter.gotoTalklistResponse(topicId, page_size);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private ScrollTitleFadeLayout mFadeLayout;
    /**
     * The button's state comes from the last changeTalkViewState call. If it shows playing or
     * paused, this talk is the current item, so the manager's single toggle control pauses or
     * resumes it. In the normal state the method needs the network, replaces the play queue with
     * the whole list plus topic data, and starts playback by id. For example, talkId 15 plays
     * "15", the same string syncPlayUI compares.
     */
    private void onPlayBtnClick(Talk talk,
                                List<Talk> talkList,
                                View v,
                                String expertImg,
                                int topicId,
                                String buyPoint){
        // The cast relies on v being the AudioPlayStateBtn that makeTalkItem passes in.
        final AudioPlayStateBtn btn = (AudioPlayStateBtn) v;
        if (btn.isStatePlaying() ) {
            AudioPlayManager.INSTANCE.onPlayControlBtnClick();
        }else if (btn.isStatePause()) {
            AudioPlayManager.INSTANCE.onPlayControlBtnClick();
        }else {
            if (!AppUtil.isNetworkConnected()) {
                ToastUtils.showNetworkError();
                return ;
            }
            AudioPlayManager.INSTANCE.updatePlayInfoList_Talk(talkList, expertImg, topicId, buyPoint);
            AudioPlayManager.INSTANCE.play(String.valueOf(talk.talkId));
        }
    }

    /**
     * Fills the header text and loads the expert image into a circle. The placeholder shows while
     * the image loads. The image is loaded with the application context, so Glide ties the request
     * to the application's lifecycle rather than this fragment's.
     */
    private void fillIntroduce(Introduce introduce){
        mTtitleName.setText(introduce.title);
        mTitleDesc.setText(introduce.buyPoint);
        mMore.setImageResource(R.drawable.okayletter_more);
        Glide.with(LibMiddleApplicationLogic.getInstance().getApp())
                .load(introduce.expertImg)
                .placeholder(R.drawable.setting_default_head)
                .transform(new GlideCircleTransform(LibMiddleApplicationLogic.getInstance().getApp()))
                .into(mPersonIcon);
    }
    @Override
    public void setDataAndUpateUI(Object vo) {
        mRefreshLayout.finishRefresh();// 结束下拉刷新
        mRefreshLayout.finishLoadmore();// 结束上拉加载更多
        if (vo instanceof IntroduceDatails){
            final IntroduceDatails introduceDatails = (IntroduceDatails) vo;
            detailList = introduceDatails.details;
            // "".equals(...) is false for null, so the first test cannot throw. Only a non-empty
            // image URL replaces the stored one; otherwise the previous value stays.
            if (!"".equals(introduceDatails.introduce.expertImg)&&introduceDatails.introduce.expertImg!=null) {
                SPUtils.remove(getContext(), "expertImg");
                SPUtils.put(getContext(), "expertImg", introduceDatails.introduce.expertImg);
            }
            // A topic id of 0 counts as absent and leaves the stored id unchanged.
            if (introduceDatails.introduce.topicId!=0) {
                SPUtils.remove(getContext(), "topicId");
                SPUtils.put(getContext(), "topicId", introduceDatails.introduce.topicId);
            }
            // The buy point is stored under the same rule as the image URL: only non-empty values
            // replace the stored one.
            if (!"".equals(introduceDatails.introduce.buyPoint)&&introduceDatails.introduce.buyPoint!=null) {
                SPUtils.remove(getContext(), "buyPoint");
                SPUtils.put(getContext(), "buyPoint", introduceDatails.introduce.buyPoint);
            }
            // Unlike the stored copy, the in-memory id takes the new value even when it is 0.
            this.topicId = introduceDatails.introduce.topicId;
            // Emptied before makeTalkItem repopulates it, so rows from the previous result cannot
            // be matched by syncPlayUI.
            viewTalkMap.clear();
            if (detailList.size() >= 0) {
                fillIntroduce(introduceDatails.introduce);
                // Header tap opens the introduction. goIntroduceActivity itself does nothing when
                // the topic id is 0.
                mIntroduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (introduceDatails.introduce!=null) {
                            goIntroduceActivity(introduceDatails.introduce);
                        }
                    }
                });
                // Order: the title bar, then the gap view, then the rows. makeTalkItem ends with a
                // play-state sync.
                makeFadeTitleUI(introduceDatails.introduce);
                checkBottomGapVisibility();
                makeTalkItem(introduceDatails.introduce);
            }
        }else if (vo instanceof String){
            final String content = (String)vo;
            if ("no_more".equals(content)){
                mRefreshLayout.setEnableLoadmore(false); //不可加载更多
                mBottomView.setVisibility(View.VISIBLE);
            }
        }else{
            // Shows the empty page only when no talks are held yet; an earlier list stays visible
            // otherwise.
            if(detailList.size()<=0){
                showEmpty();
            }
        }
    }

    /**
     * Under HashMap rules, a Talk equal to one already stored replaces that entry's row.
     */
    private void saveViewTalkMap(View talkView, Talk talk) {
        viewTalkMap.put(talk, talkView);
    }

    /**
     * 动态添加列表
     * @param introduce
     */
    private void makeTalkItem(Introduce introduce) {
        // Looks up the row container inside talkView, clears it, and adds one row per talk in
        // detailList order.
        LinearLayout container = (LinearLayout)talkView.findViewById(R.id.container);


        container.removeAllViews();
        for (final Talk talk : detailList) {
            // Inflating with the container as parent but attachToRoot false gives the row the
            // container's layout params. The row is then added explicitly further down.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_okay_letter_talk, container, false);

            TextView talkTitle = (TextView)itemView.findViewById(R.id.talk_title);
            TextView talkLastRead = (TextView)itemView.findViewById(R.id.talk_lastread);
            TextView talkDesc = (TextView)itemView.findViewById(R.id.talk_desc);
            ImageView talkImage = (ImageView)itemView.findViewById(R.id.talk_image);
            TextView talkTime = (TextView)itemView.findViewById(R.id.talk_time);
            final AudioPlayStateBtn playBtn = (AudioPlayStateBtn) itemView.findViewById(R.id.talk_play);
            talkDesc.setText(talk.talkSimpleContent);
            talkTime.setText(talk.talkAudioTime);

            // A value of 1 shows the last-listened label and puts a run of leading spaces before
            // the title. A value of 0 hides the label. For any other value the title text and the
            // label are left as the layout defines them.
            switch (talk.isLastRead){
                case 1://上次听到
                    talkLastRead.setVisibility(View.VISIBLE);
                    talkTitle.setText("               "+talk.talkTitle);
                    break;
                case 0:
                    talkTitle.setText(talk.talkTitle);
                    talkLastRead.setVisibility(View.GONE);//为0 的不显示
                    break;
            }

            // The image is fitted to centre and then given rounded corners. All versions are
            // cached on disk, and the image cross-fades in once loaded.
            Glide.with(LibMiddleApplicationLogic.getInstance().getApp())
                    .load(talk.talkImg)
                    .placeholder(R.drawable.okay_letter_image_default)
                    .placeholder(R.drawable.okay_letter_image_default)
                    .transform(new FitCenter(),new GlideRoundTransform(LibMiddleApplicationLogic.getInstance().getApp(), true))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(talkImage);

            // detailList is read when the button is clicked, not when the row is built, so the
            // whole current list becomes the play queue.
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayBtnClick(talk,detailList,playBtn,introduce.expertImg,introduce.topicId,introduce.buyPoint);
                }
            });

            // Tapping a row opens its talk's details; goEduDetailsActivity ignores talks whose id
            // is 0.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goEduDetailsActivity(introduce,talk);
                }
            });

            // Each row is registered before the final syncPlayUI call, so every row can be found.
            saveViewTalkMap(itemView, talk);
            container.addView(itemView);
        }

        //同步播放UI
        syncPlayUI();
    }

    /**
     * First resets every mapped row to colour "c3" with a normal button. Then, if a row is given,
     * it is highlighted with "c1": isPlaying takes precedence, otherwise isPause picks the paused
     * style. For example, (view, false, true) shows view as paused, and (null, false, false) only
     * resets.
     */
    private void changeTalkViewState(View playTalkView, boolean isPlaying, Boolean isPause) {
        for (Map.Entry<Talk, View> entry : viewTalkMap.entrySet()) {
            View view = entry.getValue();

            final TextView talkTitle = (TextView)view.findViewById(R.id.talk_title);
            final AudioPlayStateBtn playBtn = (AudioPlayStateBtn) view.findViewById(R.id.talk_play);

            talkTitle.setTextColor(SkinResource.INSTANCE.getColor("c3"));
            playBtn.setStateNormal();
        }

        if(playTalkView != null && isPlaying){
            final TextView talkTitle = (TextView)playTalkView.findViewById(R.id.talk_title);
            final AudioPlayStateBtn playBtn = (AudioPlayStateBtn) playTalkView.findViewById(R.id.talk_play);

            talkTitle.setTextColor(SkinResource.INSTANCE.getColor("c1"));
            playBtn.setStatePlaying();
        }
        else if(playTalkView != null && isPause){
            final TextView talkTitle = (TextView)playTalkView.findViewById(R.id.talk_title);
            final AudioPlayStateBtn playBtn = (AudioPlayStateBtn) playTalkView.findViewById(R.id.talk_play);

            talkTitle.setTextColor(SkinResource.INSTANCE.getColor("c1"));
            playBtn.setStatePause();
        }
    }
    /**
     * Finishes both spinners. The error page replaces the content only when no talks are loaded;
     * otherwise the list stays and only the message is shown.
     */
    @Override
    public void showNetErrorView(String errorMsg) {
        mRefreshLayout.finishRefresh();// 结束下拉刷新
        mRefreshLayout.finishLoadmore();// 结束上拉加载更多
        if(detailList.size()<=0){
            showErrorIfEmptyData();
        }

        ToastUtils.show(errorMsg);
    }

    @Override
    public void finishLoadingView(int isShow) {
    }

    private IMinScrollListener scrollListener;

    /**
     * 同步当前的播放信息到界面UI上。播放开始和画面初始化的时候均需要进行同步。
     */
    private void syncPlayUI() {
        // When the bottom controller cannot be bound, all rows are reset and none is highlighted.
        if(!AudioBottomController.INSTANCE.getCanBindBottomController()){
            changeTalkViewState(null, false, false);
            return ;
        }

        //更改已听播放状态/UI
        changeTalkViewState(null, false, false);

        // With nothing current in the player, the rows keep the reset styling.
        PlayInfo currentInfo = AudioPlayManager.INSTANCE.getCurrentPlayInfo();
        if(currentInfo == null){
            return ;
        }
        // Rows are matched by turning talkId into a string and comparing it with currentInfo.id,
        // the same form play() receives. For example, 15 matches "15".
        for (Map.Entry<Talk, View> entry : viewTalkMap.entrySet()) {
            Talk talk = entry.getKey();
            final View view = entry.getValue();

            //根据播放对象，定位播放的标题。
            if(String.valueOf(talk.talkId).equals(currentInfo.id)){
                // The manager reports its current state through this callback. Only onPlaying
                // shows the playing style. Idle, pause, complete, error and ready all highlight
                // the row with the paused style, and released clears the highlight.
                AudioPlayManager.INSTANCE.callbackCurrentState(new PlayStateCallback() {
                    @Override
                    public void onIdle() {
                        changeTalkViewState(view, false, true);
                    }

                    @Override
                    public void onPlaying() {
                        changeTalkViewState(view, true, false);
                    }

                    @Override
                    public void onPause() {
                        changeTalkViewState(view, false, true);
                    }

                    @Override
                    public void onComplete() {
                        changeTalkViewState(view, false, true);
                    }

                    @Override
                    public void onError() {
                        changeTalkViewState(view, false, true);
                    }

                    @Override
                    public void onReadyPlay() {
                        changeTalkViewState(view, false, true);
                    }

                    @Override
                    public void onReleased() {
                        changeTalkViewState(view, false, false);
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            syncPlayUI();
        } else {
            // String.hashCode is fixed by the language, so the page id is the same string on every
            // run.
            String pageId = "" + OkayLetterFragment.class.getSimpleName().hashCode();
            OkayLogPrintManager.addEvent(
                    "e_o_m_p_m",
                    "e_c_h_p",
                    "e_p_e",
                    "",
                    "OKAY来信页面离开",
                    "app",
                    pageId,
                    OkayUser.getInstance().getUserId(),
                    Integer.parseInt("0")
            );
        }
    }

    @Override
    protected void initPresenterInstance() {
        // The new presenter is not kept here; mPresenter is assigned only through setPresenter.
        new OkayletterPresenter(getContext(),this);
    }

    @Override
    public void setPresenter(OkayletterContact.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayManager.INSTANCE.removePlayListener(playStateChangedListener);
    }

    /**
     * Does nothing for topic id 0. Otherwise it builds the parameter map, with an intro URL such
     * as base + "?topicId=42" for topic 42. The map is wrapped in a SerializableMap under "MAP"
     * and sent to the details route.
     */
    private void goIntroduceActivity(Introduce introduce){
        if (introduce.topicId == 0) {
            return;
        }

        SerializableMap myMap = new SerializableMap();
        Map<String, Object> map = new HashMap<>();
        map.put("url", Urls.getLetterIntroUrl() + "?topicId=" + introduce.topicId);
        map.put("topicId", introduce.topicId);
        map.put("buyPoint", introduce.buyPoint);
        map.put("title", introduce.title);
        map.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
        myMap.setMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MAP", myMap);
        OkRouter.getInstance().build("/parents/column/edudetailsactivity").with(bundle).navigation(getActivity());
    }
    /**
     * Uses the same route and "MAP" bundle key as goIntroduceActivity, and ignores talk id 0. The
     * URL carries "?talkId=" plus the id, and the map also carries the whole current talk list
     * under "talkList".
     */
    private void goEduDetailsActivity(Introduce introduce,Talk talk){
        if (talk.talkId == 0) {
            return;
        }

        SerializableMap myMap = new SerializableMap();
        Map<String, Object> map = new HashMap<>();
        map.put("url", Urls.getExpertShareTopicDetail() + "?talkId=" + talk.talkId);
        map.put("title", talk.talkTitle);
        map.put("topicId", introduce.topicId);
        map.put("talkId", talk.talkId);
        map.put("introduceItitle", introduce.title);
        map.put("talkList", (Serializable) detailList);
        map.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
        myMap.setMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MAP", myMap);
        OkRouter.getInstance().build("/parents/column/edudetailsactivity").with(bundle).navigation(getActivity());
    }
    /**
     * Replaces everything in totalContainer with a full-size error page. Retry calls autoRefresh,
     * so it goes through the same network-checked refresh listener.
     */
    private void showErrorIfEmptyData() {
        CommonErrorPage commonErrorPage = new CommonErrorPage(getActivity());
        totalContainer.removeAllViews();
        totalContainer.addView(commonErrorPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //为CommonErrorPage提供重新请求数据的能力
        commonErrorPage.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Replaces everything in totalContainer with a full-size placeholder page: a 170 by 170 icon,
     * a title and a message.
     */
    private void showEmpty(){
        totalContainer.removeAllViews();
        CommonAbnormalLayout commonAbnormalLayout = new CommonAbnormalLayout(getActivity());
        commonAbnormalLayout.setIconSize(170,170);
        commonAbnormalLayout.set(R.drawable.common_abnormal_6,"敬请期待","内容扩充中，更多精彩马上呈现");
        totalContainer.addView(commonAbnormalLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
