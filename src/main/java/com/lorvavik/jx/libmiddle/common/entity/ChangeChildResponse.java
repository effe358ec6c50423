/*
 * Maps a change-child response whose data holds a single integer result, shown as 1 in the sample
 * body.
 */
package com.lorvavik.jx.libmiddle.common.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class ChangeChildResponse extends OkayBaseResponse {
    /**
     * code : 0
     * msg :
     * data : {"result":1}
     */

    public ChangeEntity data;
    @Keep
    public static class ChangeEntity {
        /**
         * result : 1
         */
        public int result;
    }
}
