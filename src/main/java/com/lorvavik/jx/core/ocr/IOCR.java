/*
 * Declares what a recognition core must offer the OCR screens: calls that take a bitmap and answer
 * through a listener, page queries and interruption by page number, preview geometry, account
 * parameters and teardown. The interface fixes no threading and no call order; each implementation
 * decides both.
 */
package com.lorvavik.jx.core.ocr;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * What the OCR screens ask of the recognition core: queue a page for upload or answer-card
 * scanning, read the processed pages, interrupt a page, and release the core.
 */
public interface IOCR {

    int getProcessedPageSize();

    void clear();

    List<OCRResult> getAll();

    boolean interruptPage(int page);

    void destory();

    void uploadMixed(String subjectId, String subjectName, Bitmap bitmapOrigin, OCRListener listener);

    void uploadHomework(String homeworkId, Bitmap bitmapOrigin, OCRListener listener);

    void scanAnswer(Context context, int currentPrePage, Bitmap bitmapOrigin, OCRAnswerListener listener);

    void setBitmapConfigForPreview(float scale, float offsetY, float previewWidth);

    void setParams(String token, String parentId, String studentId, String studentName);
}
