/*
 * Concrete web view that adds phone-call and payment URL handling on top of OkayBaseWebView and
 * loads a page that comes back after payment. The base class's client calls interceptUrl on each
 * navigation, and this class hands itself to the payment helper as its callback. That lets
 * onPayResult or onLoadUrl later feed a URL back into loadUrl.
 */
package com.lorvavik.jx.core.widget.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvavik.phone.app.lib.common.pay.Pay;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.vedioplayer.NiceUtil;
import com.lorvavik.jx.core.widget.webview.base.OkayBaseWebView;

import java.lang.ref.WeakReference;

@Keep
public class OkayWebView extends OkayBaseWebView implements IOkayWebView, Pay.PayCallback {

    public OkayWebView(@NonNull WeakReference<Context> context) {
        super(context);
    }

    public OkayWebView(@NonNull WeakReference<Context> context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OkayWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OkayWebView(@NonNull WeakReference<Context> context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean interceptUrl(String url) {
        // Checked in order: tel: links go to AppUtil.callPhone, then the payment helper gets a
        // chance, then the base class, which returns false so the page loads normally.
        if (url.startsWith("tel:")) {
            AppUtil.callPhone(getContext(), url);
            return true;
        }
        if (Pay.INSTANCE.interceptUrl(NiceUtil.scanForActivity(getContext()), url, this)) {
            return true;
        }
        return super.interceptUrl(url);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void onPayResult(boolean isSuccess, String reloadUrl) {
        // A null or empty reload URL leaves the page as it is, whatever isSuccess is.
        if (!TextUtils.isEmpty(reloadUrl)) {
            OkayWebView.this.post(new Runnable() {//在主线程刷新webview
                @Override
                public void run() {
                    OkayWebView.this.loadUrl(reloadUrl);
                }
            });
        }
    }

    @Override
    public void onLoadUrl(String url) {
        loadUrl(url);
    }

    @Override
    public OkayWebView getView() {
        return this;
    }
}
