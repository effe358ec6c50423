/*
 * Asks the server for the newest app version, decides whether to prompt, and shows an update
 * dialog that can start an APK download. updateApk cancels any earlier request and calls
 * versionUpdate, which sends the request and keeps the call in mHttpCall so it can be cancelled.
 * The success handler compares the server version with the installed one and either calls
 * UpdateDiag or reports a code through UpdateApkCallBack. The dialog lives in a static field
 * shared by all instances, so only one update dialog is shown at a time. Its buttons save a
 * version to skip, or create and run an UpgradeDownLoad.
 */
package com.lorvavik.jx.libmiddle.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.utils.Device;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.entity.OkayUpdateApkResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DialogUtilNewVersion;
import com.lorvavik.jx.libmiddle.common.utils.UpgradeDownLoad;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.constants.OkayConstants;
import com.lorvavik.jx.libmiddle.eventdata.BusEventVersionUpdate;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * @description: 版本更新
 */
public class UpdateNetUtil {
    /**
     * Static, so a dialog made by one instance blocks UpdateDiag in every other instance while it
     * is showing.
     */
    public static Dialog uploadDia;
    /**
     * Held weakly; UpdateDiag silently does nothing once the context has been collected.
     */
    private WeakReference<Context> mContext;
    public final String TAG = UpdateNetUtil.class.getSimpleName();
    private HttpCall mHttpCall;
    private UpdateApkCallBack updateCall = null;
    private UpgradeDownLoad upgradeDownLoad = null;
    /**
     * True for a check the user started: type-1 updates are then always offered. When false, a
     * version the user postponed is not offered again.
     */
    private boolean mIsInitiative;

    /**
     * @param mContext
     *            上下文
     * @param updateCall
     */
    public UpdateNetUtil(Context mContext, boolean isInitiative, UpdateApkCallBack updateCall) {
        this.mContext = new WeakReference<>(mContext);
        this.updateCall = updateCall;
        this.mIsInitiative = isInitiative;
    }
    /**
     *@description:提供的一个接口，在activity中判断是否有new版apk
     *@event
     */
    public interface UpdateApkCallBack {
        /**
         * @param type
         *            0：不需要更新//选择稍后更新;1:不需要更新//已是最新;2:请求错误;3:本次不再提示该版本
         *            4:结束请求狂
         */
        public abstract void isUpdateApk(int type);
    }

