package com.lorvavik.jx.libmiddle.eventdata;

/**
 * @describe 修改年级或退出登录 清空ClassCodeDialogUtil 类中的
 * 输入框临时内容
 * ClassCodeDialogUtil.codeInputContent=“”;
 */
public class ClearClassCodeEvent {
}
