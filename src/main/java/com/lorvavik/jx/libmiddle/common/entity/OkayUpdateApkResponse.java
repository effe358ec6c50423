/*
 * Maps the version-check reply. data gives an update type, a prompt, a title, a download url, and
 * the versioncode and versionname on offer.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

/**
 * 获取服务器上 是否需要更新版本的信息 实体类
 */
@Keep
public class OkayUpdateApkResponse extends OkayBaseResponse {

    public DataEntity data;


    @Keep
    public static class DataEntity {
        public int type;
        public String prompt;
        public String url;
        public int versioncode;
        public String title;
        public String versionname;
    }
}
