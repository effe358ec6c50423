/*
 * Bridges the app and its embedded web pages in both directions. Pages are opened by packing a
 * title, URL, optional title-bar flag and share fields into a serializable map and routing to
 * "/libmiddle/webactivity"; the two URL overloads serialize their arguments and hand them to the
 * JSON-string overload, which builds the route bundle. injectWebViewInfo registers a JavaScript
 * object named "okay" whose messages can open another page (code 3002) or show a region picker
 * (code 4005). exeJS calls a named page function by building a "javascript:fn(args)" string and
 * evaluating it. showAgreementDialog turns a JSON button description into a one- or two-button
 * dialog and reports the pressed button back to the page through exeJS with "sendParams".
 */
package com.lorvavik.jx.libmiddle.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.UrlDomainUtil;
import com.lorvavik.jx.core.widget.dialog.AgreementDialog;
import com.lorvavik.jx.core.widget.webview.OkayWebView;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.UserLoginHelper;
import com.lorvavik.jx.libmiddle.base.OkayCacheManager;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.AndroidToastForJs;
import com.lorvavik.jx.libmiddle.common.utils.RegionPopwindowUtil;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.constants.OkayConstants;
import com.lorvavik.jx.libmiddle.listener.SelectRegionCallback;
import com.tencent.smtt.sdk.ValueCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class OkayWebUtil {

    /**
     * Shared no-op callback that the exeJS overloads substitute for a null callback, so
     * evaluateJavascript there is always given a non-null callback.
     */
    private static final ValueCallback<String> EMPTY_VALUE_CALLBACK = new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
            // Empty
        }
    };

    public static final String KEY_KnowledgePointData = "k_info";

    /**
     * Turns a raw string into a JavaScript argument for exeJS, which pastes arguments in unquoted.
     * Text that is exactly one JSON object, array, number, boolean or null is passed through in
     * parsed form, e.g. "12" stays 12 and "true" stays true; anything else, including a plain word
     * such as Beijing, becomes a quoted, escaped string literal. A null input returns null, which
     * exeJS then skips.
     */
    private static String toJsLiteral(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONTokener tokener = new JSONTokener(value);
            Object parsed = tokener.nextValue();
            // nextClean returning 0 means the input ended after the first value, so trailing text
            // such as the " x" in "[1] x" sends the whole input to quoting instead of being
            // dropped. A parsed JSON string (input starting with a quote) is not in the accepted
            // list and is quoted again.
            if (tokener.nextClean() == 0 && (parsed instanceof org.json.JSONObject || parsed instanceof JSONArray
                    || parsed instanceof Number || parsed instanceof Boolean || parsed == org.json.JSONObject.NULL)) {
                return parsed.toString();
            }
        } catch (JSONException e) {
            // not a JSON value, passed as a string below
        }
        // Parse errors also land here; quote escapes quotes, backslashes and control characters
        // and wraps the result in double quotes.
        return org.json.JSONObject.quote(value);
    }

    /**
     * Gathers the page's startup data (the cached child info under "student" and the phone number
     * when logged in), serializes it once and hands it to the "okay" JavaScript interface together
     * with a listener that reacts to message codes from the page. The activity is used for
     * navigation and as the region picker's host.
     */
    public static void injectWebViewInfo(OkayWebView view, Activity activit) {
        OkayReqJsonWebObject jsonObject = new OkayReqJsonWebObject();
        // Any exception from the cache read or parse is swallowed so the phone and the interface
        // are still added; the phone lookup below is guarded the same way.
        try {
            jsonObject.addParam("student", JSON.parseObject(OkayCacheManager.getSystemCache().getAsString(OkayConstants.getInstance().KEY_DISCOVER_LIVE_CHILD_INFO)));
        } catch (Exception e) {

        }
        try {
            if (OkayUser.getInstance().isLogin()) {
                jsonObject.addParam("phone",OkayUser.getInstance().getPhone());
            }
        } catch (Exception e) {

        }
        // The JSON string is produced now, so later login or cache changes do not reach an
        // interface that is already injected.
        view.addJavascriptInterface(new AndroidToastForJs(new WeakReference<Context>(view.getContext()),JSON.toJSONString(jsonObject),
                new AndroidToastForJs.OnMessageListener() {
                    @Override
                    public void onMessageListener( int code, final String json,String extra) {
                        // Code 3002 carries JSON in the OkayWebViewData shape and opens it through
                        // openWebActivity without a login check; code 4005 carries region data for
                        // the picker; any other code is ignored.
                        if (code == 3002) {
                            openWebActivity(json, activit,null);
                        } else if (code == 4005) {
                            // The picker works with views, so it is built on the main thread
                            // through a main-looper Handler, whatever thread delivers the message.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    RegionPopwindowUtil.getInstance().initJsonData(activit, activit.findViewById(R.id.audioControllerContainer), json, new SelectRegionCallback(){
                                        @Override
                                        public void selectOk(String province, String city) {
                                            // Only the province is sent, converted by toJsLiteral,
                                            // to the page's getIosUserInfo; the picker is
                                            // dismissed only once the evaluation reports back, so
                                            // it stays visible while the page handles the value.
                                            exeJS(view, "getIosUserInfo", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String value) {
                                                    RegionPopwindowUtil.getInstance().disMissWindow();
                                                }


                                            }, toJsLiteral(province));
                                        }
                                        @Override
                                        public void selectCancle() {

                                        }
                                    });
                                }
                            });

                        }
                    }
                }),"okay");


    }

    /**
     *@description: 进入通用web页
     *@param activity
     *@param url
     *@param title
    */
    public static void openWebActivity(Activity activity, String url, String title, @Nullable Bundle bundle, boolean isHidetitlebar) {
        // Only this overload requires login; when logged out it opens the login route instead of
        // the page, while the four-argument overload below opens the page regardless.
        if (OkayUser.getInstance().isLogin()) {
            OkayWebViewData webViewData = new OkayWebViewData();
            webViewData.title = title == null ? "" : title;
            webViewData.url = url;
            if (isHidetitlebar) {
                webViewData.hidetitlebar = true;
            }
            // The data is serialized here and parsed again by the JSON overload, which is the
            // single place the route bundle is built.
            openWebActivity(JSON.toJSONString(webViewData), activity, bundle);
        } else {
            UserLoginHelper.routeToLogin(activity);
        }
    }

    /**
     *@description: 进入通用web页
     *@param activity
     *@param url
     *@param title
     */
    public static void openWebActivity(Activity activity, String url, String title, @Nullable Bundle bundle) {
            OkayWebViewData webViewData = new OkayWebViewData();
            webViewData.title = title == null ? "" : title;
            webViewData.url = url;
            openWebActivity(JSON.toJSONString(webViewData), activity, bundle);
    }

    /**
     *@description: 进入通用web页 无需传入titlebar隐藏状态
     *@param json
     * @param bundle
    */
    public static void openWebActivity(String json, @Nullable Activity activity, @Nullable Bundle bundle) {

        // A null or empty JSON string, JSON that parses to null, or a missing or empty url all
        // return without navigating, so a message without a url opens nothing.
        if(json != null && json.length() > 0) {
            OkayWebViewData   webViewData = JSON.parseObject(json, OkayWebViewData.class);
            if (webViewData != null) {
                if (webViewData.url != null && webViewData.url.length() > 0) {
                    String urlLast = webViewData.url.substring(0, webViewData.url.length());
                    SerializableMap serializableMap = new SerializableMap();
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("title", webViewData.title);
                    data.put("url", webViewData.url);
                    if (webViewData.hidetitlebar) {
                        data.put("hidetitlebar", true);
                    }

                    OkayReqJsonWebObject jsonObject;
                    // isSelectDomainName decides whether the page gets the request object; when it
                    // is false no "data" key is put at all, rather than an empty one.
                    if (UrlDomainUtil.isSelectDomainName(webViewData.url)) {
                        jsonObject = new OkayReqJsonWebObject();
                    } else {
                        jsonObject = null;
                    }
                    // 用户的uid、token只给本应用域名的页面
                    if (jsonObject != null) {
                        data.put("data", JSON.toJSONString(jsonObject));
                    }

                    if (webViewData.sharebean != null) {
                        data.put("share_url", webViewData.sharebean.url);
                        data.put("share_title", webViewData.sharebean.title);
                        data.put("share_imgurl", webViewData.sharebean.imgurl);
                        data.put("share_describe", webViewData.sharebean.describe);
                    }


                    serializableMap.setMap(data);
                    Bundle buData = new Bundle();
                    buData.putSerializable("MAP", serializableMap);
                    buData.putInt("type", 1);
                    // The caller's bundle is merged last, so any of its keys named "MAP" or "type"
                    // replace the values set above.
                    if (bundle != null) {
                        buData.putAll(bundle);
                    }
                    // Without an activity the route is launched from the application context.
                    OkRouter.getInstance().build("/libmiddle" + "/webactivity")
                            .with(buData).navigation(activity == null ? AppContext.getContext() : activity);
                }
            }
        }
    }


    /**
     * 普通的 webview 执行JavaScript 代码
     * @param view webview 对象
     * @param funName JavaScript 函数名称
     * @param callback 回调函数
     * @param args 参数列表
     */
    public static void exeJS(WebView view, String funName,
                             @Nullable ValueCallback<String> callback, String... args) {
        // A null view or a blank function name makes the call a silent no-op, and the callback is
        // then never invoked.
        if (view == null || funName == null || funName.trim().isEmpty()) {
            return;
        }
        if (callback == null) {
            callback = EMPTY_VALUE_CALLBACK;
        }
        StringBuilder paramsBuilder = new StringBuilder();
        if (args != null && args.length > 0) {
            // Arguments are inserted verbatim, so each must already be a JavaScript literal (see
            // toJsLiteral). Null arguments are skipped entirely, but an empty string still adds
            // its comma: ("1", null, "2") gives "1,2," and ("", "2") gives ",2,".
            for (String param : args) {
                paramsBuilder.append(param == null ? "" : param);
                paramsBuilder.append(param == null ? "" : ",");
            }
        }

        if (paramsBuilder.length() > 0) {
            // Drops the comma left after the last non-null argument, e.g. "1,2," becomes "1,2";
            // with no arguments, or only nulls, the builder is empty and nothing is removed,
            // giving funName().
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        }
        String js = "javascript:" + funName + "(" + paramsBuilder + ")";
        view.evaluateJavascript(js, callback);

    }

    /**
     * 普通的 webview 执行JavaScript 代码
     * @param view webview 对象
     * @param funName JavaScript 函数名称
     * @param callback 回调函数
     * @param object 参数对象
     */
    public static void exeJS(WebView view, String funName,
                             @Nullable ValueCallback<String> callback, JSONObject object) {

        // Same guards as the varargs overload: bad view or name returns without calling back.
        if (view == null || funName == null || funName.trim().isEmpty()) {
            return;
        }
        if (callback == null) {
            callback = EMPTY_VALUE_CALLBACK;
        }

        // The whole object is serialized by fastjson and passed as the single argument, e.g.
        // {"a":1} yields javascript:fn({"a":1}).
        String js = "javascript:" + funName + "(" +object.toJSONString() +")";
        view.evaluateJavascript(js, callback);

    }


    /**
     * okayweb 执行JavaScript 代码
     * @param view webview 对象
     * @param funName JavaScript 函数名称
     * @param callback 回调函数
     * @param args 参数列表
     */
    public static void exeJS(OkayWebView view, String funName,
                             @Nullable ValueCallback<String> callback, String... args) {
        // Mirrors the WebView overload step for step, with the same null, blank and comma rules,
        // but evaluates through OkayWebView's evaluateJavascript.
        if (view == null || funName == null || funName.trim().isEmpty()) {
            return;
        }
        if (callback == null) {
            callback = EMPTY_VALUE_CALLBACK;
        }
        StringBuilder paramsBuilder = new StringBuilder();
        if (args != null && args.length > 0) {
            for (String param : args) {
                paramsBuilder.append(param == null ? "" : param);
                paramsBuilder.append(param == null ? "" : ",");
            }
        }

        if (paramsBuilder.length() > 0) {
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        }
        String js = "javascript:" + funName + "(" + paramsBuilder + ")";
        view.evaluateJavascript(js, callback);

    }


    public static void showAgreementDialog(Activity activity, String momdel, OkayWebView webView, final int sendCode) {

        try {
            // Expects an object with title, content and a buttons array; a missing title or
            // content becomes an empty string, while a missing buttons array, a non-object button
            // or invalid JSON throws and is swallowed by the outer catch, so no dialog appears.
            org.json.JSONObject jsonObject = new org.json.JSONObject(momdel);
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            JSONArray jSONArray = jsonObject.getJSONArray("buttons");

            // Only arrays of one or two buttons produce a dialog; any other length does nothing.
            if (jSONArray.length() == 1) {
                org.json.JSONObject jSONObject = (org.json.JSONObject) jSONArray.get(0);
                int delay = jSONObject.optInt("delay", 0);
                // The id defaults to 1 and is echoed back as a string; optInt also accepts a
                // numeric string such as "3".
                final int id = jSONObject.optInt("id", 1);
                // Only a click on the single center button is answered; any other view's click
                // sends nothing to the page.
                AgreementDialog.create(activity, true, true, title, content,
                jSONObject.optString("name"), delay + "",0,new AgreementDialog.CommonDialogCallback() {

                    @Override
                    public void onClick(View view, AgreementDialog dialog) {
                        if (view.getId() == R.id.ll_agree_one_center) {
                            dialog.dismiss();
                            try {

                                org.json.JSONObject object = new org.json.JSONObject();
                                // The page receives {"code":"<sendCode>","data":{"id":"<id>"}}
                                // with both values as strings, passed unquoted as an object
                                // literal to sendParams.
                                object.put("code", sendCode + "");
                                org.json.JSONObject data = new org.json.JSONObject();
                                data.put("id", id + "");
                                object.put("data", data);
                                exeJS(webView, "sendParams", null, object.toString());

                            } catch (Exception e) {
                            }
                        }

                    }
                }).show();


            } else if (jSONArray.length() == 2) {
                org.json.JSONObject leftjSONObject;
                org.json.JSONObject rightjSONObject;
                org.json.JSONObject leftSONObject = (org.json.JSONObject) jSONArray.get(0);
                String leftid = leftSONObject.optString("id");
                org.json.JSONObject rightSONObject = (org.json.JSONObject) jSONArray.get(1);
                // The button whose id is "1" (a number 1 also matches, since optString converts
                // it) goes on the left; otherwise the order is swapped, so [{"id":"2"},{"id":"1"}]
                // puts the second on the left, and so do two buttons where neither has id "1".
                if ("1".equals(leftid)) {
                    leftjSONObject = leftSONObject;
                } else {
                    leftjSONObject = rightSONObject;
                }

                // Reference comparison is enough because leftjSONObject holds one of these two
                // instances; the right button is whichever was not chosen.
                if (leftjSONObject == leftSONObject) {
                    rightjSONObject = rightSONObject;
                } else {
                    rightjSONObject = leftSONObject;
                }
                int leftdelay = leftjSONObject.optInt("delay", 0);
                int rightdelay = rightjSONObject.optInt("delay", 0);

                AgreementDialog.create(activity, true, true, title, content,
                        leftjSONObject.optString("name"), leftdelay + "", rightjSONObject.optString("name"), rightdelay + "",
                        new AgreementDialog.CommonDialogCallback() {

                    @Override
                    public void onClick(View view, AgreementDialog dialog) {
                        // The reported id is fixed by position, not read from the JSON: the left
                        // button always sends "1" and any other click sends "2", even if the
                        // buttons declared other ids.
                        if (view.getId() == R.id.ll_agree_two_left) {
                            dialog.dismiss();
                            try {
                                org.json.JSONObject object = new org.json.JSONObject();
                                object.put("code", sendCode + "");
                                org.json.JSONObject data = new org.json.JSONObject();
                                data.put("id", "1");
                                object.put("data", data);
                                exeJS(webView, "sendParams", null, object.toString());
                            } catch (Exception e) {
                            }
                        } else {
                            dialog.dismiss();

                            try {
                                org.json.JSONObject object = new org.json.JSONObject();
                                object.put("code", sendCode + "");
                                org.json.JSONObject data = new org.json.JSONObject();
                                data.put("id", "2");
                                object.put("data", data);
                                exeJS(webView, "sendParams", null, object.toString());
                            } catch (Exception e) {
                            }
                        }
                    }

                }).show();


            }

        } catch (Exception e) {
        }
    }
}
