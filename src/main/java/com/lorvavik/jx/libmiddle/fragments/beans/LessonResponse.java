/*
 * Response envelope for one page of lessons under data, read by MagicMirrorModel.loadLesson.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;

import java.util.List;

@Keep
public class LessonResponse extends OkayBaseResponse {
    public LessonHolder data;

    @Keep
    public static class LessonHolder {

        public List<LessonData> list;

    }
}
