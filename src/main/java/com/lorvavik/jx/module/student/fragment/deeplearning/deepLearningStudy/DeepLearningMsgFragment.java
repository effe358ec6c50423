/*
 * Shows the deep-learning message list in a WebView inside a parent DeepLearningFragment's
 * ViewPager. In onActivityCreated each instance registers itself with ObjectWeakBox, so the static
 * onBackPressed can find every live instance and let the first visible one step back in its
 * WebView history. It also registers with AppBus for the whole fragment lifetime, so reload runs
 * when the deep-learning chat activity posts its destroy event. Visibility is decided by isShowing
 * from the parent's state and the pager page. Reloads happen only when the network-error view is
 * up or the chat event arrives. The IM WebView is torn down in onDestroyView, and the bus
 * registration ends in onDestroy.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningStudy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.ObjectWeakBox;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.libmiddle.message.IMClientUtil;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.activity.StudentDeepLearningChatActivity;
import com.lorvavik.jx.module.student.fragment.deeplearning.view.DeepLearningFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

public class DeepLearningMsgFragment extends BaseFragment {

    private WebView webView;
    private View errorLayout;
    public DeepLearningFragment parent;

    /**
     * Walks the instances stored under this class in ObjectWeakBox and stops at the first whose
     * handleBackPressed consumes the press; an instance that is not showing passes.
     */
    public static boolean onBackPressed() {
        List<Object> result = ObjectWeakBox.getInstance().get(DeepLearningMsgFragment.class);
        if (result == null) {
            return false;
        }
        for (Object object : result) {
            // The cast relies on the box holding only instances of this class under this key.
            DeepLearningMsgFragment deepLearningMsgFragment = (DeepLearningMsgFragment) object;
            if (deepLearningMsgFragment.handleBackPressed()) {
                return true;
            }
        }
        /*
         * 最后返回false，由上层消息列表处理。
         */
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus registration spans onCreate to onDestroy, so a chat-destroy event can arrive before
        // the views exist; reload's null checks cover that case.
        AppBus.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deep_learning_msg, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Puts this instance in the box that the static onBackPressed reads.
        ObjectWeakBox.getInstance().put(this);

        /*
         * 初始化容器
         */
        getView().setBackgroundColor(getResources().getColor(R.color.common_style_middle));
        webView = (WebView) getView().findViewById(R.id.webView);
        //外层loading及webView加载进度
        View loadingLayout = getView().findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 80) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
        errorLayout = getView().findViewById(R.id.layout_error);
        webView.setBackgroundColor(getResources().getColor(R.color.common_style_middle));

        /*
         * 初始化IM，加载网络消息列表
         */
        IMClientUtil.initDeepLearningMsgList(webView);
        // The error view's state is settled here, before the retry click handler below exists.
        IMClientUtil.checkNetErrorViewVisibility(webView, errorLayout);

        /*
         * 设置网络错误控件的点击事件，重新加载页面。
         */
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null is fine because reload never reads its event argument.
                reload(null);
            }
        });
    }

    /**
     * 启动时按需重新加载
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadIfNeeded();
    }

    /**
     * True only when a parent with a ViewPager is set, the parent is not hidden, the pager is on
     * any page except index 0, and this fragment is not detached; e.g. pager on item 1 gives true,
     * item 0 gives false.
     */
    private boolean isShowing() {
        if (parent == null) {
            return false;
        }
        if (parent.getViewPager() == null) {
            return false;
        }
        if (parent.isHidden()) {
            return false;
        }
        if (parent.getViewPager().getCurrentItem() == 0) {
            return false;
        }
        return !isDetachedFromActivity();
    }

    /**
     * 显示中且网络错误页可见时重新加载。
     */
    public void reloadIfNeeded() {
        // Checking visibility first means a hidden or off-page instance never reloads on start.
        if (!isShowing()) {
            return;
        }
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            reload(null);
        }
    }

    /**
     * 聊天页面关闭后重新加载消息列表
     */
    @Subscribe
    public void reload(StudentDeepLearningChatActivity.DeepLearningChatActivityDestroyEvent event) {
        // Both views are null until onActivityCreated assigns them, so early bus events are
        // ignored.
        if (webView == null || errorLayout == null) {
            return;
        }
        IMClientUtil.checkNetErrorViewVisibility(webView, errorLayout);
        // Unlike the message fragment, no loading layout is shown again here before reloading.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.reload();
        }
    }

    /**
     * 隐藏时停止语音播放
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            IMClientUtil.cancelAudioTask(webView);
        }
    }

    private boolean handleBackPressed() {
        if (!isShowing()) {
            return false;
        }
        if (isDetachedFromActivity()) {
            return false;
        }
        // webView can still be null if back is routed here before onActivityCreated has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            IMClientUtil.cancelAudioTask(webView);
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        IMClientUtil.cancelAudioTask(webView);
    }

    /**
     * Teardown runs in onDestroyView, before super, while the WebView is still in place; the bus
     * registration lasts until onDestroy.
     */
    @Override
    public void onDestroyView() {
        /*
         * 销毁IM
         */
        IMClientUtil.destroyWebViewDeepLearning(webView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }
}
