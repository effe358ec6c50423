package com.lorvavik.android.okrouter.callback;

import com.lorvavik.android.okrouter.Postcard;

/**
 * 导航回调
 */
public interface NavigationCallback {

    /**
     * 寻找到路由
     */
    void onFound(Postcard postcard);

    /**
     * 路由丢失
     */
    void onLost(Postcard postcard);

    /**
     * 已经到达
     */
    void onArrival(Postcard postcard);
}
