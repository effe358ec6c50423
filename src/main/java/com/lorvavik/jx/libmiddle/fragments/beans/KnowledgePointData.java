package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class KnowledgePointData {

    /**
     * 普通专题
     */
    public static final int TYPE_K = 1;
    /**
     * z开头的专题
     */
    public static final int TYPE_Z = 2;
    /**
     * "k_detail_url": "string",
     * "k_grade": "string",//掌握情况：优秀，普通，薄弱
     * "k_id": 0,//知识点id
     * "k_level": "string",//知识点难度
     * "k_name": "string",//知识点名称
     * "k_type": 0,//1为k开头的知识点，2为非k开头
     * "point_list": [//知识点list，预留字段，暂不用
     * {
     * "id": "string",
     * "name": "string",
     * "status": "string"
     * }
     * ],
     * "subject_id": 0,//学科id
     * "subject_name": "string",//学科名称
     * "subject_title": "string"
     */
    public int k_id;
    /**
     * These strings default to empty rather than null, so they stay non-null when the key is
     * absent from the JSON.
     */
    public String k_detail_url = "";
    public String k_level = "";
    public String k_name = "";
    public String subject_name = "";
    public String k_analy_url = "";
    /**
     * These fields stay null when the server omits them.
     */
    public String learning_count;
    public String k_grade;
    public String subject_title;
    public int subject_id;

    public List<PointInfo> point_list;

    /**
     * 专题类型，取值见 TYPE_K / TYPE_Z
     */
    public int k_type = TYPE_K;

    /**
     * Compared against is_magic_mirror; 1 means the point is already in the mirror.
     */
    public static final int MIRROR_ADDED = 1;
    public int is_magic_mirror;

    public KSUInfo ksu_info;

    /**
     * om	是否在魔法镜里面.0是没有，1是有
     */
    public int om;


    @Keep
    public static class PointInfo {
        public String id;
        public String name;
        public String status;
    }

    @Keep
    public static class KSUInfo {
        /**
         * has_server	是否有老师服务;0无老师服务，1有老师服务
         */
        public int has_server;
        public String teacher_id;
    }
}
