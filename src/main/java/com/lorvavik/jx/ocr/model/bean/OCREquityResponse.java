/*
 * Carries four permission flags as strings, each meant to be compared against equity_enable ("1").
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;

@Keep
public class OCREquityResponse extends HttpMeta {
    public static final String equity_enable = "1";

    public Data data;

    @Keep
    public static class Data {
        public String answercard;

        public String control;

        public String paper;

        public String topicset;
    }
}
