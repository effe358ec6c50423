package com.lorvavik.jx.libmiddle.eventdata;

/**
 * 我的-儿童相关 页面跳转到游学时，发送绑定儿童事件
 */
public class BoundChildEvent {

}
