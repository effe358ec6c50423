/*
 * Parameters for opening the web page, which OkayWebUtil serializes to JSON, parses back and
 * copies into the route bundle.
 */
package com.lorvavik.jx.libmiddle.web;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;

/**
 * 进入OkayWeb 界面的所需要的参数
 */
@Keep
public class OkayWebViewData {

    public String title;
    public String url;
    public ShareBean sharebean;
    /**
     * 隐藏标题栏
     * */
    public boolean hidetitlebar;
}
