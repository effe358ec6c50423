/*
 * Wraps the app's account, child-profile, assistant and account-cancellation server calls behind
 * one shared AccountManager object. Each request method fills a RequestParams (or a plain map for
 * the image upload), often with the session uid and token read from OkayUser at call time. It then
 * hands the request to HttpTask as a form post, a JSON post or a multipart upload, with BASE_URL
 * and a path from Urls. An anonymous BaseHttpCallListener parses the reply with fastjson into a
 * response class and passes it to the caller's listener, and in many paths it also closes the
 * shared OkayLoadingDialog. Two private helpers write results into SharedPreferences: the ad list,
 * and the cancellation sign that the password and SMS checks return.
 */
package com.lorvavik.jx.libmiddle.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.libmiddle.account.entity.Ad;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.AccountCancleValueResponse;
import com.lorvavik.jx.libmiddle.common.entity.AdResponse;
import com.lorvavik.jx.libmiddle.common.entity.ChangeChildResponse;
import com.lorvavik.jx.libmiddle.common.entity.ClasscodeCommitResponse;
import com.lorvavik.jx.libmiddle.common.entity.CloundClassroomResponse;
import com.lorvavik.jx.libmiddle.common.entity.CreateStuResponse;
import com.lorvavik.jx.libmiddle.common.entity.GetGradeInfoResponse;
import com.lorvavik.jx.libmiddle.common.entity.GetReasonResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayBindCategoriesResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayLoginResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayOptionsResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayUploadavatarResponse;
import com.lorvavik.jx.libmiddle.common.entity.ParentRelativeResponse;
import com.lorvavik.jx.libmiddle.common.entity.RegisterResponse;
import com.lorvavik.jx.libmiddle.common.entity.ServerAgreeementResponse;
import com.lorvavik.jx.libmiddle.common.entity.UpdateChildExtendRequest;
import com.lorvavik.jx.libmiddle.common.entity.UpdateSelfInfoResponse;
import com.lorvavik.jx.libmiddle.common.entity.VerifyNumResponse;
import com.lorvavik.jx.libmiddle.common.entity.VerifyPhoneResponse;
import com.lorvavik.jx.libmiddle.common.entity.VeryCodeLoginResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.DesUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.libmiddle.fragments.util.JiguangUtil;
import com.lorvavik.okayapp_lib_http.http.impl.FileWrapper;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager implements IAccountManager {

    private static String TAG = "AccountManager";
    public String traceno;
    public String emsg;

    /**
     * Holds the one instance for the life of the process once getInstance has created it.
     */
    private static AccountManager instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * there is no locking around the null check.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }

        return instance;
    }

    /**
     * Logs in with phone and SMS code, posting to URL_LOGIN, the same path as login(). The two
     * requests differ only in the nested "type" object. On a zero ecode the reply's UserInfoNew is
     * converted to a UserInfo for loginCallback. On a nonzero ecode the error meta goes to
     * ExceptionDisposition. The success path leaves the loading dialog open, so the callback side
     * has to close it.
     */
    @Override
    public void requestVeryCodeLogin(Context context, String phone, String code, String traceno,
                                     String role, LoginCallback loginCallback) {
        RequestParams requestParams = new RequestParams();
        // The request's top-level "type" key holds this nested object, and the object's own "type"
        // field selects the login kind.
        JSONObject paramJason = new JSONObject();
        try {
            // "2" marks the code login. login() sends "1" with account and pwd instead of phone,
            // traceno and code.
            paramJason.put("type", "2");
            paramJason.put("phone", phone);
            paramJason.put("traceno", traceno);
            paramJason.put("code", code);

            requestParams.putParam("role", role);
            requestParams.putParam("type", paramJason);
            // app_id is fixed at 1 in both login requests.
            requestParams.putParam("app_id", 1);
            JSONObject pushJson = new JSONObject();
            // The device push id from JiguangUtil goes under jpush_id inside a third_push_ids
            // object, in the same shape login() uses.
            pushJson.put("jpush_id", JiguangUtil.getThirdPushId());
            requestParams.putParam("third_push_ids", pushJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_LOGIN
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        VeryCodeLoginResponse veryCodeLoginResponse = JSON.parseObject(jsonObject.toString(),
                                VeryCodeLoginResponse.class);
                        // A null parse result ends here silently: no callback runs and the dialog
                        // stays up.
                        if (veryCodeLoginResponse == null) {
                            return;
                        }

                        // A nonzero ecode is a server-side rejection. The context captured from
                        // the method argument lets ExceptionDisposition react on screen before the
                        // dialog is closed.
                        if (0 != veryCodeLoginResponse.meta.ecode) {
                            ExceptionDisposition.getInstance().dispose(context, veryCodeLoginResponse.meta);
                            OkayLoadingDialog.getInstance().dismiss();
                        } else {
                            UserInfoNew userInfoNew = veryCodeLoginResponse.data;

                            // transUserInfo maps the new user shape onto UserInfo. A null result
                            // is dropped without calling loginCallback.
                            UserInfo okayUserinfo = TransferUserInfoUtil.getInstance().transUserInfo(userInfoNew);

                            if (okayUserinfo != null) {
                                loginCallback.loginCall(okayUserinfo);
                            }
                        }
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        // The base listener's own failure handling runs first, then the dialog
                        // closes. loginCallback has no failure method, so it never hears of this.
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();

                    }
                });

    }

    /**
     * Asks the server about a phone number at URL_VERIFYPHONE. The optional "type" key is sent
     * only when the argument is non-null, so a null type sends phone alone.
     */
    @Override
    public void verifyphone(String phone, final String type, final HttpCallListener callListener) {
        RequestParams params = new RequestParams();
        try {
            params.putParam("phone", phone);
            if (type != null) {
                params.put("type", type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_VERIFYPHONE
                , params, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Closing the dialog before parsing means it closes even when the parse
                        // below yields null and the method returns.
                        OkayLoadingDialog.getInstance().dismiss();
                        VerifyPhoneResponse response = JSON.parseObject(jsonObject.toString(), VerifyPhoneResponse.class);
                        if (response == null) {
                            return;
                        }
                        callListener.onSuccess(response);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();
                        // Failures reach the caller as onFailure(null). The caller learns only
                        // that the call failed, with no error detail.
                        callListener.onFailure(null);
                    }
                });
    }

    /**
     * Requests an SMS verification code for the phone at URL_GETVERIFYNUM and returns the reply as
     * a VerifyNumResponse.
     */
    @Override
    public void getVerifyCode(String phone,final HttpCallListener callListener) {
        RequestParams params = new RequestParams();
        // Unlike the login builders, this catch takes any Exception. Either way the post still
        // goes out.
        try {
            params.putParam("phone", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_GETVERIFYNUM
                , params, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayLoadingDialog.getInstance().dismiss();
                        VerifyNumResponse response = JSON.parseObject(jsonObject.toString(), VerifyNumResponse.class);
                        if (response == null) {
                            return;
                        }
                        callListener.onSuccess(response);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();
                        callListener.onFailure(null);
                    }
                });
    }

    /**
     * Posts phone, the code the user typed and the caller-supplied traceno to
     * URL_CHECKVERIFICATIONCODE. The reply is parsed as a RegisterResponse.
     */
    @Override
    public void checkverificationcode(String phone, String verifyCode,String traceno,final HttpCallListener callback) {
        //验证验证码
        RequestParams params = new RequestParams();
        try {
            params.putParam("phone", phone);
            params.putParam("code", verifyCode);
            params.putParam("traceno", traceno);

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_CHECKVERIFICATIONCODE
                , params, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayLoadingDialog.getInstance().dismiss();
                        RegisterResponse registerResponse = JSON.parseObject(jsonObject.toString()
                                , RegisterResponse.class);
                        if (registerResponse == null) {
                            return;
                        }
                        callback.onSuccess(registerResponse);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();
                        callback.onFailure(null);
                    }
                });
    }
    /**
     * 账号密码登录
     *
     * @param account
     * @param password
     * @param role
     * @param callListener
     */
    @Override
    public void login(String account, String password, String role, final Context context, final HttpCallListener callListener) {
        //发送网络请求
        RequestParams requestParams = new RequestParams();
        // Same request shape as requestVeryCodeLogin: top-level role, app_id 1 and third_push_ids,
        // and a nested "type" object. Here the object carries "1", account and pwd, and the
        // password is sent exactly as passed in.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "1");
            jsonObject.put("account", account);
            jsonObject.put("pwd", password);
            requestParams.putParam("role", role);
            requestParams.putParam("type", jsonObject);
            requestParams.putParam("app_id", 1);
            JSONObject pushJson = new JSONObject();
            pushJson.put("jpush_id", JiguangUtil.getThirdPushId());
            requestParams.putParam("third_push_ids", pushJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The success path neither closes the dialog nor checks meta.ecode. The caller gets the
        // raw OkayLoginResponse and must check the result and close the dialog itself, for example
        // through loginOk.
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_LOGIN, requestParams, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoginResponse loginResponse = JSON.parseObject(jsonObject.toString(), OkayLoginResponse.class);
                if (loginResponse == null) {
                    return;
                }
                callListener.onSuccess(loginResponse);
            }


            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                callListener.onFailure(null);
            }
        });
    }

    /**
     * Fetches a key from URL_ACCOUNT_LOGIN_KEY with empty params. No uid or token is sent, so it
     * does not depend on a session in OkayUser.
     */
    @Override
    public void getKey(final HttpCallListener callListener) {
        //发送网络请求
        RequestParams requestParams = new RequestParams();

        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_ACCOUNT_LOGIN_KEY
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // On success the dialog is left open and only the parsed reply is passed
                        // on. On failure the dialog is closed.
                        OkayKeyResponse okayKeyResponse = JSON.parseObject(jsonObject.toString(), OkayKeyResponse.class);
                        if (okayKeyResponse == null) {
                            return;
                        }
                        callListener.onSuccess(okayKeyResponse);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();
                        callListener.onFailure(null);
                    }
                });
    }


    /**
     * Creates a student account for the current user at URL_CREATE_STUACCOUNT. The session values
     * and every student field are sent in one request. relativeType is sent under the key "type".
     */
    @Override
    public void createStuAccount(String stuName, int provinceCode, int stuClassType,
                                 int stuGradeId, String stuSex, int stuStageId, String phone,
                                 String role, String relativeType, final HttpCallListener listener) {
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());
            // provinceCode is sent as reacode. updateStuAccount uses the same key for regionCode,
            // and updateContent uses it for its type "2".
            requestParams.putParam("reacode", provinceCode);
            requestParams.putParam("stuclasstype", stuClassType);
            requestParams.putParam("stugradeid", stuGradeId);
            requestParams.putParam("stuname", stuName);

            requestParams.putParam("stusex", stuSex);
            requestParams.putParam("stustageid", stuStageId);
            requestParams.putParam("phone", phone);
            requestParams.putParam("role", role);
            // An empty studentid is sent here, while updateStuAccount posts to the same URL with
            // the child's real id.
            requestParams.putParam("studentid", "");
            requestParams.putParam("type", relativeType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_CREATE_STUACCOUNT
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayLoadingDialog.getInstance().dismiss();
                        CreateStuResponse response = JSON.parseObject(jsonObject.toString(), CreateStuResponse.class);
                        if (response == null) {
                            return;
                        }
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();
                        listener.onFailure(null);
                    }
                });
    }


    /**
     * Updates one group of a child's fields. The int type picks the group: 1 name, 2 sex, 3
     * relative, 4 headerimage, 5 the class, stage and grade fields, 6 reacode. Any other value
     * sends none of them. For example, type 5 with modifyType 2 sends uid, token, stuclasstype,
     * stustageid, stugradeid, stustage, stugrade, studentid, type=2, orgid and orgtype.
     */
    public void updateStuAccount(UpdateChildExtendRequest updateChildExtendRequest, int type
            , int modifyType, String childId, final HttpCallListener listener) {
        // A null request returns before anything is built. No callback runs and the dialog is left
        // as it is.
        if (updateChildExtendRequest == null) return;
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());

            if (1 == type) {//修改孩子姓名
                requestParams.putParam("stuname", updateChildExtendRequest.stuName);
            } else if (2 == type) {//修改孩子性别
                requestParams.putParam("stusex", updateChildExtendRequest.stuSex);
            } else if (3 == type) {//修改身份
                requestParams.putParam("relative", updateChildExtendRequest.stuRelative);
            } else if (4 == type) {//修改图像
                requestParams.putParam("headerimage", updateChildExtendRequest.stuHeadImage);
            } else if (5 == type) {//修改年级班级class
                requestParams.putParam("stuclasstype", updateChildExtendRequest.stuClassType);
                requestParams.putParam("stustageid", updateChildExtendRequest.stuStageId);
                requestParams.putParam("stugradeid", updateChildExtendRequest.stuGradId);
                requestParams.putParam("stustage", updateChildExtendRequest.stage);
                requestParams.putParam("stugrade", updateChildExtendRequest.grade);
            } else if (6 == type) {//修改省份ID
                requestParams.putParam("reacode", updateChildExtendRequest.regionCode);
            }

            requestParams.putParam("studentid", childId);
            // The wire key "type" carries modifyType, not the type argument that chose the field
            // group above.
            requestParams.putParam("type", modifyType);

            // orgid and orgtype are added for every field group, including a type that matched no
            // branch.
            requestParams.putParam("orgid", updateChildExtendRequest.orgId);
            requestParams.putParam("orgtype", updateChildExtendRequest.orgType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts to the same URL_CREATE_STUACCOUNT path as createStuAccount and parses the reply as
        // the same CreateStuResponse.
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_CREATE_STUACCOUNT
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayLoadingDialog.getInstance().dismiss();
                        CreateStuResponse response = JSON.parseObject(jsonObject.toString(), CreateStuResponse.class);
                        if (response == null) {
                            return;
                        }
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();
                        listener.onFailure(null);
                    }
                });
    }

    /**
     * Edits the current user's own profile at URL_URSER_SELF_MODIFY. The new value travels inside
     * a nested user_info object, and the key it goes under depends on the string type.
     */
    @Override
    public void updateContent(String type, String updateParams, final HttpCallListener listener) {

        RequestParams requestParams = new RequestParams();
        try {
            JSONObject parmes = new JSONObject();
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());

            // "1" sends the value as name and "2" sends it as reacode. Any other type leaves
            // user_info as an empty object.
            if ("1".equals(type)) {//姓名
                parmes.put("name", updateParams);
            } else if ("2".equals(type)) {
                parmes.put("reacode", updateParams);
            }


            requestParams.putParam("user_info", parmes);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_URSER_SELF_MODIFY
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayLoadingDialog.getInstance().dismiss();
                        UpdateSelfInfoResponse response = JSON.parseObject(jsonObject.toString(), UpdateSelfInfoResponse.class);
                        if (response == null) {
                            return;
                        }
                        listener.onSuccess(response);

                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();

                    }
                });

    }

    /**
     * Posts the session uid and token to URL_LOGOUT. Nothing here clears OkayUser; the caller gets
     * the parsed OkayBaseResponse and handles the local session itself.
     */
    @Override
    public void exitApp(final HttpCallListener listener) {
        //发送网络请求 退出当前账号
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());

        } catch (Exception e) {
            e.printStackTrace();
        }


        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_LOGOUT
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();

                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayLoadingDialog.getInstance().dismiss();

                        OkayBaseResponse okayBaseResponse = JSON.parseObject(jsonObject.toString()
                                , OkayBaseResponse.class);

                        if (okayBaseResponse == null) {
                            return;
                        }
                        listener.onSuccess(okayBaseResponse);
                    }
                });
    }

    /**
     * Uploads an avatar as a multipart request. The text fields go in a plain string map and the
     * image goes in a file map under "avatar". bytes is the uploaded content; imagePath only
     * supplies the file name.
     */
    @Override
    public void uploadImage(String type, String imagePath, byte[] bytes, final HttpCallListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", OkayUser.getInstance().getUserId());
        params.put("token", OkayUser.getInstance().getToken());
        params.put("usertype", type);
        // The name is the text after the last '/'. For example, "/sdcard/pic/a.jpg" gives index 12
        // and "a.jpg". A path with no '/' gives index -1, so the whole path is used.
        int index = imagePath.lastIndexOf('/');
        String fileName = imagePath.substring(index + 1);
        Map<String, FileWrapper> files = new HashMap<>();
        FileWrapper imgFile = new FileWrapper(bytes, fileName);
        files.put("avatar", imgFile);

        // uploadImg takes one full URL, so BASE_URL and the path are joined here rather than
        // passed separately as the post calls do.
        HttpTask.getInstance().uploadImg(Urls.getInstance().BASE_URL
                + Urls.getInstance().URL_UPLOADAVATAR, files, params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();

                OkayUploadavatarResponse okayUploadavatarResponse = JSON.parseObject(jsonObject.toString()
                        , OkayUploadavatarResponse.class);
                if (okayUploadavatarResponse == null) {
                    return;
                }
                listener.onSuccess(okayUploadavatarResponse);


            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
    }


    /**
     * Fetches grade information with the session values and a fixed type of 1, and returns a
     * GetGradeInfoResponse.
     */
    @Override
    public void getGradeInfo(final HttpCallListener listener) {

        RequestParams requestParams = new RequestParams();
        try {

            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());
            requestParams.putParam("type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_GET_GRADE_INFO
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onFailed(RequestError requestError) {
                        // This override does not call super.onFailed, so the base listener's
                        // default failure handling is skipped. The listener is told before the
                        // dialog closes.
                        listener.onFailure(null);
                        OkayLoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayLoadingDialog.getInstance().dismiss();

                        GetGradeInfoResponse getGradeInfoResponse = JSON.parseObject(jsonObject.toString()
                                , GetGradeInfoResponse.class);
                        if (getGradeInfoResponse == null) {
                            return;
                        }

                        listener.onSuccess(getGradeInfoResponse);

                    }
                });
    }

    /**
     * Loads the assistant list from URL_ASSISTANTLIST as an OkayIMUserResponse. Neither callback
     * touches the loading dialog.
     */
    @Override
    public void getMyfriend(final HttpCallListener listener) {

        RequestParams requestParams = new RequestParams();


        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_ASSISTANTLIST
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                        OkayIMUserResponse okayIMUserResponse = JSON.parseObject(jsonObject.toString(), OkayIMUserResponse.class);

                        if (okayIMUserResponse == null) {
                            return;
                        }

                        listener.onSuccess(okayIMUserResponse);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        listener.onFailure(null);

                    }
                });
    }

    /**
     * Reads the VIP status straight from the raw JSON instead of a response class, so the listener
     * always receives an Integer on success. For example, {"data":{"status":1}} gives 1, while
     * {"data":{}} or a reply without data gives -1.
     */
    @Override
    public void fetchVipOpenedStatus(final HttpCallListener<Integer> listener) {

        RequestParams requestParams = new RequestParams();

        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_VIP_STATUS
                , requestParams, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                        int status = -1;

                        JSONObject data = jsonObject.optJSONObject("data");

                        if(data != null) {
                            // optInt falls back to -1 when status is missing or not a number, so
                            // -1 stands for both "no data" and "no status".
                            status = data.optInt("status" , -1);
                        }

                        listener.onSuccess(status);
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        listener.onFailure(null);

                    }
                });
    }

    /**
     * Fetches ads for the current role and stores them through saveAdInfo. No listener is
     * involved; readers pick the list up from the "ad_info" preferences.
     */
    @Override
    public void getAdData() {
        RequestParams params = new RequestParams();
        try {
            params.putParam("uid",OkayUser.getInstance().getUserId());
            params.putParam("token",OkayUser.getInstance().getToken());
            params.putParam("role_type", OkayUser.getInstance().getRole());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_GETADS, params, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                // A failed request stores an empty value, which replaces any ads kept from an
                // earlier call.
                saveAdInfo(null);

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                AdResponse response = JSON.parseObject(jsonObject.toString(),AdResponse.class);
                // A null response or a null data block yields a null list, which saveAdInfo treats
                // the same as an empty list.
                List<Ad> ad = (response != null && response.data != null) ? response.data.list : null;
                saveAdInfo(ad);
            }
        });
    }
    /**
     * Stores the ad list as a JSON array string under "value" in the private "ad_info"
     * preferences. A null or empty list stores "" instead of removing the key, so "" is what a
     * reader sees when there are no ads. apply() writes in the background.
     */
    private void saveAdInfo(List<Ad> ad){
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("ad_info", Context.MODE_PRIVATE);
        if(ad !=null && ad.size()>0){
            sp.edit().putString("value", JSON.toJSONString(ad)).apply();
        }else{
            sp.edit().putString("value","").apply();
        }
    }

    /**
     * Binds a child account to the current user. The password is encrypted with DesUtil using the
     * role argument. The request body is built according to the role RoleUtil reports, which is
     * the value sent as "role", not the role argument.
     */
    @Override
    public void addChild(String childAccount, String childPwd, String role,final HttpCallListener listener) {
        try {
            childPwd = DesUtil.encrypt(childPwd, role);
        } catch (Exception e) {
            e.printStackTrace();
            // On an encryption error the password becomes null. org.json's put with a null value
            // removes the key, so studentpwd is then left out of parme.
            childPwd = null;
        }

        RequestParams requestParams = new RequestParams();
        String type = RoleUtil.getInstance().getRole();
        JSONObject parmes = new JSONObject();
        try {
            // Role "0" sends studentid, studentpwd, token and uid inside parme. Role "1" sends the
            // stored phone, studentid and studentpwd without session values. Any other role sends
            // an empty parme.
            if (type.equals("0")) {
                parmes.put("studentid", childAccount);
                parmes.put("studentpwd", childPwd);
                parmes.put("token", OkayUser.getInstance().getToken());
                parmes.put("uid", OkayUser.getInstance().getUserId());
            } else if (type.equals("1")) {
                parmes.put("phone", OkayUser.getInstance().getPhone());
                parmes.put("studentid", childAccount);
                //加密
                parmes.put("studentpwd", childPwd);
            }


            requestParams.putParam("role", type);
            requestParams.putParam("parme", parmes);
        } catch (JSONException e) {
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_ADDCHILD, requestParams, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = JSON.parseObject(jsonObject.toString(), CreateStuResponse.class);
                if (response == null) {
                    return;
                }
                listener.onSuccess(response);
            }
        });
    }

    /**
     * Shows the loading dialog on the last activity before posting, so both callbacks close it.
     * The child's id goes under the camel-case key "studentId".
     */
    public void getParentRelative( String childAccount, final HttpCallListener listener) {

        OkayLoadingDialog.getInstance().show(AppManager.getAppManager().getLastActivity());
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("studentId", childAccount);
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_GET_PARENT_RELATIVE, requestParams, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                ParentRelativeResponse response = JSON.parseObject(jsonObject.toString(), ParentRelativeResponse.class);
                if (response == null) {
                    return;
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }
        });
    }

    /**
     * Sets a new password for the current user. The password is encrypted with the role before
     * sending. If encryption fails, an empty string is sent as password, whereas addChild drops
     * the field in that case.
     */
    public void setPwd(String role ,String pwd, final HttpCallListener listener) {
        try {
            pwd = DesUtil.encrypt(pwd, role);
        } catch (Exception e) {
            e.printStackTrace();
            pwd = "";
        }
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());
            requestParams.putParam("password", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_SETTINGPWD, requestParams, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                OkayBaseResponse resposne = JSON.parseObject(jsonObject.toString(), OkayBaseResponse.class);
                if (resposne == null) {
                    return;
                }
                listener.onSuccess(resposne);
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }
        });
    }

    /**
     * Loads the list of account-cancellation reasons with postJson, sending only product_id and
     * version. The dialog is shown first and closed in both callbacks.
     */
    public void getAccountCancellationReason(String productId, String version, final HttpCallListener listener) {
        OkayLoadingDialog.getInstance().show(AppManager.getAppManager().getLastActivity());
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("product_id", productId);
            requestParams.putParam("version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_GET_PARENT_GET_REASON, requestParams, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                GetReasonResponse response = JSON.parseObject(jsonObject.toString(), GetReasonResponse.class);
                if (response == null) {
                    return;
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }
        });
    }

    /**
     * Checks the user's password as a step of account cancellation. The password goes out
     * unencrypted, unlike setPwd. A returned data.sign is saved before the listener runs, so the
     * listener can already read it from the cancle_sign preferences.
     */
    public void checkPassword(String pwd, final HttpCallListener listener) {
        OkayLoadingDialog.getInstance().show(AppManager.getAppManager().getLastActivity());
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());
            requestParams.putParam("pwd", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_GET_PARENT_CHECK_PASSWORD, requestParams, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                AccountCancleValueResponse response = JSON.parseObject(jsonObject.toString(), AccountCancleValueResponse.class);
                if (response == null) {
                    return;
                }
                if (response.data != null) {
                    // The sign is saved whenever data is present, without looking at meta. An
                    // empty or null sign overwrites an earlier one with "".
                    saveCancleSign(response.data.sign);
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }
        });
    }
    /**
     * Requests an SMS code for the cancellation flow. scene_type carries the caller's int type,
     * and the reply is parsed as the same VerifyNumResponse that getVerifyCode uses.
     */
    public void getCancleVerifyCode(String phone,int type ,final HttpCallListener listener) {
        //注销账号时获取验证码
        RequestParams params = new RequestParams();
        try {
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("phone", phone);
            params.putParam("scene_type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_GET_PARENT_CANCLE_SMS_CODE, params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                VerifyNumResponse response = JSON.parseObject(jsonObject.toString(), VerifyNumResponse.class);
                if (response == null) {
                    return;
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }
        });
    }


    /**
     * Checks the SMS code for the cancellation flow. Like checkPassword, it stores any returned
     * sign through saveCancleSign before notifying the listener.
     */
    public void checkIsCancleVerify(String phone,String code,int type ,final HttpCallListener listener) {

        RequestParams params = new RequestParams();
        try {
            params.putParam("scene_type", type);
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("phone", phone);
            params.putParam("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_GET_PARENT_CHECKCANCLE_SMS_CODE, params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                AccountCancleValueResponse response = JSON.parseObject(jsonObject.toString(), AccountCancleValueResponse.class);
                if (response == null) {
                    return;
                }
                if (response.data != null) {
                    saveCancleSign(response.data.sign);
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }
        });

    }


    /**
     * Submits the cancellation with a value and a sign, both passed in by the caller. This class
     * keeps the latest sign in the per-user cancle_sign preferences, but it does not read it back
     * here.
     */
    public void applyAccountCancle(String value,String sign, final HttpCallListener listener) {
        RequestParams params = new RequestParams();
        try {
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("value", value);
            params.putParam("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_GET_PARENT_CHECKCANCLELATION, params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                AccountCancleValueResponse response = JSON.parseObject(jsonObject.toString(), AccountCancleValueResponse.class);
                if (response == null) {
                    return;
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }
        });

    }
    /**
     * Keeps the sign in a preferences file named per user, for example uid "123" gives
     * "cancle_sign123". The uid is read when the sign is saved, so a later login as another user
     * reads a different file.
     */
    private void saveCancleSign(String sign){

        SharedPreferences sp = AppContext.getContext().getSharedPreferences("cancle_sign"+OkayUser.getInstance().getUserId(), Context.MODE_PRIVATE);
        // A null or empty sign is written as "" rather than removing the key, so a reader sees ""
        // for "no sign".
        if(sign != null && !"".equals(sign)){
            sp.edit().putString("value", sign).apply();
        }else{
            sp.edit().putString("value","").apply();
        }
    }

    /**
     * Fetches agreement content for agree_key at PLUSAPI_AGREEMENT_GETDATA, along with the session
     * values.
     */
    public void getAgreementdata(String key,final HttpCallListener listener) {
        RequestParams params = new RequestParams();
        try {
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("agree_key", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL
                , Urls.getInstance().PLUSAPI_AGREEMENT_GETDATA, params, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                ServerAgreeementResponse response = JSON.parseObject(jsonObject.toString(), ServerAgreeementResponse.class);
                if (response == null) {
                    return;
                }
                listener.onSuccess(response);
            }
        });
    }

    /**
     * Asks for the cloud classroom setting with postJson, sending only a fixed ser_code and no
     * session values. Its onFailed skips super.onFailed.
     */
    public void getCloudCalssSwitch(final HttpCallListener listener) {

        RequestParams params = new RequestParams();
        try {
            params.putParam("ser_code", 10003);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_CLOUD_CLASSROOM, params, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError requestError) {
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                CloundClassroomResponse response = JSON.parseObject(jsonObject.toString(), CloundClassroomResponse.class);
                if (response == null) {
                    return;
                }
                listener.onSuccess(response);
            }
        });
    }

    /**
     * Submits a class code for the child stored in OkayUser. type 1 sends it as class_code, and
     * any other type sends it as encrypt_code; for example, type 2 with "ABC" sends encrypt_code
     * "ABC".
     */
    public void commitClassCode(int type ,String classCode, final HttpCallListener listener) {
        RequestParams params = new RequestParams();
        try {
            params.putParam("student_id", OkayUser.getInstance().getChildId());
            if(type ==1)
                params.putParam("class_code", classCode);
            else
                params.putParam("encrypt_code", classCode);
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());

        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().postJson(Urls.getInstance().BASE_URL
                , Urls.getInstance().URL_CLASSINFO_CODE, params, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                OkayLoadingDialog.getInstance().dismiss();
                listener.onFailure(null);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayLoadingDialog.getInstance().dismiss();
                ClasscodeCommitResponse response = JSON.parseObject(jsonObject.toString(), ClasscodeCommitResponse.class);
                if (response == null) {
                    return;
                }
                listener.onSuccess(response);
            }
        });
    }

    /**
     * Whether the student account can be bound to this parent: data.result 1 means it has no
     * parent bound yet.
     */
    public void isChangeChild(String studentId, final HttpCallListener listener) {
        RequestParams params = new RequestParams();
        try {
            params.putParam("studentid", studentId);
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_ISCHANGECHILD, params,
                new BaseHttpCallListener() {
                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        OkayLoadingDialog.getInstance().dismiss();
                        listener.onFailure(null);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // On success the dialog is closed only when parsing fails. A parsed reply
                        // goes to the listener with the dialog still showing.
                        ChangeChildResponse response = JSON.parseObject(jsonObject.toString(), ChangeChildResponse.class);
                        if (response == null) {
                            OkayLoadingDialog.getInstance().dismiss();
                            return;
                        }
                        listener.onSuccess(response);
                    }
                });
    }

    /**
     * Saves an assistant's settings: isShieldMsg 1 mutes its messages, isShieldCircle 2 hides its
     * posts; a null remark leaves the remark as it is.
     */
    public void updateAssistant(int isShieldMsg, int isShieldCircle, String assistantId, String remark,
                                final HttpCallListener listener) {
        RequestParams params = new RequestParams();
        try {
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("assistantid", assistantId);
            params.putParam("isshieldmsg", isShieldMsg);
            params.putParam("isshieldcircle", isShieldCircle);
            if (remark != null) {
                params.putParam("remark", remark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_UPDATEASSISTANT, params,
                new BaseHttpCallListener() {
                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        listener.onFailure(null);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The parse result goes to the listener without a null check, so onSuccess
                        // may receive null. Neither callback touches the dialog.
                        listener.onSuccess(JSON.parseObject(jsonObject.toString(), OkayBaseResponse.class));
                    }
                });
    }

    /**
     * A log-in that succeeded: the user becomes the current one, then the listener hears of it.
     */
    public void loginOk(Context context, UserInfo userInfo, HttpCallListener listener) {
        // The dialog is closed before the null check, so it closes whether the login is accepted
        // or rejected.
        OkayLoadingDialog.getInstance().dismiss();
        if (userInfo == null) {
            listener.onFailure(null);
            return;
        }
        OkayUser.getInstance().setUser(userInfo);
        listener.onSuccess(userInfo);
    }

    /**
     * Loads the options list into OkayUser; a failed load leaves the list as it was.
     */
    public void getOptions(Context context) {
        RequestParams params = new RequestParams();
        try {
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only onSuccess is overridden, so a network failure gets BaseHttpCallListener's default
        // handling and nothing else.
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_GETOPTIONS, params,
                new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayOptionsResponse response = JSON.parseObject(jsonObject.toString(), OkayOptionsResponse.class);
                        // This is the one success path here that checks meta.ecode itself. Options
                        // are stored only on ecode 0 with data present.
                        if (response == null || response.meta == null || response.meta.ecode != 0 || response.data == null) {
                            return;
                        }
                        OkayUser.getInstance().setOptions(response.data.options);
                    }
                });
    }

    /**
     * Which third-party accounts the current user has bound (data.wx: 1 bound, 2 not).
     */
    public void bindCategories(Context context, final HttpCallListener listener) {
        // Queries which third-party accounts are bound, at URL_CHECKBINDTHIRDSTATE. Neither
        // callback touches the loading dialog, and a null parse ends silently without calling the
        // listener.
        RequestParams params = new RequestParams();
        try {
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_CHECKBINDTHIRDSTATE, params,
                new BaseHttpCallListener() {
                    @Override
                    public void onFailed(RequestError requestError) {
                        super.onFailed(requestError);
                        listener.onFailure(null);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        OkayBindCategoriesResponse response = JSON.parseObject(jsonObject.toString(), OkayBindCategoriesResponse.class);
                        if (response == null) {
                            return;
                        }
                        listener.onSuccess(response);
                    }
                });
    }
}
