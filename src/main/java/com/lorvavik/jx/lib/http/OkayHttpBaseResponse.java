package com.lorvavik.jx.lib.http;

/**
 * The jx name of the server answer envelope (code, message, meta) that the phone app's http layer declares.
 */
public class OkayHttpBaseResponse extends com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpBaseResponse {
}
