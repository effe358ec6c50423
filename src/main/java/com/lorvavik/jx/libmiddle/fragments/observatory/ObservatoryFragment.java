/*
 * Shows knowledge points as horizontal pages, one ObservatorySubFragment per point, loading them
 * page by page through an ObservatoryPresenter. The first load sets up the ViewPager adapter.
 * Later pages are requested by pulling past the right edge of the wrapping
 * ViewPagerRightRefreshWrapper; they are appended, and the pager then scrolls to the first new
 * page. pointsPageList and fragments grow together, and the adapter's count comes from
 * pointsPageList, so the two must stay in step. Lifecycle and hide/show callbacks save and restore
 * play state and suspend or release the shared video player.
 */
package com.lorvavik.jx.libmiddle.fragments.observatory;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.fragments.util.PlayState;
import com.lorvavik.jx.libmiddle.fragments.widget.ViewPagerRightRefreshWrapper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ObservatoryFragment extends BaseFragment  {

    private PlayState playState = new PlayState();
    private List<KnowledgePointResponse> pointsPageList = new ArrayList<>();
    private List<ObservatorySubFragment> fragments = new ArrayList<>();
    private ViewPagerRightRefreshWrapper viewPagerWrapper;
    private ViewPager viewPager;

    private ObservatoryPresenter presenter;

    /**
     * Set from the latest successful load; when true, a right pull only shows a toast instead of
     * requesting another page.
     */
    private boolean noMoreData;

    private View errorLayout, loadingLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_observatory, container, false);
    }
    
    @Override
    public void onStop() {
        super.onStop();

        // Only acts while visible, since onHiddenChanged already saved state and paused playback
        // when the fragment was hidden.
        if (!isHidden()) {
            playState.savePlayState();

            pauseVideoIfPlaying(false);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Mirrors onStop: a hidden fragment restores its play state in onHiddenChanged instead.
        if (!isHidden()) {
            playState.restorePlayState();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OMHelper.setCurrentOM((byte) 1);
        OMHelper.registerNetStateListener(getActivity());
        OMHelper.registerAudioPlay();

        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        // A very large retention limit keeps every loaded sub-fragment alive instead of letting
        // the pager destroy off-screen pages.
        viewPager.setOffscreenPageLimit(99999);
        // The layout must nest the pager directly inside a ViewPagerRightRefreshWrapper, or this
        // cast fails.
        viewPagerWrapper = (ViewPagerRightRefreshWrapper) viewPager.getParent();

        errorLayout = getView().findViewById(R.id.layout_error);
        loadingLayout = getView().findViewById(R.id.layout_loading);

        presenter = new ObservatoryPresenter();
        presenter.setView(new ObservatoryView() {
            @Override
            public void onLoadPointSuccess(boolean noMoreData, KnowledgePointResponse data) {
                if (isDetachedFromActivity()) {
                    return;
                }

                // An empty result means the end of the list when pages are already shown, and an
                // error page when nothing has loaded yet.
                if (!presenter.isFilledData(data)) {
                    if (isAppendData()) {
                        // Passing noMoreData true turns the right-pull loading off instead of just
                        // finishing it.
                        hideRightPullLoading(true, true);
                        ToastUtils.show(getActivity(), "没有更多知识点啦");
                    } else {
                        showErrorPage(true);
                    }
                } else {
                    makeDataUI(data, noMoreData);

                }
            }

            @Override
            public void onLoadPointError(boolean loadMore, String errorMsg) {
                if (isDetachedFromActivity()) {
                    return;
                }
                // A failed load-more keeps the existing pages and only resets the pull state; a
                // failed first load replaces everything with the error page.
                if (loadMore) {
                    if (errorMsg != null) {
                        ToastUtils.show(getActivity(), errorMsg);
                    }
                    hideRightPullLoading(false, true);
                } else {
                    showErrorPage(false);
                }
            }

        });

        presenter.loadPointData(false);
        // Shows the loading layout and starts the spinner while the first page is fetched.
        controlLoadingAnim(true, false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected page is asked to load its own data, and every page is told
                // whether it is now the selected one.
                ObservatorySubFragment sel = fragments.get(position);
                sel.initLoadData();
                for (ObservatorySubFragment f : fragments) {
                    f.onPageChanged(sel == f);
                }

                // Suspends rather than releases the player, so switching pages stops playback but
                // the player can be resumed.
                pauseVideoIfPlaying(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPagerWrapper.onLoadingListener = new Runnable() {
            @Override
            public void run() {
                // With nothing left to load, the pull keeps its loading state for 800 ms before it
                // is turned off and the toast appears.
                if (noMoreData) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delay can outlast the fragment's attachment, so this is checked
                            // again before touching views.
                            if (isDetachedFromActivity()) {
                                return;
                            }
                            hideRightPullLoading(true, true);
                            ToastUtils.show(getActivity(), "没有更多知识点啦");
                        }
                    }, 800);

                } else {
                    presenter.loadPointData(true);
                }
            }
        };

        OMHelper.makeStatusBar(viewPager, getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            playState.savePlayState();
        } else {
            playState.restorePlayState();
        }

        if (hidden) {
            pauseVideoIfPlaying(false);
        }

        // Only the first sub-fragment is asked about its up/down guide, and only when at least one
        // page exists.
        if (!hidden && fragments.size() > 0) {
            fragments.get(0).showUpDownGuideIfNeededOnVisibility();
        }

        if (!hidden) {
            OMHelper.setCurrentOM((byte) 1);
        }

        if (!hidden) {
            OMHelper.makeStatusBar(viewPager, getActivity());
        }
    }

    /**
     * false suspends the player so it can resume later; true releases it, which onDestroyView
     * uses.
     */
    private void pauseVideoIfPlaying(boolean forceStop) {
        if (!forceStop) {
            NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        } else {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    /**
     * noMoreData true turns the right-pull loading off entirely; otherwise the pull is marked
     * finished with the given success flag.
     */
    private void hideRightPullLoading(boolean noMoreData, boolean success) {
        if (!noMoreData) {
            viewPagerWrapper.setLoadingCompleteState(success);
        } else {
            viewPagerWrapper.enableLoading(false);
        }
    }

    /**
     * True once an adapter with at least one page is in place, meaning the first page of points
     * has already been shown.
     */
    private boolean isAppendData() {
        return viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0;
    }

    /**
     * Counts points across all loaded response pages, skipping pages without data or list; this
     * equals the number of sub-fragments, since getFragmentsByData makes one per point.
     */
    private int getPointsCount() {
        int count  = 0;
        for (KnowledgePointResponse r : pointsPageList) {
            if (r.data == null || r.data.list == null) {
                continue;
            }
            count += r.data.list.size();
        }
        return count;
    }

    private void makeDataUI(KnowledgePointResponse currentResponseData, boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Stored before the adapter is notified, because getCount reads its total from this list.
        pointsPageList.add(currentResponseData);
        if (isAppendData()) {
            // Ends the right-pull loading state before the new pages are added.
            hideRightPullLoading(false, false);

            // Index of the first new page, read before adding; with 10 pages already shown it is
            // 10, the eleventh page.
            final int targetPage = fragments.size();
            fragments.addAll(getFragmentsByData(currentResponseData));

            viewPager.getAdapter().notifyDataSetChanged();

            // Posted so the pager scrolls only after it has processed the data change.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(targetPage, true);
                }
            });

        } else  {
            controlLoadingAnim(false, true);

            viewPager.setVisibility(View.VISIBLE);
            fragments.addAll(getFragmentsByData(currentResponseData));
            // Index 0 exists because onLoadPointSuccess only reaches this method with a non-empty
            // list.
            fragments.get(0).isFirstPage = true;
            viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int i) {
                    return fragments.get(i);
                }

                @Override
                public int getCount() {
                    // Taken from pointsPageList rather than fragments; the two agree as long as
                    // makeDataUI extends both together.
                    return getPointsCount();
                }
            });

            OMHelper.makeStatusBar(viewPager, getActivity());
        }

    }

    /**
     * Builds one sub-fragment per point in the response, each linked to its point, the whole
     * response and this fragment; a null response, data or list gives an empty list.
     */
    private List<ObservatorySubFragment> getFragmentsByData(KnowledgePointResponse parentInfo) {
        List<ObservatorySubFragment> list = new LinkedList<>();
        if (parentInfo != null && parentInfo.data != null && parentInfo.data.list != null) {
            for (KnowledgePointData info: parentInfo.data.list) {
                ObservatorySubFragment item = new ObservatorySubFragment();
                item.info = info;
                item.parentInfo = parentInfo;
                item.parentFragment = this;
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the spinner without hiding the loading layout.
        controlLoadingAnim(false, false);

        if (presenter != null) {
            // The view is cleared before calls are cancelled, so any callback that still arrives
            // is dropped by the presenter's null check.
            presenter.clearView();
            presenter.cancleCall();
        }

        // Releases the player rather than suspending it, as the view is being destroyed.
        pauseVideoIfPlaying(true);

        OMHelper.onOMDestroyed(1);
        OMHelper.unRegisterAudioPlay();
    }

    private void showErrorPage(boolean netIssue) {
        // Reached from network callbacks, which can arrive after the view is gone.
        if (getView() == null) {
            return;
        }
        controlLoadingAnim(false, true);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is refused with a toast while offline; otherwise the error page gives
                // way to the spinner and page 1 is requested again.
                if (!AppUtil.isNetworkConnected()) {
                    ToastUtils.show(getActivity(), getString(R.string.data_load_error_net));
                    return;
                }
                controlLoadingAnim(true, false);
                errorLayout.setVisibility(View.GONE);

                presenter.loadPointData(false);
            }
        });

        // netIssue is true only for an empty first result; request failures pass false and get the
        // default error layout.
        if (netIssue) {
            OMHelper.makeErrorLayoutUI(errorLayout, R.drawable.ic_no_net_core, "观象台升级中",
                    "如有问题,请咨询消息-OKAY客服");
        } else {
            OMHelper.makeErrorLayoutUI(errorLayout);
        }
    }

    private void controlLoadingAnim(boolean loading, boolean hide) {
        View root = getView();
        if (root == null) {
            return;
        }
        if (loading) {
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        View icon = root.findViewById(R.id.iv_loading);

        // 180000 degrees over 500000 ms is 500 turns at one turn per second, and the linear
        // interpolator keeps that speed even.
        if (loading) {
            // long-running spin, cancelled once loading ends
            icon.animate().setInterpolator(new LinearInterpolator()).rotation(180000).setDuration(500000).start();
        } else {
            icon.animate().cancel();
        }

        // The loading layout is hidden only when stopping with hide set; controlLoadingAnim(false,
        // false) just stops the spin.
        if (hide && !loading) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

}
