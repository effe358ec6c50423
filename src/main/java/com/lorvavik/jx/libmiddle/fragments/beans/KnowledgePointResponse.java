/*
 * Response envelope for one page of knowledge points, listed under data.
 * MagicMirrorModel.loadKnowledgePoint reads this type.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

@Keep
public class KnowledgePointResponse extends OkayBaseResponse {

    public KnowledgePointsHolder data;

    @Keep
    public static class KnowledgePointsHolder {

        /**
         * Stays 20 unless the parsed response supplies its own value.
         */
        public int pagesize = 20;

        public List<KnowledgePointData> list;
    }
}
