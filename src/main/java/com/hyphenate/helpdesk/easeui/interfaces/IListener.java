package com.hyphenate.helpdesk.easeui.interfaces;

/**
 * 接收 ListenerManager 广播的事件
 */
public interface IListener {
    void notifyEvent(String event, Object data);
}
