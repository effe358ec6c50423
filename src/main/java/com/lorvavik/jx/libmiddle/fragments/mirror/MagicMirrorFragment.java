/*
 * Shows knowledge points as horizontal pages, one MagicMirrorSubFragment per list item, fed by a
 * MagicMirrorPresenter created in onActivityCreated. The first response builds the pager through
 * initDataUI. Later responses either append pages through appendData or rebuild them, and
 * isAppendData decides which. A right-edge pull on the wrapper around the pager requests the next
 * page. A finished page is removed through onLearnSuccess. An AddMirrorEvent from the bus only
 * sets reloadTag, and the reload runs the next time the fragment is shown. Videos are suspended on
 * page change, hide and stop, and released when the view is destroyed.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.core.widget.dialog.LoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;
import com.lorvavik.jx.libmiddle.fragments.config.ParentGuideConfig;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.fragments.util.PlayState;
import com.lorvavik.jx.libmiddle.fragments.util.SimpleViewSwitcher;
import com.lorvavik.jx.libmiddle.fragments.widget.OkayBottomBarOffer;
import com.lorvavik.jx.libmiddle.fragments.widget.ViewPagerRightRefreshWrapper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MagicMirrorFragment extends BaseFragment {
    /**
     * Switches among the data, loading, error and empty views wired in onCreateView; reLoad and
     * onReloadError read their visibility as the current screen state.
     */
    private SimpleViewSwitcher viewSwitcher = new SimpleViewSwitcher();
    private ViewPager viewPager;
    private ViewPagerRightRefreshWrapper viewPagerWrapper;
    /**
     * Saved whenever the fragment is hidden or stopped while visible, and restored when it is
     * shown or started again.
     */
    private PlayState playState = new PlayState();
    /**
     * Set by onNoteReload and cleared in onHiddenChanged, which runs reLoad once when the fragment
     * becomes visible.
     */
    private boolean reloadTag = false;

    /**
     * Called by the bus on the posting thread; a null event is ignored, so the call from onCreate
     * leaves reloadTag false.
     */
    @Subscribe
    public void onNoteReload(OMHelper.AddMirrorEvent event) {
        if (event == null) {
            return;
        }
        reloadTag = true;
    }

    private MagicMirrorPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * False before the view exists, otherwise true while the wrapper's right-edge load is in
     * progress.
     */
    public boolean isInRightLoadingMore() {
        return viewPagerWrapper != null && viewPagerWrapper.isLoading();
    }

    /**
     * Removes a finished page and selects its neighbour. index and originSize are taken before
     * removal: with 5 pages, removing index 4 selects the new last page 3, while removing index 1
     * selects index 1, now holding the former page 2. A fragment not in the list changes nothing.
     */
    public void onLearnSuccess(MagicMirrorSubFragment fragment) {
        if (isDetachedFromActivity()) return;
        final int index = fragments.indexOf(fragment);
        final int originSize = fragments.size();
        if (!fragments.remove(fragment)) {
            return;
        }
        // Works because getItemPosition returns POSITION_NONE, so the pager drops the removed
        // page.
        viewPager.getAdapter().notifyDataSetChanged();
        // The child fragment is removed synchronously, because the adapter's destroyItem never
        // removes pages itself.
        getChildFragmentManager().beginTransaction()
                .remove(fragment).commitNowAllowingStateLoss();

        // Posted so that selection runs after the pager has processed the data change; an empty
        // list falls back to a full reload.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (fragments.isEmpty()) {
                    reLoad();
                } else {
                    if (index == originSize - 1) {
                        viewPager.setCurrentItem(fragments.size() - 1, true);
                        fragments.get(fragments.size() - 1).initLoadData();
                    } else {
                        viewPager.setCurrentItem(index, true);
                        fragments.get(index).initLoadData();
                    }
                }
            }
        });
        // The tip runs 50 ms later and checks detachment again, since the fragment may leave its
        // activity in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetachedFromActivity()) return;
                OMHelper.showLearnSuccessTipMenuIfNeeded(getActivity());
            }
        }, 50);
        OMHelper.postLearnSuccessEvent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onNoteReload(null);
        // Paired with unregister in onDestroy; events arriving before this are not received.
        AppBus.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This role check picks the empty layout, and decides whether the hint text and button
        // below are set up.
        boolean studentIgnoreNotLogin = RoleUtil.isRoleStudentIgnoreNotLogin();
        View view = inflater.inflate(R.layout.fragment_magic_mirro, container, false);
        View layoutData = view.findViewById(R.id.layout_data);
        View layoutLoading = view.findViewById(R.id.layout_loading);
        View errorView = view.findViewById(R.id.layout_error);
        OMHelper.makeErrorLayoutUI(errorView);
        View emptyView = view.findViewById(studentIgnoreNotLogin ? R.id.layout_empty_stu : R.id.layout_empty);
        viewSwitcher.setView(layoutData, layoutLoading, errorView, emptyView);
        viewPager = view.findViewById(R.id.viewpager);
        // The pager's direct parent in the layout must be a ViewPagerRightRefreshWrapper, or this
        // cast throws.
        viewPagerWrapper = (ViewPagerRightRefreshWrapper) viewPager.getParent();
        loadingDialog = LoadingDialog.create(getActivity(), false);
        if (studentIgnoreNotLogin) {
            TextView stuText = view.findViewById(R.id.stuText);
            stuText.setText("先去");
            SpannableString stringSpan = new SpannableString("观象台");
            // The span covers indices 0 to 3, all three characters of the spanned string.
            stringSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3296FA")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stuText.append(stringSpan);
            stuText.append("看看别人正在学习的");

            view.findViewById(R.id.btn_ob).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only activities implementing OkayBottomBarOffer react; any other host
                    // ignores the click.
                    if (getActivity() instanceof OkayBottomBarOffer) {
                        ((OkayBottomBarOffer) getActivity()).offerBottomBar().selectTab("O");
                    }
                }
            });
        }
        return view;
    }

    /**
     * Backs the adapter in page order; initDataUI replaces it, appendData extends it and
     * onLearnSuccess shrinks it.
     */
    private List<MagicMirrorSubFragment> fragments = new ArrayList<>();

    /**
     * True only when the pager is visible and already has at least one page, meaning a new
     * response should be appended rather than rebuild the pages.
     */
    private boolean isAppendData() {
        return viewPager != null
                && viewPager.getVisibility() == View.VISIBLE
                && viewPager.getAdapter() != null
                && viewPager.getAdapter().getCount() > 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The value 2 set here is set again on every show, and the same number goes to
        // onOMDestroyed in onDestroyView, which also undoes the audio registration.
        OMHelper.setCurrentOM((byte) 2);
        OMHelper.registerNetStateListener(getActivity());
        OMHelper.registerAudioPlay();

        viewSwitcher.showLoading();
        presenter = new MagicMirrorPresenter();
        presenter.setView(new MagicMirrorView() {
            @Override
            public void onLoadPointSuccess(KnowledgePointResponse response) {
                // Filled data is appended or builds the first pages. An empty result with pages
                // shown disables further right-edge loading and toasts; with no pages it shows the
                // empty view.
                if (isDetachedFromActivity()) return;
                if (presenter.isFilledData(response)) {
                    if (isAppendData()) {
                        appendData(response);
                    } else {
                        initDataUI(response);
                    }
                } else {
                    if (isAppendData()) {
                        viewPagerWrapper.enableLoading(false);
                        ToastUtils.show(getActivity(), "没有更多知识点啦");
                    } else {
                        viewSwitcher.showEmptyView();
                    }
                }
            }

            @Override
            public void onLoadPointError(boolean isAppend, String msg) {
                if (isDetachedFromActivity()) return;
                if (isAppend) {
                    if (msg != null) {
                        ToastUtils.show(getActivity(), msg);
                    }
                    viewPagerWrapper.setLoadingCompleteState(true);
                } else {
                    viewSwitcher.showErrorView();
                }
            }

            @Override
            public void onReloadError(String msg) {
                if (isDetachedFromActivity()) return;
                loadingDialog.dismiss();
                ToastUtils.show(getActivity(), msg);
                if (viewSwitcher.getLoadingView().getVisibility() == View.VISIBLE) {
                    viewSwitcher.showErrorView();
                }
            }

            @Override
            public void onReloadSuccess(KnowledgePointResponse response) {
                loadingDialog.dismiss();

                if (presenter.isFilledData(response)) {
                    initDataUI(response);
                } else {
                    viewSwitcher.showEmptyView();
                }
            }
        });
        presenter.loadPoint(false);

        // Retries from page 1; reLoad also reaches this through performClick when the error view
        // is visible.
        viewSwitcher.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSwitcher.showLoading();
                presenter.loadPoint(false);
            }
        });

        // Run by the wrapper on a right-edge pull; the presenter then requests currentPage + 1.
        viewPagerWrapper.onLoadingListener = new Runnable() {
            @Override
            public void run() {
                presenter.loadPoint(true);
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fragments.get(position).initLoadData();
                pauseVideoIfPlaying(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        OMHelper.makeCommonStatusBar(getActivity());
    }


    /**
     * hidden mirrors the last onHiddenChanged value; readyShowLeftRightGuide holds a guide that
     * initDataUI could not show while hidden.
     */
    private boolean hidden = false;
    private boolean readyShowLeftRightGuide = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            playState.savePlayState();
        } else {
            playState.restorePlayState();
        }

        this.hidden = hidden;
        if (!hidden && readyShowLeftRightGuide) {
            readyShowLeftRightGuide = false;
            OMHelper.showMagicMirrorLeftRightGuideIfNeeded(getActivity());
        }

        if (!hidden) {
            OMHelper.setCurrentOM((byte) 2);
        }
        if (hidden) {
            pauseVideoIfPlaying(false);
        }
        if (!hidden) {
            OMHelper.makeCommonStatusBar(getActivity());
        }

        if (!hidden && reloadTag) {
            reloadTag = false;
            reLoad();
        }
    }

    /**
     * false suspends the player so it can resume later, and true releases it; only onDestroyView
     * releases.
     */
    private void pauseVideoIfPlaying(boolean isRelease) {
        if (!isRelease) {
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        } else {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }


    /**
     * Old child fragments are removed first so the new adapter cannot pick them up again. Callers
     * pass only filled responses, so the list is never empty at get(0).
     */
    private void initDataUI(final KnowledgePointResponse response) {
        for (MagicMirrorSubFragment fragment : fragments) {
            getChildFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitNowAllowingStateLoss();
        }
        viewSwitcher.showDataView();
        fragments.clear();
        fragments.addAll(getFragmentsByData(response));
        fragments.get(0).isFirstPage = true;
        // With this limit and the empty destroyItem, the pager never tears down a page; pages
        // leave only through onLearnSuccess or a rebuild.
        viewPager.setOffscreenPageLimit(9999);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter tags fragments by item id. Ids taken from each instance
                // keep a new fragment at a reused position from being matched to an old one.
                return fragments.get(position).hashCode();
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are intentionally never destroyed; fragments are removed explicitly.
            }

            @Override
            public int getItemPosition(Object object) {
                // Makes every notifyDataSetChanged re-place all pages, which removal and append
                // depend on.
                return POSITION_NONE;
            }
        });
        // The guide is shown at most until it is recorded as shown; while hidden it waits for
        // onHiddenChanged(false).
        if (!ParentGuideConfig.isMagicMirrorLeftRightGuideShown(getActivity())) {
            if (!hidden) {
                OMHelper.showMagicMirrorLeftRightGuideIfNeeded(getActivity());
            } else {
                readyShowLeftRightGuide = true;
            }
        }
        OMHelper.makeCommonStatusBar(getActivity());
        // Resets the wrapper so right-edge loading works again after an earlier empty page
        // disabled it.
        viewPagerWrapper.setLoadingCompleteState(false);
        viewPagerWrapper.enableLoading(true);
        loadingDialog.dismiss();
    }


    /**
     * targetPage is the old size, so it is the index of the first new page: with 10 pages and 5
     * appended, the pager moves to index 10.
     */
    private void appendData(KnowledgePointResponse response) {
        viewPagerWrapper.setLoadingCompleteState(true);
        final int targetPage = fragments.size();
        fragments.addAll(getFragmentsByData(response));
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(targetPage, true);
            }
        });
    }

    /**
     * Every sub-fragment shares the whole response and a back-reference to this fragment; an
     * unfilled response yields an empty list.
     */
    private List<MagicMirrorSubFragment> getFragmentsByData(KnowledgePointResponse parentInfo) {
        LinkedList<MagicMirrorSubFragment> result = new LinkedList<>();

        if (!presenter.isFilledData(parentInfo)) {
            return result;
        }

        for (KnowledgePointData info : parentInfo.data.list) {
            MagicMirrorSubFragment fragment = new MagicMirrorSubFragment();
            fragment.parentInfo = parentInfo;
            fragment.info = info;
            fragment.parentFragment = MagicMirrorFragment.this;
            result.add(fragment);
        }
        return result;
    }

    /**
     * Ignored before the view exists and while any load is in progress. The error state retries
     * through the error view's click. The empty state shows full-screen loading; otherwise a
     * dialog covers the current pages. Pending calls are cancelled first so a late append cannot
     * land after the reload.
     */
    public void reLoad() {
        if (viewPager == null) return;
        if (viewSwitcher.getLoadingView().getVisibility() == View.VISIBLE) return;
        if (viewPagerWrapper.isLoading()) return;
        if (viewSwitcher.getErrorView().getVisibility() == View.VISIBLE) {
            viewSwitcher.getErrorView().performClick();
            return;
        }
        if (viewSwitcher.getEmptyView().getVisibility() == View.VISIBLE) {
            viewSwitcher.showLoading();
        } else {
            loadingDialog.show();
        }
        presenter.cancleCall();
        viewPagerWrapper.setLoadingCompleteState(false);
        presenter.reload();

        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only when visible, because a hidden fragment already saved its state and paused video in
        // onHiddenChanged.
        if (!isHidden()) {
            playState.restorePlayState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isHidden()) {
            playState.savePlayState();
            pauseVideoIfPlaying(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view is cleared before the calls are cancelled, so callbacks that still arrive are
        // dropped instead of touching destroyed views.
        if (presenter != null) {
            presenter.clearView();
            presenter.cancleCall();
        }
        pauseVideoIfPlaying(true);
        OMHelper.onOMDestroyed(2);
        OMHelper.unRegisterAudioPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Kept until onDestroy, so a reload event received while the view is destroyed still sets
        // reloadTag.
        AppBus.getInstance().unregister(this);
    }
}
