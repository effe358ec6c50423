/*
 * Response type whose data field carries a region's name, area name and region code, in the form
 * of the sample values on the nested class.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

public class UpdateSelfInfoResponse extends OkayBaseResponse {
    public DataEntity data;

    @Keep
    public static class DataEntity {
        /**
         * name : 河南省
         * areaname : 郑州市
         * regionCode : 410100
         */

        public String name;
        public String areaname;
        public String regionCode;
    }
}
