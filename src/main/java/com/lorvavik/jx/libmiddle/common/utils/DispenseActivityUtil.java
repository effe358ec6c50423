/*
 * Handles navigation from an Activity to other screens, mostly through OkRouter route paths. Web
 * pages go to the /libmiddle/webactivity route with a SerializableMap under the "MAP" bundle key.
 * The map holds the url, the title-bar and share settings, and a JSON string of a new
 * OkayReqJsonWebObject. Scanning launches OkayScanActivity directly, and the other methods
 * navigate to fixed routes, one of them carrying a ThirdUserInfo serialized to JSON.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.libmiddle.common.entity.ThirdUserInfo;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.scan.v2.OkayScanActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * app调转界面统一处理
 * 
 */
public class DispenseActivityUtil {
	private static final String TAG = "DispenseActivityUtil";

	public static void goScanActivity(Activity activity) {
		OkayScanActivity.Companion.launch(activity);
	}

	public static void goMail(Activity activity, String url) {
		// The web activity is opened with its title bar hidden and with no share keys set.
		SerializableMap myMap = new SerializableMap();
		Map<String, Object> map = new HashMap<>();
		map.put("hidetitlebar", true);
		map.put("url", url);
		map.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
		myMap.setMap(map);
		Bundle data = new Bundle();
		data.putSerializable("MAP", myMap);
		OkRouter.getInstance().build("/libmiddle/webactivity")
				.with(data).navigation(activity);

	}

	public static void goMail(Activity activity) {
		// Uses the shop address from Urls as the page to open.
		goMail(activity, Urls.getOkayShopUrl());

	}

	public static void goSettingActivity(Activity activity) {
		OkRouter.getInstance().build("/libmiddle/mine/myactivity")
				.navigation(activity);
	}

	/**
	 * 跳转到网页页面
	 * @param activity
	 * @param url 跳转的地址
	 * @param title 分享标题
	 * @param imagUrl 分享图标
	 * @param shareDescribe 分享详情
	 * @param showShareAbleBtn 是否显示分享按钮
	 * @param hideTitleBar
	 */
	public static void goAdvert(Activity activity, String url, String title,
			                    String imagUrl, String shareDescribe, boolean showShareAbleBtn, boolean hideTitleBar) {
		SerializableMap myMap = new SerializableMap();
		Map<String, Object> map = new HashMap<>();
		// share_title is put only when sharing is on, but share_describe and share_url are always
		// put; hidetitlebar is left out entirely rather than set to false when the bar should
		// stay.
		if (showShareAbleBtn){
			map.put("share_title", title);
			map.put("isshare", true);
		}else{
			map.put("isshare", false);
		}
		try {
			if (hideTitleBar){
				map.put("hidetitlebar", true);
			}
		}catch (Exception e){
		}
		map.put("share_describe", shareDescribe);
		map.put("url", url);
		map.put("share_url", url);
		map.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
		myMap.setMap(map);
		Bundle data = new Bundle();
		data.putSerializable("MAP", myMap);
		OkRouter.getInstance().build("/libmiddle/webactivity")
				.with(data).navigation(activity);
	}


	/**
	 * 跳转到学生资料页（孩子资料页按当前角色显示学生本人的资料）
	 * @param activity
	 */
	public static void goChildStudyedActivity(Activity activity) {
		OkRouter.getInstance().build("/parents/mine/childindroduceactivity")
				.navigation(activity);
	}

	/**
	 * 跳转到添加绑定学生
	 * @param activity
	 */
	public static void goToConsultChildActivity(Activity activity) {
		OkRouter.getInstance().build("/parents/consultrelationactivity")
				.navigation(activity);
	}

	/**
	 * 跳转密码设置页面
	 * @param activity
	 */
	public static void goToPsdSettingActivity(Activity activity) {
		OkRouter.getInstance().build("/parents/parentpsdsettingactivity")
				.navigation(activity);
	}


	/**
	 * 跳转到第三方绑定手机
	 * @param activity
	 */
	public static void goToThirdBoundPhoneActivity(Activity activity, int type, ThirdUserInfo info) {
		// A null info navigates nowhere; otherwise info goes as a JSON string under "data" and
		// type goes under "type".
		if (info == null) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("data",JSON.toJSONString(info));
		data.putInt("type",type);
		OkRouter.getInstance().build("/parents/parentthirdboundphoneactivity")
				.with(data).navigation(activity);
	}


}
