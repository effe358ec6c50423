/*
 * Wraps the third-party account endpoints as static POST calls: login, avatar report, phone-bind
 * check, bind state, bind with a verification code, and bind and unbind for the logged-in user. A
 * WeChat login starter sits alongside them. Each call builds RequestParams, posts to Urls BASE_URL
 * plus its own path, parses the JSON reply with fastjson and reports to the HttpCallListener.
 * Every network callback dismisses the shared OkayLoadingDialog, but only reportAvastarUrl shows
 * the dialog itself. When parsing yields null, each method returns without calling the listener.
 * Login and bind-with-code convert the server user into UserInfo through TransferUserInfoUtil.
 */
package com.lorvavik.jx.libmiddle.thirdlogin;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.CheckBindThirdStateResponse;
import com.lorvavik.jx.libmiddle.common.entity.ParentRelativeResponse;
import com.lorvavik.jx.libmiddle.common.entity.ThirdUserInfo;
import com.lorvavik.jx.libmiddle.common.entity.VerifyThirdBindResponse;
import com.lorvavik.jx.libmiddle.common.entity.VeryCodeLoginResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.libmiddle.fragments.util.JiguangUtil;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

/**
 * 第三方登录内部处理代码
 */
public class ThirdController {

	/**
	 * type is the platform code (QqController passes 2). The listener gets UserInfo on success, or
	 * null when the reply has no data. On a non-zero ecode or a transport failure, the listener
	 * receives no callback at all.
	 */
	public static void thirdLogin(Context mContext,ThirdUserInfo ti,int type,HttpCallListener listener) {
		RequestParams params = new RequestParams();
		// Exceptions from putParam are only printed, so the request is still sent with whatever
		// params were added before the failure.
		try {
			params.putParam("openid", ti.openid);
			params.putParam("unionid", ti.unionid);
			params.putParam("type", type);
			params.putParam("app_id", 1);
			JSONObject object = new JSONObject();
			// The push id is nested as a one-key object under third_push_ids rather than sent as a
			// flat field.
			object.put("jpush_id", JiguangUtil.getThirdPushId());
			params.putParam("third_push_ids", object);
		} catch(Exception e) {
			e.printStackTrace();
		}
		HttpTask.getInstance().post(Urls.getInstance().BASE_URL ,Urls.getInstance().URL_THIRD_LOGIN,params,
				new BaseHttpCallListener() {
					@Override
					public void onSuccess(JSONObject object) {
						OkayLoadingDialog.getInstance().dismiss();
						VeryCodeLoginResponse veryCodeLoginResponse = JSON.parseObject(object.toString(), VeryCodeLoginResponse.class);
						if (veryCodeLoginResponse == null) {
							return;
						}
						// Server-side errors go to the shared handler with the caller's context
						// instead of to the listener.
						if (veryCodeLoginResponse.meta.ecode != 0) {
							ExceptionDisposition.getInstance().dispose(mContext, veryCodeLoginResponse.meta);
						} else {
							UserInfoNew userInfoNew = veryCodeLoginResponse.data;
							if (userInfoNew == null) {
								listener.onSuccess(null);
							} else {
								UserInfo userInfo = TransferUserInfoUtil.getInstance().transUserInfo(userInfoNew);
								listener.onSuccess(userInfo);
							}
						}
					}

					// Overrides the base onFailed even without the annotation; unlike most methods
					// here, it does not tell the listener about the failure.
					public void onFailed(RequestError error) {
						super.onFailed(error);
						OkayLoadingDialog.getInstance().dismiss();
					}
				});
	}

