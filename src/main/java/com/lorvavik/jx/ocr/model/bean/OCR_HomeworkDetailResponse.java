/*
 * Lists the images of one homework. Both data and its list may be null, and each item picks which
 * of its two URLs to show.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.lorvavik.jx.core.http.HttpMeta;

import java.util.ArrayList;

@Keep
public class OCR_HomeworkDetailResponse extends HttpMeta {
    @Nullable
    public Data data;

    @Keep
    public static class Data {

        @Nullable
        public ArrayList<Item> list;
    }

    @Keep
    public static class Item {

        public String url;
        public String merge_pic_url;

        public boolean isSelect;

        /**
         * Prefers merge_pic_url when it is non-null and non-empty, else url, which may be null.
         * For example, merge_pic_url "" with url "a.jpg" gives "a.jpg".
         */
        public String getImageUrl() {
            String result;
            if (merge_pic_url != null && !merge_pic_url.isEmpty()) {
                result = merge_pic_url;
            } else {
                result = url;
            }
            return result;

        }
    }
}
