package com.lorvavik.jx.libmiddle.eventdata;

/**
 * 关联学生 啾啾测评 临时数据存本地后 发送一个eventbus
 */
public class BindStuFinishEvent {
}
