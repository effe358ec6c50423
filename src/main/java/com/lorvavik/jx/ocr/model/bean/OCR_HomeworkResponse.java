/*
 * Holds the list of published homework, which may be null at either level. Each item has a
 * selection flag and exposes publishId as a number.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.lorvavik.jx.core.http.HttpMeta;
import com.lorvavik.jx.core.utils.ListMaxNumberOffer;

import java.util.List;

@Keep
public class OCR_HomeworkResponse extends HttpMeta {
    @Nullable
    public Data data;

    @Keep
    public static class Data {
        @Nullable
        public List<Item> list;

    }

    @Keep
    public static class Item implements ListMaxNumberOffer {

        public String publishName;

        /**
         * Under Expose filtering, Gson never fills this flag, so it starts false on every parsed
         * item.
         */
        @Expose(serialize = false, deserialize = false)
        public boolean isSelected;

        public String subjectName;
        public String publishTime;
        public Long publishId;

        @Override
        public long offerNumber() {
            // A null publishId gives 0 instead of failing on unboxing.
            return publishId == null ? 0 : publishId;
        }
    }

}
