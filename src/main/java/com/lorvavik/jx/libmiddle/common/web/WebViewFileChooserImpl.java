package com.lorvavik.jx.libmiddle.common.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvavik.jx.core.vedioplayer.NiceUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Answers a page's file input: opens the chooser that the page asks for and hands the picked files (or null
 * when none was picked) to the page's callback.
 */
public class WebViewFileChooserImpl {
    public static final WebViewFileChooserImpl IMPL = new WebViewFileChooserImpl();
    private static final String TAG = "WebViewFileChooser";

    public boolean handle(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        Activity activity = NiceUtil.scanForActivity(webView.getContext());
        if (!(activity instanceof FragmentActivity) || params == null) {
            callback.onReceiveValue(null);
            return true;
        }
        ChooserFragment fragment = new ChooserFragment();
        fragment.callback = callback;
        fragment.intent = params.createIntent();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        return true;
    }

    public static class ChooserFragment extends Fragment {
        private static final int REQUEST = 0x5fc;
        ValueCallback<Uri[]> callback;
        Intent intent;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                finish(null);
                return;
            }
            try {
                startActivityForResult(intent, REQUEST);
            } catch (ActivityNotFoundException e) {
                finish(null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST) {
                finish(android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
        }

        private void finish(Uri[] result) {
            if (callback != null) {
                callback.onReceiveValue(result);
                callback = null;
            }
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
