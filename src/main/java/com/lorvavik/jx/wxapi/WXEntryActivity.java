/*
 * Acts as the WeChat Open SDK callback activity for this package. On creation it passes its intent
 * to the shared CommonShareWXApi, which dispatches to onReq or onResp on this object. Each path
 * calls finish, so the activity never stays open after handling one callback. onResp shows a toast
 * for every outcome except a user cancel.
 */
package com.lorvavik.jx.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvavik.phone.common.share.core.CommonShareWXApi;
import com.lorvavik.phone.common.widgets.toast.OkayToastKt;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final String TAG = WXEntryActivity.class.getSimpleName();

    private static final int RETURN_MSG_TYPE_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonShareWXApi.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = null;

        // ERR_COMM, ERR_UNSUPPORT and any code not listed fall through to the same generic
        // message.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Response type 2 is treated as a share, so success reads as share-succeeded;
                // other types read as plain success.
                if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
                    result = "分享成功";
                } else {
                    result = "成功";
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "认证失败";
                break;
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            default:
                result = "errcode_unknown";
                break;
        }

        // result is still null only after a user cancel, and in that case no toast is shown.
        if (!TextUtils.isEmpty(result)) {
            OkayToastKt.toast(result);
        }
        finish();
    }

}
