/*
 * Cache holder pairing a page URL and title with a ShareBean.
 */
package com.lorvavik.jx.libmiddle.common.entity.webview;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;

/**
 * @Description webview 用到的缓存数据
 */
@Keep
public class WebViewData {

    public String url;
    public String title;
    public ShareBean sharebean;

}
