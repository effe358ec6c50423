/*
 * Response to a mixed submission that adds nothing to HttpMeta.
 */
package com.lorvavik.jx.ocr.model.bean;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;

@Keep
public class OCR_MixedCommitResponse extends HttpMeta{
}
