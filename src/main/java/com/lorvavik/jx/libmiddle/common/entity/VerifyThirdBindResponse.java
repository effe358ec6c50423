/*
 * Response type for the third-party bind check; data.result is a plain int, so an unset field
 * reads as 0, neither of the documented values.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * Description:第三方登录、注册流程判断是否绑定
 */
@Keep
public class VerifyThirdBindResponse extends OkayBaseResponse {

    /**
     * data : {"result":1}
     */

    public Data data;

    public static class Data {
        /**
         *判断返回result，1:之前登录过；2：跳转引导页。
         */
        public int result;
    }
}
