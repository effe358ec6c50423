/*
 * Holds exam submission history: data wraps a list of items. Each item has a status checked
 * against the codes 0, 1 and 2, and its id is exposed through ListMaxNumberOffer.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;
import com.lorvavik.jx.core.utils.ListMaxNumberOffer;

import java.util.List;

@Keep
public class OCRExamCommitHistoryResponse extends HttpMeta {
    public static final int state_waiting = 0;
    public static final int state_complete = 1;
    public static final int state_failed = 2;

    public Data data;

    @Keep
    public static class Data {
        public List<Item> list;
    }

    @Keep
    public static class Item implements ListMaxNumberOffer {
        public String desc;
        public int status;
        public Long id;
        public String image;
        public String create_time;
        public Long subject_id;
        public String subject_name;

        @Override
        public long offerNumber() {
            // A null id gives 0 rather than a NullPointerException from unboxing; any other id is
            // returned unchanged.
            return id == null ? 0 : id;
        }
    }
}
