/*
 * Sends a password-reset request. forgetPwd packs phone, new password, code and traceno into
 * RequestParams and posts them to the forget-password URL through HttpTask. It then relays the
 * parsed response, or a failure, to the caller's listener.
 */
package com.lorvavik.jx.module.parent.account.verify.model;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

/**
 * Model
 */

public class AccountVerifyModel implements IAccountVerifyModel {

	public static final String TAG = "AccountVerifyModel";
	private AccountManager accountManager = new AccountManager();
	public String emsg;
	public String key;

	@Override
	public void forgetPwd(String account, String pwd, String code, String traceno,
			final HttpCallListener listener) {
		RequestParams params = new RequestParams();
		try {
			params.putParam("phone", account);
			params.putParam("newpwd", pwd);
			params.putParam("code", code);
			params.putParam("traceno", traceno);
		}catch (Exception e){
			e.printStackTrace();
		}

		HttpTask.getInstance().post(Urls.getInstance().BASE_URL,
				Urls.getInstance().URL_FORGETPWD, params, new BaseHttpCallListener() {
					@Override
					public void onSuccess(JSONObject jsonObject) {


						// Both callbacks dismiss the shared loading dialog before notifying the
						// listener.
						OkayLoadingDialog.getInstance().dismiss();

						// fastjson maps the response body onto OkayBaseResponse; when that yields
						// null, neither listener callback runs.
						OkayBaseResponse result = JSON.parseObject(jsonObject.toString(), OkayBaseResponse.class);

						if (result == null) {
							return;
						}

						listener.onSuccess(result);

					}

					@Override
					public void onFailed(RequestError error) {
						// The listener receives onFailure(null); the RequestError goes only to the
						// superclass handler.
						super.onFailed(error);
						OkayLoadingDialog.getInstance().dismiss();
						listener.onFailure(null);
					}
				});
	}
}
