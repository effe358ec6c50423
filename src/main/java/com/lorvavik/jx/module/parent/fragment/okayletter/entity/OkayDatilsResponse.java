/*
 * Response for one page of talks: the base meta plus data.list, parsed by fastjson. If data or
 * list is absent from the JSON it stays null.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

@Keep
public class OkayDatilsResponse extends OkayBaseResponse{

    public DataBean data;
    @Keep
    public static class DataBean {

        public List<Talk> list;
    }
}
