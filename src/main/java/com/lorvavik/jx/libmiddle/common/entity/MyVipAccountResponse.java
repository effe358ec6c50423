/*
 * Answer of the member-rights request. data.list holds one ListBean per right, with its icon and a
 * state in which 0 means not held. The meta envelope comes from OkayBaseResponse.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

/**
 * The member rights of an account: each right with its icon and state (0: not held).
 */
@Keep
public class MyVipAccountResponse extends OkayBaseResponse {
    public DataBean data;

    @Keep
    public static class DataBean {
        public List<ListBean> list;

        @Keep
        public static class ListBean {
            public int state;
            public String icon;

            public int getState() {
                return state;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
