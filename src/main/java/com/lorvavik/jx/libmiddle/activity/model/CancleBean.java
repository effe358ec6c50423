/*
 * Serializable holder for one cancellation reason, its remark-check flag and a selection state.
 */
package com.lorvavik.jx.libmiddle.activity.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CancleBean implements Serializable {
    public String value;        //取消原因
    public int is_remark;      //1 表示需要检测备注  0表示不用检测
    public boolean isClick = false;
}
