/*
 * Holds homework submission records: data wraps a list of items. Each item's correctStatus is one
 * of the three string codes above, and its id is exposed as a number through ListMaxNumberOffer.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;
import com.lorvavik.jx.core.utils.ListMaxNumberOffer;

import java.util.List;

/**
 * 作业提交记录
 */

@Keep
public class OCRHomeworkCommitHistoryResponse extends HttpMeta {

    //0 试卷未阅读1试卷已经阅读，但还未纠正2试卷已被老师纠正
    public static final String STATUS_UNREAD = "0";
    // 1试卷已经阅读，但还未纠正

    public static final String STATUS_READ = "1";

    //2试卷已被老师纠正
    public static final String STATUS_CORRECTED = "2";


    public Data data;

    @Keep
    public static class Data {
        public List<HomeworkHistoryItem> list;

    }

    @Keep
    public static class HomeworkHistoryItem implements ListMaxNumberOffer {
        public String id; // 提交记录id

        public String publishId; //发布测试时的id

        public String subjectName; //科目名称

        public String publishName; //发布测试的名称

        public String publishTime; //发布测试的时间

        public String teacherName; //老师名字

        public String submitTime; // 提交测试的时间

        /**
         * Compare with STATUS_UNREAD, STATUS_READ or STATUS_CORRECTED using equals, since these
         * are strings.
         */
        public String correctStatus; //0 未读 1 已读 2 已纠正

        @Override
        public long offerNumber() {
            // The id arrives as text and is parsed, so "12" gives 12 and null gives 0. An empty or
            // non-numeric id throws NumberFormatException.
            return id == null ? 0 : Long.parseLong(id);
        }
    }


}