	/**
	 * Shows the loading dialog on the last activity known to AppManager, posts the user's uid and
	 * token, and hands back the parsed ParentRelativeResponse without checking its ecode.
	 */
	public static void reportAvastarUrl(HttpCallListener listener) {
		OkayLoadingDialog.getInstance().show(AppManager.getAppManager().getLastActivity());
		RequestParams params = new RequestParams();
		try {
			params.putParam("uid", OkayUser.getInstance().getUserId());
			params.putParam("token", OkayUser.getInstance().getToken());
		} catch(Exception e) {
			e.printStackTrace();
		}
		HttpTask.getInstance().post(Urls.getInstance().BASE_URL ,Urls.getInstance().URL_REPORT_AVASTAR_URL,params,
				new BaseHttpCallListener() {
					@Override
					public void onSuccess(JSONObject object) {
						OkayLoadingDialog.getInstance().dismiss();
						ParentRelativeResponse response = JSON.parseObject(object.toString(), ParentRelativeResponse.class);
						if (response == null) {
							return;
						}
						listener.onSuccess(response);
					}

					public void onFailed(RequestError error) {
						super.onFailed(error);
						OkayLoadingDialog.getInstance().dismiss();
						// Failures reach the listener as onFailure(null), so callers cannot tell
						// one failure cause from another.
						listener.onFailure(null);
					}
				});
	}

	/**
	 * 根据手机号和第三方类型来判断当前手机号有没有已经绑定了第三方
	 * @param phone
	 */
	public static void verifyPhoneThirdBind(String phone,int type,HttpCallListener listener) {
		// The whole VerifyThirdBindResponse goes to the listener with its ecode unchecked, so the
		// caller must inspect meta itself.
		RequestParams params = new RequestParams();
		try {
			params.putParam("phone", phone);
			params.putParam("type", type);
		} catch(Exception e) {
			e.printStackTrace();
		}
		HttpTask.getInstance().post(Urls.getInstance().BASE_URL ,Urls.getInstance().URL_VERIFYPHONETHIRDBIND,params,
				new BaseHttpCallListener() {
					@Override
					public void onSuccess(JSONObject object) {
						OkayLoadingDialog.getInstance().dismiss();
						VerifyThirdBindResponse response = JSON.parseObject(object.toString(), VerifyThirdBindResponse.class);
						if (response == null) {
							return;
						}
						listener.onSuccess(response);
					}

					public void onFailed(RequestError error) {
						super.onFailed(error);
						OkayLoadingDialog.getInstance().dismiss();
						listener.onFailure(null);
					}
				});
	}
	
	/**
	 * Uses the logged-in user's uid and token and returns CheckBindThirdStateResponse with its
	 * ecode unchecked.
	 */
	public static void checkBindThirdState(HttpCallListener listener) {
		RequestParams params = new RequestParams();
		try {
			params.putParam("uid", OkayUser.getInstance().getUserId());
			params.putParam("token", OkayUser.getInstance().getToken());
		} catch(Exception e) {
			e.printStackTrace();
		}
		HttpTask.getInstance().post(Urls.getInstance().BASE_URL ,Urls.getInstance().URL_CHECKBINDTHIRDSTATE,params,
				new BaseHttpCallListener() {
					@Override
					public void onSuccess(JSONObject object) {
						OkayLoadingDialog.getInstance().dismiss();
						CheckBindThirdStateResponse response = JSON.parseObject(object.toString(), CheckBindThirdStateResponse.class);
						if (response == null) {
							return;
						}
						listener.onSuccess(response);
					}

					public void onFailed(RequestError error) {
						super.onFailed(error);
						OkayLoadingDialog.getInstance().dismiss();
						listener.onFailure(null);
					}
				});
	}
	
