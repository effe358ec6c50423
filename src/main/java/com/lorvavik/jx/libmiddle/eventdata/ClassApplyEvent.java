package com.lorvavik.jx.libmiddle.eventdata;

/**
 * @describe 加入班级或替家长填写邀请码成功后发送的事件
 */
public class ClassApplyEvent {
}
