/*
 * Holds one lesson entry. MagicMirrorModel.loadLesson overwrites the subject, level, k_id, k_name,
 * om and type fields of each entry with values from the knowledge point the lesson was loaded for.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

@Keep
public class LessonData {
    /**
     * The string fields start as empty strings, so any that parsing leaves unset read as "" rather
     * than null.
     */
    public String go_shopping_url = "";
    public String pic_url = "";
    public String share_content = "";
    public String share_url = "";
    public String try_url = "";

    public String weike_name = "";

    public String weike_url = "";

    public String subject_name = "";

    public String level = "";

    public String k_name = "";

    /**
     * Boxed, so unlike the int fields it can be null when no value is set.
     */
    public Long try_time;

    public int k_id;

    public int type;

    public int is_free;

    public int weike_id;

    public int om;

    public long refereeid;

    public int subject_id;
}
