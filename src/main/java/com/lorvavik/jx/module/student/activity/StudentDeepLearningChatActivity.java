/*
 * Hosts the chat in a WebView that IMClientUtil sets up from the intent's chat info, using the
 * string resource when the title is null. Both back paths go through the web history before the
 * screen closes.
 */
package com.lorvavik.jx.module.student.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.message.IMClientUtil;
import com.lorvavik.jx.module.student.R;

/**
 * One knowledge point's deep-learning chat (the deep-learning scene's chat page). Closing it tells the
 * deep-learning message list, which reloads.
 */
@Router(path = IMClientUtil.PATH_DEEP_LEARNING_CHAT)
public class StudentDeepLearningChatActivity extends OkayBaseActivity {

    /** Posted on AppBus when the chat screen goes. */
    public static class DeepLearningChatActivityDestroyEvent {
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_deep_learning_chat);
        IMClientUtil.JumpDeepLearningChatInfo info = IMClientUtil.readDeepLearningChatInfo(getIntent());
        initTitleBar(info.title == null ? getString(R.string.deeplearning_chat_title) : info.title);
        webView = findViewById(R.id.webView);
        IMClientUtil.initDeepLearningChat(webView, info);
    }

    /**
     * The title bar's back arrow takes the same path as the system back key.
     */
    @Override
    protected void onTitleBarLeftClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While the page has history, back steps one page back in the WebView and stops its audio
        // instead of closing the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            IMClientUtil.cancelAudioTask(webView);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops any audio the chat is playing.
        IMClientUtil.cancelAudioTask(webView);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy, and the event is posted last, once the
        // screen is gone.
        IMClientUtil.destroyWebViewDeepLearning(webView);
        super.onDestroy();
        AppBus.getInstance().post(new DeepLearningChatActivityDestroyEvent());
    }
}
