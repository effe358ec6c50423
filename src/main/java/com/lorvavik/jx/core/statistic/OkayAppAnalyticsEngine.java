/*
 * One eagerly built instance, reached through getInstatnce, configures UMeng analytics; init only
 * switches MobclickAgent's page collection to its automatic mode.
 */
package com.lorvavik.jx.core.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's usage statistics (UMeng analytics under the shared UMeng init).
 */
public class OkayAppAnalyticsEngine {

    private static final OkayAppAnalyticsEngine INSTANCE = new OkayAppAnalyticsEngine();

    public static OkayAppAnalyticsEngine getInstatnce() {
        return INSTANCE;
    }

    /** Starts the statistics of pages: each activity counts as a page while it shows. */
    public void init(Context context) {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
