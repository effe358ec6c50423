/*
 * Holds login parameters and turns them into a fastjson JSONObject for a request. The
 * three-argument constructor fills account and password, and the four-argument one fills phone,
 * traceno and the SMS code. Fields that the chosen constructor skips keep their default values.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Description : 登录的参数的实体类
 */
@Keep
public class LoginParamsInfo implements Serializable {
    public int type;//登录的方式
    public String account;//登录的账号
    public String pwd;//登录的密码
    public String traceno;//短信获取验证码后返回的唯一码

    public String code;//短信验证码

    public String phone;//手机号码

    public LoginParamsInfo(int type, String account, String pwd) {
        this.type = type;
        this.account = account;
        this.pwd = pwd;
    }



    /**
     登录类型：
    1：用户名+密码
    2：手机号+验证码
    3：qq号码+密码
    4：微信号+密码
    5：QQ第三方登录
    6：微信第三方登录
     **/
    public LoginParamsInfo(int type, String phone, String traceno, String code) {
        this.type = type;
        this.phone = phone;
        this.traceno = traceno;
        this.code = code;
    }

    public JSONObject toJsonObject() {
        // JSON.toJSON reads this object's public properties through fastjson. The cast relies on a
        // bean turning into a JSONObject.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(this);

        return jsonObject;
    }

}
