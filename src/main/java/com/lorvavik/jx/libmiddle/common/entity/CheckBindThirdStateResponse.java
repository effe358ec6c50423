/*
 * Maps the third-party binding check. data holds one integer flag for the wx binding and one for
 * the qq binding, 0 and 1 in the sample.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * Description : 检查 微信 QQ等第三方 的绑定状态的实体类
 */
@Keep
public class CheckBindThirdStateResponse extends OkayBaseResponse{


    public Data data;

    public static class Data {
        /**
         * wx : 0
         * qq : 1
         */
        public int wx;
        public int qq;
    }
}
