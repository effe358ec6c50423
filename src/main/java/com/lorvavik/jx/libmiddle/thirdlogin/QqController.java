/*
 * Runs QQ authorization through the UMeng share SDK and turns the returned profile into either a
 * third-party login or a bind to the current account. qqAuth stores the context, mode and bind
 * listener on the shared singleton, then calls handleQQunInstall. That method shows a toast when
 * QQ is missing, or otherwise asks the SDK for platform info with a fresh OkayUmAuthListener. On
 * completion, the listener reads the stored type: 1 logs in through ThirdController.thirdLogin and
 * 2 binds through ThirdController.goToBindThird, both with platform type 2. Because this state
 * lives on the singleton, a second qqAuth call before the callback replaces the context and mode
 * of the first.
 */
package com.lorvavik.jx.libmiddle.thirdlogin;

import android.app.Activity;
import android.content.Context;

import com.lorvavik.jx.core.share.OkayQQApi;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.ThirdUserInfo;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.login.LoginController;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * qq登录授权
 */
public class QqController {
	
	/**
	 * Receives the bind response, and only when the server answered with ecode 0.
	 */
	public interface ThirdBindListener {
		public void bindBack(OkayBaseResponse response);
	}

	private ThirdBindListener thirdBindListener;
	private static QqController instance;
	public static QqController getInstance() {
		if(instance==null) {
			instance = new QqController();
		}
		return instance;
	}

	private int type;
	private OkayUmAuthListener listener;
	/**
	 * Raw WeakReference; every use casts get() to Activity, so the referenced object must be an
	 * Activity.
	 */
	private WeakReference context;
	/**
	 * type 1 means login and 2 means bind; any other value makes onComplete do nothing after
	 * authorization succeeds.
	 */
	public void qqAuth(WeakReference<Context> context,int type,ThirdBindListener thirdBindListener) {
		this.context = context;
		this.type = type;
		listener = new OkayUmAuthListener();
		this.thirdBindListener = thirdBindListener;
		handleQQunInstall();
	}

	/**
	 * Reads the context and listener set by qqAuth, so it must only run after qqAuth has stored
	 * them.
	 */
	public void handleQQunInstall() {
		if (!(OkayQQApi.getInstance().isQQAppInstalled((Activity) context.get()))){
			ToastUtils.show((Activity) context.get(), ((Activity) context.get()).getResources().getString(R.string.no_qq));
		} else {
			UMShareAPI.get(LibMiddleApplicationLogic.getInstance().getApp()).
					getPlatformInfo((Activity) context.get(), SHARE_MEDIA.QQ, listener);
		}
	}

	public class OkayUmAuthListener implements UMAuthListener {

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			String uid = data.get("uid");
			String openid = data.get("openid");
			String unionid = data.get("unionid");
			String access_token = data.get("access_token");
			String refresh_token = data.get("refresh_token");
			String expires_in = data.get("expires_in");
			String name = data.get("name"); //名称
			String gender = data.get("gender"); //性别
			String iconurl = data.get("iconurl"); //头像地址
			// Only openid, unionid, access token and icon URL are copied into the request object;
			// the other values read above go no further.
			ThirdUserInfo ti = new ThirdUserInfo();
			ti.openid = openid;
			ti.unionid = unionid;
			ti.access_token = access_token;
			ti.iconurl = iconurl;
			if (1 == type) {
				ThirdController.thirdLogin((Activity) context.get(), ti, 2, new HttpCallListener() {
					@Override
					public void onSuccess(Object result) {
						// thirdLogin passes null when the server returned no user data; the user
						// is then sent to the bound-phone screen with platform type 2 and the
						// collected info.
						if (result == null) {
							DispenseActivityUtil.goToThirdBoundPhoneActivity((Activity) context.get(),2,ti);
						} else{
							UserInfo userInfo = (UserInfo) result;
							LoginController.loginOk(new WeakReference<Context>((Activity) context.get()), userInfo);
						}
					}
					@Override
					public void onFailure(Object result) {

					}
				});
			} else if (2 == type) {
				ThirdController.goToBindThird((Activity) context.get(),ti,2, new HttpCallListener() {
					@Override
					public void onSuccess(Object result) {
						OkayBaseResponse response = (OkayBaseResponse) result;
						// A non-zero ecode goes to the shared error handler, and the bind listener
						// is not called.
						if (response.meta.ecode != 0) {
							ExceptionDisposition.getInstance().dispose((Activity) context.get(),response.meta);
						} else {
							if (thirdBindListener != null) {
								thirdBindListener.bindBack(response);
							}
						}
					}
					@Override
					public void onFailure(Object result) {

					}

				});
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Shown without an activity argument, so it does not depend on the stored context.
			ToastUtils.show("QQ授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	}

}
