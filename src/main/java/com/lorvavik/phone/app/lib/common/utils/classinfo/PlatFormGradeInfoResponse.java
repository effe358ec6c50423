/*
 * Wraps the same grade tree as GetGradeInfoResponse in data.list, beside update_status and
 * version. ClassInfoSelectUtil hands it to PlatFormInfoUtil.getGradeInfoByType.
 */
package com.lorvavik.phone.app.lib.common.utils.classinfo;

import androidx.annotation.Keep;

import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpBaseResponse;

import java.util.List;

@Keep
public class PlatFormGradeInfoResponse extends OkayHttpBaseResponse {

    public DataBean data;

    @Keep
    public static class DataBean {
        public int update_status;
        public int version;
        public List<GetGradeInfoResponse.DataEntity> list;
    }
}
