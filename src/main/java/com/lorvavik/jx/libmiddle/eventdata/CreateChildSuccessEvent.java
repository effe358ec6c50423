package com.lorvavik.jx.libmiddle.eventdata;

/**
 * 创建儿童成功后发送
 */
public class CreateChildSuccessEvent {
}
