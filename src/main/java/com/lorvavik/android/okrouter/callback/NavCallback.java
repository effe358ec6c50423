package com.lorvavik.android.okrouter.callback;

import com.lorvavik.android.okrouter.Postcard;

/**
 * 只关心到达的导航回调, 其余回调默认不处理
 */
public abstract class NavCallback implements NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public abstract void onArrival(Postcard postcard);
}
