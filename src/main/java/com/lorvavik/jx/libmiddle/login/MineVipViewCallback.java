/*
 * Callback that hands a single integer type value to its implementer.
 */
package com.lorvavik.jx.libmiddle.login;

public interface MineVipViewCallback {
    /**
     * 回调类型
     */
    void getType(int type);

}
