/*
 * Response envelope whose data holds the four counts a to d, a total, uname and totalKNum, as
 * fetched by MagicMirrorModel.getChildGraspHierarchy.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

@Keep
public class ChildGraspHierarchyResp extends OkayBaseResponse {
    public ChildGraspHierarchy data;

    @Keep
    public static class ChildGraspHierarchy {
        public int a_count;
        public int b_count;
        public int c_count;
        public int d_count;
        public String uname;
        public int totalKNum;
    }
}