	/**
	 * The parameters map onto different keys: the String type is sent as "code", veryCode as
	 * "ticket" and phoneType as "type".
	 */
	public static void bindThirdUser(final Activity activity,ThirdUserInfo ti,String phone,int phoneType,String veryCode,String type,HttpCallListener listener) {
		RequestParams params = new RequestParams();
		try {
			params.putParam("openid", ti.openid);
			params.putParam("unionid", ti.unionid);
			params.putParam("code", type);
			params.putParam("ticket", veryCode);
			params.putParam("type", phoneType);
			params.putParam("phone", phone);
		} catch(Exception e) {
			e.printStackTrace();
		}
		HttpTask.getInstance().post(Urls.getInstance().BASE_URL ,Urls.getInstance().URL_BINDTHIRDUSER,params,
				new BaseHttpCallListener() {
					@Override
					public void onFailed(RequestError error) {
						super.onFailed(error);
						OkayLoadingDialog.getInstance().dismiss();
						listener.onFailure(null);
					}
					@Override
					public void onSuccess(JSONObject object) {
						OkayLoadingDialog.getInstance().dismiss();
						VeryCodeLoginResponse response = JSON.parseObject(object.toString(), VeryCodeLoginResponse.class);
						if(response==null) {
							return;
						}
						// On an error ecode, the server message is shown as a toast and the
						// listener receives neither callback.
						if(response.meta.ecode!=0) {
							OkayLoadingDialog.getInstance().dismiss();
							ToastUtils.showMessage(activity, response.meta.emsg);
						} else {
							// The user data is converted only on ecode 0; on that path the
							// listener always gets a UserInfo and never null.
							UserInfo userInfo = TransferUserInfoUtil.getInstance().transUserInfo(response.data);
							listener.onSuccess(userInfo);
						}
					}
				});
	}
	
	
	/**
	 * Binds the platform account to the logged-in user. The ecode is not checked here, so
	 * QqController checks it before calling its bind listener.
	 */
	public static void goToBindThird(final Activity activity,ThirdUserInfo ti,int type,HttpCallListener listener) {
		RequestParams params = new RequestParams();
		try {
			params.putParam("uid", OkayUser.getInstance().getUserId());
			params.putParam("token", OkayUser.getInstance().getToken());
			params.putParam("openid", ti.openid);
			params.putParam("unionid", ti.unionid);
			params.putParam("type", type);
		} catch(Exception e) {
			e.printStackTrace();
		}
		HttpTask.getInstance().post(Urls.getInstance().BASE_URL ,Urls.getInstance().URL_TOBINDTHIRD,params,
				new BaseHttpCallListener() {
					@Override
					public void onSuccess(JSONObject object) {
						OkayLoadingDialog.getInstance().dismiss();
						OkayBaseResponse response = JSON.parseObject(object.toString(), OkayBaseResponse.class);
						if (response == null) {
							return;
						}
						listener.onSuccess(response);
					}

					@Override
					public void onFailed(RequestError error) {
						super.onFailed(error);
						OkayLoadingDialog.getInstance().dismiss();
						listener.onFailure(null);
					}
				});
	}
	
	/**
	 * Unlike goToBindThird, this checks the ecode itself: errors go to ExceptionDisposition and
	 * the listener is called only on success.
	 */
	public static void goToUnBindThird(final Activity activity,int type,HttpCallListener listener) {
		RequestParams params = new RequestParams();
		try {
			params.putParam("uid", OkayUser.getInstance().getUserId());
			params.putParam("token", OkayUser.getInstance().getToken());
			params.putParam("type", type);
		} catch(Exception e) {
			e.printStackTrace();
		}
		HttpTask.getInstance().post(Urls.getInstance().BASE_URL ,Urls.getInstance().URL_TOUNBINDTHIRD,params,
				new BaseHttpCallListener() {
					@Override
					public void onFailed(RequestError error) {
						super.onFailed(error);
						OkayLoadingDialog.getInstance().dismiss();
						listener.onFailure(null);
					}
					@Override
					public void onSuccess(JSONObject object) {
						OkayLoadingDialog.getInstance().dismiss();
						OkayBaseResponse response = JSON.parseObject(object.toString(), OkayBaseResponse.class);
						if (response == null) {
							return;
						}
						if(response.meta.ecode!=0) {
							ExceptionDisposition.getInstance().dispose(activity, response.meta);
						} else {
							listener.onSuccess(response);
						}
					}
				});
	}
	
	/**
	 * 微信登录授权
	 */
	public static void loginWX(Activity activity) {
		// Checks for WeChat using the application object. When it is missing, the dialog is
		// dismissed and a toast is shown. Otherwise login is handed to OkayWXApi with no listener,
		// so the result is not reported back through this class.
		if(!(AppUtil.isWeixinAvilible(LibMiddleApplicationLogic.getInstance().getApp()))){
			OkayLoadingDialog.getInstance().dismiss();
			ToastUtils.showMessage(activity, activity.getResources().getString(R.string.no_wx));
			return;
		} else {
			OkayWXApi.getInstance().login();
		}
	}

}
