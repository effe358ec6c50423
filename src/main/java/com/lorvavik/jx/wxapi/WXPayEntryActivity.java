package com.lorvavik.jx.wxapi;

import com.lorvavik.jx.libmiddle.wx.WXBasePayEntryActivity;

/**
 * 微信支付返回
 */
public class WXPayEntryActivity extends WXBasePayEntryActivity {
}
