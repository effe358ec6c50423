package com.lorvavik.jx.libmiddle.account;

import android.content.Context;

import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

/**
 * Account network operations; results are delivered through the given HttpCallListener rather than
 * returned.
 */
public interface IAccountManager {

    /**
     * 发送短信验证码
     *
     * @param phone    手机号码
     * @param callback 回调接口
     */
    void getVerifyCode(String phone, HttpCallListener callback);

    /**
     * 验证短信验证码
     *
     * @param phone    手机号码
     * @param icode    短信验证码
     * @param operType 验证操作接口
     * @param callback 回调接口
     */
    void checkverificationcode(String phone, String icode,
                               String operType, HttpCallListener callback);

    /**
     * 向服务器提交修改内容
     *
     * @param key      属性参数名称
     * @param value    属性参数值
     * @param callback 请求回调
     */
    void updateContent(String key, String value, HttpCallListener callback);

    /**
     * 上传头像
     *
     * @param sex      性别
     * @param avartar  头像内容
     * @param image    图片数据
     * @param callback 回调接口
     */
    void uploadImage(String sex, String avartar, byte[] image, HttpCallListener callback);

    /**
     * 新增孩子信息
     *
     * @param childname  孩子名字
     * @param grade      年级
     * @param phone      手机
     */
    void addChild(final String childname,final String grade, final String phone,HttpCallListener callback);

    /**
     * 绑定孩子信息
     *
     * @param verificationCode  验证码
     * @param phone       电话
     */
    void verifyphone(String verificationCode,final String phone,HttpCallListener callback);

    /**
     * 创建孩子账号
     *
     * @param nickname  昵称
     * @param gender    性别
     * @param classtype 班级类型
     * @param gradeid   年级id
     * @param avatarurl 头像
     * @param areaname  区域
     * @param phone     电话
     * @param password  密码
     * @param token     令牌
     */
    void createStuAccount(String nickname, int gender, int classtype, int gradeid, String avatarurl, int areaname,
                          String phone, String password, String token, HttpCallListener callback);

    /**
     * 获取好友列表
     */
    void getMyfriend(HttpCallListener callback);

    /**
     * 获取广告数据
     */
    void getAdData();

    /**
     * 获取授权Key
     */
    void getKey(HttpCallListener callback);

    /**
     * 请求登录
     *  @param phone        手机号码
     * @param password     密码
     * @param screenLocked
     * @param callback     回调接口
     */
    void login(String phone, String password, String screenLocked, Context context, HttpCallListener callback);


    /**
     * 快捷登录
     *
     * @param mContext
     * @param phoneNumber
     * @param password
     * @param screenLocked
     * @param loginCallback
     */
    void requestVeryCodeLogin(Context mContext, String phoneNumber, String password,
                              String screenLocked, String channl, LoginCallback loginCallback);

    /**
     * 退出应用
     *
     * @param callback 回调接口
     */
    void exitApp(HttpCallListener callback);

    /**
     * 获取学段年级新
     *
     * @param callback
     */
    void getGradeInfo(HttpCallListener callback);

    /**
     * 获取已开通的会员列表
     * @param callback
     */
    void fetchVipOpenedStatus(HttpCallListener<Integer> callback);
}
