/*
 * Handles WeChat SDK callbacks delivered to this activity and reports payment results to
 * Pay.WXPay. onCreate passes the launching intent to the shared IWXAPI, which then calls onReq or
 * onResp. onResp chooses a toast message from the error code and response type, shows it when
 * there is one, and closes the activity. If the shared API is missing, the activity closes without
 * handling anything.
 */
package com.lorvavik.phone.app.lib.common.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.lorvavik.phone.common.third.wx.CommonThirdWXApi;
import com.lorvavik.phone.common.utils.statusbar.StatusBarUtil;
import com.lorvavik.phone.common.widgets.toast.OkayToastKt;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXBasePayEntryActivity extends Activity implements IWXAPIEventHandler {

	private final String TAG = WXBasePayEntryActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.INSTANCE.makeStatusBarColor(this, Color.WHITE);

		// The API comes from a shared singleton. When it is null the intent cannot be parsed, so
		// the activity finishes at once.
		IWXAPI wxapi = CommonThirdWXApi.getInstance().wxApi;
		if (wxapi == null) {
			finish();
			return;
		}

		wxapi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
				
				break;
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:

				break;
			default:
				break;
		}
		// No branch acts on requests from WeChat; each request just closes the activity.
		finish();
	}

	// 微信消息的发送到微信客户端的结果
	@Override
	public void onResp(BaseResp resp) {
		String result = null;
		switch (resp.errCode) {

			case BaseResp.ErrCode.ERR_OK:
				if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
					// A successful response that is not a payment sets result to an empty string
					// rather than null, so an empty toast is still shown.
					result = "";
					break;
				}
				Pay.WXPay.notifyPayResult(false, true);
				result = "支付成功";
				break;

			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
					Pay.WXPay.notifyPayResult(false, false);
				}
				result = "认证失败";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// This branch calls (true, false) for any response type and leaves result null, so
				// a cancel shows no toast.
				Pay.WXPay.notifyPayResult(true, false);
				break;
			case BaseResp.ErrCode.ERR_COMM:
			default:
				if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
					Pay.WXPay.notifyPayResult(false, false);
				}
				result = "errcode_unknown";
				break;
		}

		// result is null only in the cancel branch.
		if (result != null) {
			OkayToastKt.toast(result);
		}
		finish();
	}
}
