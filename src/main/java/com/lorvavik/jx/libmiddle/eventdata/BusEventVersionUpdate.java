package com.lorvavik.jx.libmiddle.eventdata;

/**
 * 触发版本更新弹框显示的条件是监听该事件。
 */
public class BusEventVersionUpdate {
}
