/*
 * Response to an answer-card submission; Data has no fields, so only the HttpMeta part carries
 * content.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;

@Keep
public class OCR_CommitAnswerCardResponse extends HttpMeta{

    public Data data ;
    @Keep
    public static class Data {

    }
}
