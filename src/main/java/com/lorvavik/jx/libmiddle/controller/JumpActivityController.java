/*
 * Turns the middle layer's requests for other modules' screens into router navigations with their
 * extras. It opens the protocol pages in the web screen by joining BASE_URL to a path from Urls.
 * Navigations that may start from a non-activity context add FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when an activity is started from outside an activity.
 */
package com.lorvavik.jx.libmiddle.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.app.bean.ConParam;
import com.hyphenate.helpdesk.easeui.app.helper.KeFuJumpHelper;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.web.OkayWebUtil;

/**
 * The middle layer's jumps to screens of the modules: by their router paths, or to the protocol web pages.
 */
public class JumpActivityController {

    private static final JumpActivityController INSTANCE = new JumpActivityController();

    public static JumpActivityController getInstance() {
        return INSTANCE;
    }

    /** The customer-service chat. */
    public void goToCustomerActivity(Context context) {
        // The ConParam is passed as newly built, with nothing set on it here.
        KeFuJumpHelper.Companion.getInstance().goToKeFuActivity(context, new ConParam());
    }

    public void goToObservatoryDetailActivity(Context context, String talkId, String title) {
        // Flag 0 keeps the caller's task for an activity; an application or service context gets
        // NEW_TASK.
        OkRouter.getInstance().build("/parents/observatorydetailactivity")
                .withString("talkId", talkId)
                .withString("title", title)
                .withFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(context);
    }

    public void goToRepeatRelationActivity(Context context) {
        OkRouter.getInstance().build("/parents/mine/repeatchild").navigation(context);
    }

    public void gotoMessageCenter(Context context) {
        OkRouter.getInstance().build("/parents/messagecenteractivity")
                .withFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(context);
    }

    public void goToIMComplaintSelectorActivity(Context context, String uname, String userId,
                                                String fromUname, String fromUid) {
        // The uname pair is the one complaining and the from pair the one complained of; they map
        // to the complainer and beComplainer extras.
        OkRouter.getInstance().build("/parents/message/imcomplaintselectoractivity")
                .withString("complainer", uname)
                .withString("complainerId", userId)
                .withString("beComplainer", fromUname)
                .withString("beComplainerId", fromUid)
                .navigation(context);
    }

    /** The privacy protocol (parent side). */
    public void goToParentAgreeActivity(Activity activity) {
        // Parent and student privacy pages open the same address; BASE_URL is read at the call, so
        // it follows the latest resetUrls.
        gotoPrivacyProtocolWebPage(activity, Urls.BASE_URL + Urls.getInstance().URL_PRIVACY_PROTOCOL);
    }

    /** The user protocol. */
    public void goToParentUserProtocolActivity(Activity activity) {
        OkayWebUtil.openWebActivity(activity, Urls.BASE_URL + Urls.getInstance().URL_USER_PROTOCOL, "", null);
    }

    /** The privacy protocol (student side). */
    public void goToStudentAgreeActivity(Activity activity) {
        gotoPrivacyProtocolWebPage(activity, Urls.BASE_URL + Urls.getInstance().URL_PRIVACY_PROTOCOL);
    }

    /** A protocol page, opened whether or not anyone is logged in. */
    public void gotoPrivacyProtocolWebPage(Activity activity, String url) {
        // Every protocol page opens with an empty title and null as the last argument.
        OkayWebUtil.openWebActivity(activity, url, "", null);
    }
}
