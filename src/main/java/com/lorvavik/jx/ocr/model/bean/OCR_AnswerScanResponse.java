/*
 * Result of scanning an answer sheet: a key, a signature, a check flag, a rotated-image URL and
 * parsed QR info. The JSON names of two fields come from ServiceField, so they are defined in one
 * place.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvavik.jx.core.http.HttpMeta;
import com.lorvavik.jx.core.ocr.QrParseInfo;

@Keep
public class OCR_AnswerScanResponse extends HttpMeta {
    public Data data;

    @Keep
    public static class Data {
        @SerializedName(ServiceField.COUNTKEY)
        public String countKey;
        @SerializedName(ServiceField.AUTOGRAPH)
        public String autograph;
        public boolean check;
        public String rotate_url;
        public QrParseInfo orcode;
        /**
         * With a Gson built by excludeFieldsWithoutExposeAnnotation, this field is neither read
         * nor written, so it stays null after parsing.
         */
        @Expose(serialize = false, deserialize = false)
        public Object title_struct;//题型结构
    }

    public static class ServiceField {
        public static final String COUNTKEY = "countKey";

        public static final String AUTOGRAPH = "autograph";
        public static final String ANSWERSTRUCT = "questions";
    }
}
