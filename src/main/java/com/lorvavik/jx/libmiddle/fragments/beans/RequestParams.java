/*
 * JSON request body that starts out holding a role entry and offers typed putParam overloads that
 * hide JSON errors from callers.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.okayapp_lib_http.http.impl.CommonJsonObject;

import org.json.JSONException;

/**
 * 请求参数基类，继承json的各种方法，默认带上当前角色。
 */
public class RequestParams extends CommonJsonObject{
	public RequestParams() {
		// An absent or empty role falls back to the string "0", so every instance carries a role
		// key before any other parameter is added.
		String role = RoleUtil.getInstance().getRole();
		if (role == null || role.length() <= 0) {
			role = "0";
		}
		putParam("role", role);
	}

	/**
	 * Each overload calls the matching put and drops the exception, so callers get no signal if a
	 * value was refused; the first two catch any Exception, the rest only JSONException.
	 */
	public void putParam(String key, String value) {
		try {
			super.put(key, value);
		} catch (Exception e) {
		}
	}

	public void putParam(String key, long value) {
		try {
			super.put(key, value);
		} catch (Exception e) {
		}
	}

	public void putParam(String key, int value) {
		try {
			super.put(key, value);
		} catch (JSONException e) {
		}
	}

	public void putParam(String key, Object value) {
		try {
			super.put(key, value);
		} catch (JSONException e) {
		}
	}

	public void putParam(String key, Double value) {
		try {
			super.put(key, value);
		} catch (JSONException e) {
		}
	}

	public void putParam(String key, boolean value) {
		try {
			super.put(key, value);
		} catch (JSONException e) {
		}
	}
}
