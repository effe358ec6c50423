/*
 * Shows the student's list of Kp entries in a RecyclerView with pull-to-refresh and load-more, and
 * swaps in an empty panel or a no-network panel when there is nothing to show. buidView binds the
 * widgets and the adapter, initPresenterInstance creates the presenter, which calls back into
 * setPresenter, and fillViews wires item clicks and starts an automatic refresh. Refresh and
 * load-more gestures go to the presenter, which answers through finishLoadingView,
 * setDataAndUpateUI and showNetErrorView. Tapping an item opens a chat screen, or, when the item
 * has no service, a dialog with a close option and a call option.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.widget.dialog.AgreementDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpFragment;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.libmiddle.fragments.widget.OkayBottomBarOffer;
import com.lorvavik.jx.libmiddle.message.IMClientUtil;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.DeepLearningContact;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.bean.DeepLearningUnableBean;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.presenter.DeepLearningPresenter;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.view.adapter.DeepLearningUnableAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class DeepLearningUnable_Fragment extends BaseMvpFragment<DeepLearningContact.Presenter> implements RadioGroup.OnCheckedChangeListener, DeepLearningContact.View, View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private DeepLearningUnableAdapter adapter;
    /**
     * One panel serves both the empty state and the no-network state; fillEmptyView and
     * fillNetErrorView reconfigure its image, texts and button each time.
     */
    private View errorLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private Button but;
    private TextView tv1,tv2;
    private ImageView iv_empty;
    @Override
    protected
    int getLayoutId() {
        return R.layout.fragment_deeplearningunable;
    }

    @Override
    protected void buidView(View rootView) {
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerView);
        errorLayout =rootView.findViewById(R.id.layout_view);
        iv_empty=(ImageView)errorLayout.findViewById(R.id.iv_empty);
        tv1=(TextView)errorLayout.findViewById(R.id.tv1);
        tv2=(TextView)errorLayout.findViewById(R.id.tv2);
        but=(Button)errorLayout.findViewById(R.id.button);
        // The fragment is its own click listener, and onClick reacts only to this button's id.
        but.setOnClickListener(this);
        smartRefreshLayout=(SmartRefreshLayout)rootView.findViewById(R.id.smartrefreshlayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created once here; later updates only give it new data and call
        // notifyDataSetChanged.
        adapter=new DeepLearningUnableAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initPresenterInstance() {
        // the presenter registers itself through setPresenter
        new DeepLearningPresenter(getActivity(), this);
    }

    @Override
    public void setPresenter(DeepLearningContact.Presenter presenter) {
        // Called from the presenter's constructor, which is the only place in this class where
        // mPresenter gets its value.
        mPresenter = presenter;
    }

    @Override
    protected void fillViews() {
        // The click callback receives the tapped Kp directly, so the fragment needs no list
        // lookup.
        adapter.setOnItemClickListener(new DeepLearningUnableAdapter.DLUnableAdapterOnItemClickLicster() {
            @Override
            public void onItemClick(int position, DeepLearningUnableBean.Kp kp) {
                int has_server=kp.ksu_info.has_server;
                // A has_server of 0 marks an item with no service, so the dialog is shown instead
                // of the chat screen.
                if(has_server==0){
                    showAgreementDialog();
                }else {
                    IMClientUtil.JumpDeepLearningChatInfo jumpInfo = new IMClientUtil.JumpDeepLearningChatInfo();
                    jumpInfo.id = kp.k_id;
                    // The level string, such as 1L, is turned into an int by OMHelper before it
                    // goes to the chat screen.
                    jumpInfo.level = OMHelper.getLessonLevelInt(kp.k_level);
                    jumpInfo.title = kp.k_name;
                    jumpInfo.tid = kp.ksu_info.teacher_id;
                    jumpInfo.type = kp.k_type;
                    IMClientUtil.jumpToDeepLearningChatActivity(getActivity(), jumpInfo);
                }
            }
        });
        // The first load goes through the layout's own refresh, which reaches refresh() through
        // the listener that setSmartRefreshLayout registers.
        updateFragment();
        setSmartRefreshLayout(true);
    }
    /**
     * Called at start-up and after every data update; it registers both listeners again each time,
     * and only the load-more switch depends on b.
     */
    private void setSmartRefreshLayout(boolean b){
        smartRefreshLayout.setEnableLoadmore(b);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Lets load-more fire even when the rows do not fill the screen, so a short first page can
        // still fetch more.
        smartRefreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadmore();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
    private void showAgreementDialog() {
        AgreementDialog.create(getActivity(), true, false,
                "当前知识点的服务正在建设中",
                getActivity().getString(R.string.deeplearning_service),
                "我知道了",
                "0",
                "咨询客服",
                "0",
                new AgreementDialog.CommonDialogCallback() {
                    @Override
                    public void onClick(View v, AgreementDialog agreementDialog) {
                        // The left button only closes the dialog; the right button closes it and
                        // then starts a phone call through AppUtil.
                        int id = v.getId();
                        if (id == R.id.ll_agree_two_left) {
                            agreementDialog.dismiss();
                        } else if (id == R.id.ll_agree_two_right) {
                            agreementDialog.dismiss();
                            AppUtil.callPhone(getActivity(), "tel:4001234567");
                        }
                    }
            }).show();
    }
    private void loadmore(){
        // mPresenter can be cleared by setPresenterNull, and after that these gestures do nothing.
        if(mPresenter!=null){
            // Both load-more and refresh pass 0 as the page size, and the presenter forwards it
            // unchanged to the model.
            mPresenter.gotoDeepLearningUnableResponse(true,0);
        }
    }
    private void refresh(){
        if(mPresenter!=null){
            mPresenter.gotoDeepLearningUnableResponse(false,0);
        }
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    private void fillNetErrorView() {

        // No-network state: hides the list and the button, then shows the panel with the
        // no-network image and the network-check hint.
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        but.setVisibility(View.GONE);
        tv1.setText(com.lorvavik.jx.libmiddle.R.string.error_load_no_net);
        iv_empty.setImageResource(com.lorvavik.jx.libmiddle.R.drawable.ic_no_net_core);
        tv2.setVisibility(View.VISIBLE);
        tv2.setText(com.lorvavik.jx.libmiddle.R.string.error_net_check);
    }
    private void fillEmptyView(){
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The empty state shows the button, which onClick uses to switch the bottom bar tab.
        but.setVisibility(View.VISIBLE);
        tv1.setText("暂时还没有新的知识点");
        iv_empty.setImageResource(R.drawable.deepstudy_empty);
        tv2.setText("先去观象台添加不会的知识点到魔境吧");
    }
    private void fillRecyclerViewView(){
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void setDataAndUpateUI(DeepLearningUnableBean data,boolean haveLoadMore) {
        // An empty list only swaps in the empty panel, so the adapter data and the load-more
        // switch keep their previous state.
        if(data.list.size()==0){
            fillEmptyView();
        }else {
            fillRecyclerViewView();
            // This receives the presenter's own accumulated bean, so the adapter sees every page
            // loaded so far.
            adapter.setData(data, haveLoadMore);
            // Load-more is enabled only while the presenter reports that more pages remain.
            setSmartRefreshLayout(haveLoadMore);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNetErrorView(Boolean isFillView) {
        // true, meaning rows are already held, replaces the list with the no-network panel, and
        // false only shows a toast; in both cases nothing happens if the network check reports a
        // connection.
        if (isFillView) {
            if(!EaseCommonUtils.isNetWorkConnected(getContext())) {
                fillNetErrorView();
            }
        } else {
            if (!EaseCommonUtils.isNetWorkConnected(getContext())) {
                ToastUtils.show(getContext(), LibMiddleApplicationLogic.getInstance().getApp().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net));
            }
        }
    }@Override
    public void finishLoadingView(boolean loadMore) {
        // The animation that is ended must match the gesture, because refresh and load-more are
        // separate states in SmartRefreshLayout.
        if(loadMore){
            smartRefreshLayout.finishLoadmore();
        }else {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // This only works when the host activity offers a bottom bar; otherwise the tap is
        // ignored.
        if (v.getId() == R.id.button) {
                if (getActivity() instanceof OkayBottomBarOffer) {
                    OkayBottomBarOffer provider = (OkayBottomBarOffer) getActivity();
                    OkayBottomBar bottomBar = provider.offerBottomBar();
                    if (bottomBar != null) {
                        // switch the bottom bar to the "O" tab
                        bottomBar.selectTab("O");

                    }
                }
        }
    }
    /**
     * After this call, loadmore and refresh do nothing because both check mPresenter for null.
     */
    public void setPresenterNull() {
        if (mPresenter != null) {
            mPresenter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }
    public void updateFragment() {
        // A public way to repeat the pull-to-refresh, which reloads page 1 and replaces the list.
        smartRefreshLayout.autoRefresh();
    }
}
