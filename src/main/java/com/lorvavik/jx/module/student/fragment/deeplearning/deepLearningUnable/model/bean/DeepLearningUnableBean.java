/*
 * Holds one page-by-page list reply: a list of Kp entries plus a count, where each Kp holds a
 * nested Ksuinfo with its service flag and teacher id.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.bean;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DeepLearningUnableBean {
    /**
     * Starts as an empty, non-null list, so the presenter can call clear, addAll and size on it
     * before any reply has arrived.
     */
    public List<Kp> list = new ArrayList<>();
    public int count = 0;

    @Keep
    public static class Kp {

        public int k_id;
        public String k_name;
        public String k_level;
        public int k_type;
        public Ksuinfo ksu_info;
        public int subject_id;
        public String subject_name;

        @Keep
        public static class Ksuinfo {

            public int has_server;
            public String teacher_id;

        }
    }
}
