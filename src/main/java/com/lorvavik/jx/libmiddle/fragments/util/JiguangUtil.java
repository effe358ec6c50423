/*
 * Sends push-id registration and logout requests to the backend through HttpTask, and reads the
 * JPush registration id for the application. registerJgPushId posts app_id 1 and the given id
 * under third_push_ids; unRegisterJgPushId posts the current user's uid and token. Both bodies
 * also carry the role added by RequestParams. Requests are asynchronous, and the shared loading
 * dialog is dismissed only on a failed request or a nonzero ecode.
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.RegisterThirdPushBean;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class JiguangUtil {

	/**
	 * 注册极光ID
	 */
	public static void registerJgPushId(String jiguangID) {
		RequestParams jsonParmas = new RequestParams();
		try {
			jsonParmas.putParam("app_id", 1);
			JSONObject tid = new JSONObject();
			// The id is nested as an object under the jpush_id key, not sent as a flat field.
			tid.put("jpush_id", jiguangID);
			jsonParmas.putParam("third_push_ids", tid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL,
				Urls.getInstance().URL_REGESTER_JIGUANG_PUSH_ID_URL, jsonParmas,
				new BaseHttpCallListener() {
					@Override
					public void onFailed(RequestError e) {
						super.onFailed(e);
						OkayLoadingDialog.getInstance().dismiss();
						Log.d("devicereg", "registerJgPushId接口失败");
					}

					@Override
					public void onSuccess(JSONObject response) {
						RegisterThirdPushBean s = JSON.parseObject(
								response.toString(), RegisterThirdPushBean.class);
						// A null parse result ends handling without touching the loading dialog.
						if (s == null) {
							return;
						}
						// A nonzero ecode means the server refused the request; with ecode 0 the
						// loading dialog is left as it is.
						if (s.meta.ecode != 0) {
							OkayLoadingDialog.getInstance().dismiss();
						}
					}
				});
	}

	/**
	 * 获取第三方推送ID
	 */
	public static String getThirdPushId() {
		// Asks the JPush SDK using the application object kept by LibMiddleApplicationLogic.
		return JPushInterface.getRegistrationID(LibMiddleApplicationLogic.getInstance().getApp());
	}

	/**
	 * 注销极光ID
	 *
	 */
	public static void unRegisterJgPushId() {
		RequestParams jsonParmas = new RequestParams();
		try {
			// uid and token are read at call time, so this has to run before the user's session
			// data is cleared.
			jsonParmas.putParam("uid", OkayUser.getInstance().getUserId());
			jsonParmas.putParam("token", OkayUser.getInstance().getToken());

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL,
				Urls.getInstance().URL_PASSPORT_LOGOUT_URL, jsonParmas,
				new BaseHttpCallListener() {
					@Override
					public void onFailed(RequestError e) {
						super.onFailed(e);
						OkayLoadingDialog.getInstance().dismiss();
					}

					@Override
					public void onSuccess(JSONObject response) {
						OkayBaseResponse s = JSON.parseObject(response.toString(), OkayBaseResponse.class);
						if (s == null) {
							return;
						}
						if (s.meta.ecode != 0) {
							OkayLoadingDialog.getInstance().dismiss();
							// Shows the server's own error message to the user along with
							// dismissing the dialog.
							ToastUtils.showMessage(AppContext.getContext(), s.meta.emsg);
						}
					}
				});
	}
}
