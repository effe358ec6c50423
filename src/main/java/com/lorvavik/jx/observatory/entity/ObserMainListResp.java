/*
 * Response whose data.list holds talk entries, each a Data object that OKAudioPlayInfo.make and
 * ObserMainListHeaderBean consume. @Keep stops shrinking from removing or renaming these classes,
 * so their field names stay as written.
 */
package com.lorvavik.jx.observatory.entity;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;

import java.util.List;

@Keep
public class ObserMainListResp extends HttpMeta {
    public ListData data;

    @Keep
    public static class ListData {
        public List<Data> list;
    }

    @Keep
    public static class Data {
        public Integer talkId;
        public Integer isLastRead;
        public String talkTitle;
        public String talkImg;
        public String talkSimpleContent;
        public String talkMarks;
        public String audioUrl;
        public String talkAudioTime;
        public Long talkAudioTimeLength;
        public String talkTimeDesc;
        public String expertImg;
        public String expertName;
        public String creatTime;
        //      专题id
        public Integer topic_id;
    }
}
