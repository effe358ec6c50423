package com.lorvavik.jx.libmiddle.eventdata;

/**
 * 绑定儿童成功后发送，收到的页面关闭或刷新
 */
public class BindChildEvent {
}
