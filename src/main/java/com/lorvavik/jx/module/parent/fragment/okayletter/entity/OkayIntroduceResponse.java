/*
 * Response whose data field holds a single Introduce, parsed by fastjson in gotoIntroduceResponse.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class OkayIntroduceResponse extends OkayBaseResponse{

    public Introduce data;
}
