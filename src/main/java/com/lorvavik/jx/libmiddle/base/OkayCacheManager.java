/*
 * Hands out ACache instances bound to the Application held by LibMiddleApplicationLogic, each
 * selected by a name: the saved login phone, the user id, or a fixed name such as "system" or
 * "user_role". Keying on phone or id keeps one user's cached data apart from another's after
 * switching accounts, while fixed names are shared by every user. It also reads a text asset into
 * a string.
 */
package com.lorvavik.jx.libmiddle.base;

import android.content.Context;
import android.content.res.AssetManager;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.cache.ACache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 实现缓存管理类
 * 1. 多用户切换情况下，缓存隔离问题
 */
public class OkayCacheManager {
	
	/**
	 * Uses the phone saved through OkaySystem.setLoginPhone as the cache name, so it throws until
	 * a phone has been stored; an empty string is not rejected here.
	 */
	public static ACache getUserCache(){
		String account = OkaySystem.getInstance().getLoginPhone();

		if (account == null) {
			throw new IllegalArgumentException("you must save user phone first");
		}
		
        return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(),account);
    }
	/**
	 * Named by the user id, and getTalckidCachae uses that same id as its name, so entries written
	 * through either method share one cache name.
	 */
	public static ACache getPlayinfosCachae(){
		String id = OkayUser.getInstance().getUserId();

		if (id == null){
			throw new IllegalArgumentException("you must login first");
		}
		return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(),id);
	}

	public static ACache getTalckidCachae(){
		String id = OkayUser.getInstance().getUserId();

		if (id == null){
			throw new IllegalArgumentException("you must login first");
		}
		return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(),id);
	}
	
	public static ACache getDiscoverCache(){
		return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(), "discover_vp_cash");
	}
	public static ACache getSubscribedCache(){
		return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(), "subscribed_cash");
	}
	/**
	 * 获取用户Cache
	 * @return
	 */
	public static ACache getUserCache(String key) {
		return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(), key);
	}
	
	/**
	 * 获取系统设置Cache
	 * @return
	 */
	public static ACache getSystemCache() {
		return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(), "system");
	}

	/**
	 * 获取Cach
	 * @return
	 */
	public static ACache getCache(String cachName) {
		return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(), cachName);
	}

	/**
	 * 读取json文件到字符串中
	 * @param fileName
	 * @param context
	 * @return
	 */
	public static String getJson(String fileName,Context context) {
		//将json数据变成字符串
		StringBuilder stringBuilder = new StringBuilder();
		// Lines are appended without separators, so a multi-line file comes back joined onto one
		// line; on IOException the text read so far, possibly empty, is returned instead of an
		// error.
		try {
			//获取assets资源管理器
			AssetManager assetManager = context.getAssets();
			//通过管理器打开文件并读取
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * 获取当前角色Cache
	 */
	public static ACache getRoleCache() {
		return ACache.get(LibMiddleApplicationLogic.getInstance().getApp(), "user_role");
	}
}