    /**
     * Only one request is kept outstanding; the new call replaces mHttpCall inside versionUpdate.
     */
    public void updateApk() {
        if (mHttpCall != null) {
            mHttpCall.cancel();
            mHttpCall = null;
        }

        versionUpdate(new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject object) {

                // Code 4 is sent on every successful response before parsing, so the listener can
                // close its progress UI before any other code arrives.
                if (updateCall != null) {
                    updateCall.isUpdateApk(4);// 关闭请求狂
                }

                // An unparsable body or a missing data block is treated as a failure: onFailed
                // reports code 2, and BusEventVersionUpdate is posted for other listeners.
                OkayUpdateApkResponse updateApk = JSON.parseObject(object.toString(), OkayUpdateApkResponse.class);
                if (updateApk == null) {
                    onFailed(null);
                    AppBus.getInstance().post(new BusEventVersionUpdate());
                    return;
                }
                // getMeta() is dereferenced without a null check.
                int ecode = updateApk.getMeta().getEcode();
                switch (ecode) {
                case 0:// 有最新版本
                    if (updateApk.data == null) {// 没有版本信息
                        onFailed(null);
                        AppBus.getInstance().post(new BusEventVersionUpdate());
                        return;
                    }
                    // The server's version code is stored before the comparison, even when no
                    // update turns out to be needed.
                    OkaySystem.getInstance().setNewVersionCode(updateApk.data.versioncode);
                    // Example: server 120 and installed 118 means an update is offered; server 118
                    // or lower reports code 1.
                    if (updateApk.data.versioncode > Device.getVersionCode()) {// 需要更新
                        // type: 1:可以更新 非1 或者点击取消 则保持当前状态
                        // 2：强制更新
                        // 所有状态点击确认更新，则更新成功
                        if (updateApk.data.type == 2) {// 强制更新
                            UpdateDiag(updateApk.data, true, updateApk.data.versioncode);
                        } else if (updateApk.data.type == 1) {// 普通更新
                            if (mIsInitiative) {// 主动检查
                                UpdateDiag(updateApk.data, false, updateApk.data.versioncode);

                            } else {// 被动检查

                                // This is the version saved when the user chose "下次再说" in the
                                // dialog.
                                int savedVersionCode = Integer.valueOf(OkaySystem.getInstance().getVersionCode());
                                // Example: if 120 was postponed, a server version of 120 reports
                                // code 3, while 121 shows the dialog again.
                                if (updateApk.data.versioncode != savedVersionCode) {// 如果当前版本号有变

                                    UpdateDiag(updateApk.data, false, updateApk.data.versioncode);

                                } else {// 版本号没有变,则不再提示版本号

                                    if (updateCall != null) {
                                        updateCall.isUpdateApk(3);// 不再提示本版本
                                    }
                                }
                            }

                        } else {// type数据越界 ，不更新

                            if (updateCall != null) {
                                updateCall.isUpdateApk(1);// 不需要更新
                            }
                        }

                    } else {// 不需要更新

                        if (updateCall != null) {
                            updateCall.isUpdateApk(1);
                        }
                    }

                    break;
                // Code 1001 and every unrecognised ecode report the same result, 0.
                case 1001:// 已是最新版本
                    if (updateCall != null) {
                        updateCall.isUpdateApk(0);
                    }
                    break;
                default:// 其他错误状态
                    if (updateCall != null) {
                        updateCall.isUpdateApk(0);
                    }
                    break;
                }

            }

            @Override
            public void onFailed(RequestError error) {
                // This is also called directly with a null error from onSuccess when the body is
                // unusable.
                super.onFailed(error);

                if (updateCall != null) {
                    updateCall.isUpdateApk(2);// 请求错误
                }
            }

        });

    }
    /**
     * 取消请求
     */
    public void cancelRequest() {
        if (mHttpCall != null) {
            mHttpCall.cancel();
            mHttpCall = null;
        }
    }

    /**
     * The method returns early if the context is gone or a dialog is already showing. A dialog
     * that exists but is hidden is dismissed and replaced.
     */
    private void UpdateDiag(final OkayUpdateApkResponse.DataEntity dataEntity, final boolean forceUpdate,
            final int vcode) {
        final Context context = mContext.get();
        if (context == null) {
            return;
        }

        if (uploadDia != null) {
            if (uploadDia.isShowing()) {
                return;
            }
            uploadDia.dismiss();
        }
        uploadDia = DialogUtilNewVersion.showTipDialog(context, forceUpdate, dataEntity.title, dataEntity.prompt,
                "下次再说", "马上更新", new DialogUtilNewVersion.DialogLeftClick() {

                    @Override
                    public void onClick(View v) {
                        // Remembering vcode lets a later passive check recognise this version and
                        // skip it with code 3.
                        OkaySystem.getInstance().setVersionCode(vcode);
                        if (updateCall != null) {
                            updateCall.isUpdateApk(0);
                        }
                    }
                }, new DialogUtilNewVersion.DialogRightClick() {

                    @Override
                    public void onClick(View v) {
                        // A new download starts only when none is running, so repeated taps do not
                        // start parallel downloads. The context must be an Activity, because it is
                        // cast.
                        if (upgradeDownLoad == null || !upgradeDownLoad.isDownload()) {
                            upgradeDownLoad = new UpgradeDownLoad(uploadDia, forceUpdate,
                                    dataEntity.url, dataEntity.versioncode);
                            upgradeDownLoad.downLoadAPK((Activity) context);
                        }

                    }
                }, new DialogUtilNewVersion.DialogCenterClick() {

                    @Override
                    public void onClick(View v) {
                        // While a download is running, this button resets the progress to 0,
                        // cancels the task and starts over. Otherwise it simply starts a download.
                        if (upgradeDownLoad != null && upgradeDownLoad.isDownload()) {
                            // 当前状态是下载状态
                            if (uploadDia != null) {
                                DialogUtilNewVersion.setProgress(uploadDia, 0);
                            }
                            if (upgradeDownLoad != null) {
                                upgradeDownLoad.cancelTask();
                            }
                            upgradeDownLoad = new UpgradeDownLoad(uploadDia, forceUpdate,
                                    dataEntity.url, dataEntity.versioncode);
                            upgradeDownLoad.downLoadAPK((Activity) context);
                        } else {
                            upgradeDownLoad = new UpgradeDownLoad(uploadDia, forceUpdate,
                                    dataEntity.url, dataEntity.versioncode);
                            upgradeDownLoad.downLoadAPK((Activity) context);
                        }

                    }
                });

        uploadDia.show();
    }

    /**
     * If reading the package id, uid or token throws, the stack trace is printed and the request
     * is still sent with whatever parameters were already added.
     */
    private void versionUpdate(BaseHttpCallListener requesthandler) {
        RequestParams params = new RequestParams();
        try {
            params.putParam("apppkg", OkayConstants.getInstance().APPLICATION_ID);
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The call is stored so that updateApk and cancelRequest can cancel it later.
        mHttpCall = HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_VERSION_UPDATE,
                params, requesthandler);

    }

}
