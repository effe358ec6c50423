/*
 * Shows a web page inside a fragment, set up by a WebFragmentInfo handed to create(). onCreateView
 * inflates the layout and places a code-built OkayWebView into its container. Once the activity
 * exists, the title bar is configured first and then the web view, which ends by loading the URL.
 * Title-bar back buttons either run the caller's Runnables or fall back to web history, back press
 * or finishing the activity. A page listener keeps the title and second back button in step with
 * navigation, and onDestroyView detaches and destroys the web view.
 */
package com.lorvavik.jx.libmiddle.common.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.widget.webview.OkayWebView;
import com.lorvavik.jx.core.widget.webview.listener.WebPageChangeListener;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.libmiddle.fragments.BaseFragment;
import com.lorvavik.jx.libmiddle.web.OkayWebUtil;

import java.lang.ref.WeakReference;

public class WebFragment extends BaseFragment {

    /**
     * Plain settings holder read once in onActivityCreated and again from the click and page
     * callbacks, so later field changes are seen by those callbacks.
     */
    public static class WebFragmentInfo {
        public String url;
        public boolean showNativeTitleBar;
        public boolean showLeftBtns;
        public Runnable onTitleBarLeftBtnClick;
        public Runnable onTitleBarSecondLeftBtnClick;
        public String title;
    }

    public static WebFragment create(@NonNull WebFragmentInfo info) {
        WebFragment tmpWeb = new WebFragment();
        // The info is kept only in a field, not in fragment arguments, so an instance built any
        // other way has a null mInfo and shows an empty page.
        tmpWeb.mInfo = info;
        return tmpWeb;
    }

    /**
     * 定义标题栏
     */
    private OkayTitleBar mTitleBar ;
    private OkayWebView mWebView;
    private View errorLayout;
    private WebFragmentInfo mInfo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the application context from AppContext rather than the inflater passed
        // in, so the layout is not themed by the hosting activity.
        Context context = AppContext.getContext();
        LayoutInflater localInflater = LayoutInflater.from(context);
        View view = localInflater.inflate(R.layout.fragment_webview, container, false);

        mTitleBar = (OkayTitleBar) view.findViewById(R.id.title_bar);
        // The web view is created in code around a weak reference to the activity and added to the
        // layout's container, instead of being declared in the layout.
        mWebView = new OkayWebView(new WeakReference<Context>(getActivity()));
        errorLayout = view.findViewById(R.id.layout_error);
        ((FrameLayout) view.findViewById(R.id.container)).addView(mWebView);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without info nothing is configured or loaded; the inflated views stay in their layout
        // defaults.
        if (mInfo == null){
            return;
        }

        // Title bar first, so its visibility is settled before the page listener starts checking
        // it.
        dealTitleBar();
        dealWebView();
    }

    private void dealWebView() {
        mWebView.setBackgroundColor(getResources().getColor(R.color.common_style_middle));
        //设置监听器
        mWebView.setWebPageChangeListener(new WebPageChangeListener() {
            @Override
            public void onTitleChanged(String title) {
                // Empty titles are ignored, keeping the previous one, e.g. the one from
                // info.title.
                if (!TextUtils.isEmpty(title)) {
                    if (mTitleBar.getVisibility() == View.VISIBLE) {
                        mTitleBar.setChildTitle(title);
                    }
                }
            }

            @Override
            public void onWebPageChanged(int index) {
                // Only when left buttons are enabled; page index 0 hides the second button and
                // index 2 shows it.
                if (mInfo.showLeftBtns) {
                    if (mTitleBar.getVisibility() == View.VISIBLE) {
                        // 从第二页起显示第二个返回按钮
                        mTitleBar.setLeftBtnSecondVisiable(index >= 1 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
        // Called before loadUrl so the web view is prepared before the first page starts.
        OkayWebUtil.injectWebViewInfo(mWebView, getActivity());
        //加载地址
        mWebView.loadUrl(mInfo.url);
    }

    private void dealTitleBar() {
        //处理标题栏
        if (mInfo.showNativeTitleBar) {
            // A null title leaves whatever title the layout provides.
            if (mInfo.title!= null){
                mTitleBar.setChildTitle(mInfo.title);
            }

            // When enabled, only the first button is shown here; the second stays hidden until
            // onWebPageChanged reports a later page.
            if (!mInfo.showLeftBtns) {
                //修改两个返回按钮显示状态
                mTitleBar.setLeftBtnVisible(View.GONE);
                mTitleBar.setLeftBtnSecondVisiable(View.GONE);
            }else {
                mTitleBar.setLeftBtnVisible(View.VISIBLE);
            }
            //设置返回按钮点击处理的回调
            mTitleBar.setiBarLeftClick(new OkayTitleBar.IBarLeftClick() {
                @Override
                public void onLeftBtn(View v) {
                    // Default behaviour: step back in web history, and leave via the activity's
                    // back press once no history remains.
                    if (mInfo.onTitleBarLeftBtnClick == null) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }else {
                        mInfo.onTitleBarLeftBtnClick.run();
                    }
                }

                @Override
                public void onLeftBtnSecond(View v) {
                    // Default behaviour closes the whole activity instead of stepping back one
                    // page.
                    if (mInfo.onTitleBarSecondLeftBtnClick != null) {
                        mInfo.onTitleBarSecondLeftBtnClick.run();
                    }else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            });
        }else {
            // With the bar gone, both page-listener callbacks skip their title-bar updates.
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * The web view is removed from its parent before being destroyed, then the field is cleared
     * before the superclass tears the view down.
     */
    @Override
    public void onDestroyView() {
        //先移除webView外层的ViewGroup
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        //销毁webView
        mWebView.onDestroy();
        mWebView = null;

        super.onDestroyView();
    }
}
