/*
 * A JSONObject subtype that adds no members, so it behaves exactly like JSONObject.
 */
package com.lorvavik.phone.app.lib.common.http.teacher.zhongxu;

import org.json.JSONObject;

public class HttpParams extends JSONObject {
}
