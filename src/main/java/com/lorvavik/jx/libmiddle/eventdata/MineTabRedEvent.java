package com.lorvavik.jx.libmiddle.eventdata;

/**
 * 获取我的页面 各种服务是否有新消息
 */
public class MineTabRedEvent {
}
