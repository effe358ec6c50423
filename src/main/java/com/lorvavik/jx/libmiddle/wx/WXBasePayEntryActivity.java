/*
 * Receives WeChat payment results. onCreate hands the intent to OkayWXApi.handleIntent, whose
 * onResp reports the outcome to Pay.WXPay.notifyPayResult, shows a toast unless the result is
 * null, and finishes the activity.
 */
package com.lorvavik.jx.libmiddle.wx;

import android.app.Activity;
import android.os.Bundle;

import com.lorvavik.phone.app.lib.common.pay.Pay;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXBasePayEntryActivity extends Activity implements IWXAPIEventHandler {


    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OkayWXApi.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = null;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    // Type 5 is the payment response. Success reports (false, true): the second
                    // flag is true only here, and the first flag is true only on user cancel.
                    case 5: // 支付类型的响应
                        //支付回调成功
                        Pay.WXPay.notifyPayResult(false, true);
                        result = "支付成功";
                        break;
                    default:
                        // Any other successful type sets an empty string, not null, so a toast
                        // with empty text is still shown.
                        result = "";
                        break;

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //支付回调失败
                Pay.WXPay.notifyPayResult(true, false);
                result = null;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Pay.WXPay.notifyPayResult(false, false);
                result = "认证失败";
                break;
            default:
                Pay.WXPay.notifyPayResult(false, false);
                result = "errcode_unknown";
                break;
        }
        if (result != null) {
            ToastUtils.showMessage(this, result);
        }
        finish();
    }
}
