/*
 * Wraps an IOCR implementation so callers reach OCR upload, answer scanning and result queries
 * through one type. Every overridden method passes its arguments and return value unchanged to the
 * wrapped instance. Instances come only from create, which either wraps a supplied IOCR or loads a
 * fixed implementation class by name at runtime, returning null when that fails.
 */
package com.lorvavik.jx.libmiddle.ocr

import android.content.Context
import android.graphics.Bitmap

import com.lorvavik.jx.core.ocr.IOCR
import com.lorvavik.jx.core.ocr.OCRAnswerListener
import com.lorvavik.jx.core.ocr.OCRListener
import com.lorvavik.jx.core.ocr.OCRResult

class OCRProxy private constructor(private val ocrImpl: IOCR) :
    IOCR {
    companion object {

        /**
         * Fully qualified name resolved through IOCR's class loader when create gets no argument;
         * the class needs a no-argument constructor and must implement IOCR.
         */
        private var IMPL_CLASS_NAME = "com.lorvavik.jx.ocr.core.OCR_OCRImpl"

        /**
         * A non-null argument is wrapped directly and the class loader is never used. Otherwise
         * the result is null if the loader is null, the class is not found, instantiation throws,
         * or the instance is not an IOCR, since the as? cast yields null instead of throwing.
         */
        fun create(ocrImpl: IOCR? = null): IOCR? {
            return if (ocrImpl == null) {
                try {
                    val loadClass = IOCR::class.java.classLoader?.loadClass(
                        IMPL_CLASS_NAME
                    )
                    val iocrImpl = loadClass?.newInstance() as? IOCR
                    if (iocrImpl != null) {
                        OCRProxy(
                            iocrImpl
                        )
                    } else null
                } catch (e: Exception) {
                    // Any failure is printed and swallowed, so callers only ever see null.
                    e.printStackTrace()
                    null
                }
            } else OCRProxy(
                ocrImpl
            )
        }
    }

    override fun getProcessedPageSize(): Int {
        return ocrImpl.processedPageSize
    }

    override fun clear() {
        ocrImpl.clear()
    }

    override fun getAll(): MutableList<OCRResult>? {
        return ocrImpl.all
    }

    override fun interruptPage(page: Int): Boolean {
        return ocrImpl.interruptPage(page)
    }

    override fun destory() {
        ocrImpl.destory()
    }

    override fun uploadMixed(
        subjectId: String,
        subjectName: String,
        bitmapOrigin: Bitmap,
        listener: OCRListener
    ) {
        ocrImpl.uploadMixed(subjectId, subjectName, bitmapOrigin, listener)
    }

    override fun uploadHomework(
        homeworkId: String?,
        bitmapOrigin: Bitmap,
        listener: OCRListener
    ) {
        ocrImpl.uploadHomework(homeworkId, bitmapOrigin, listener)
    }

    override fun scanAnswer(
        context: Context,
        currentPrePage: Int,
        bitmapOrigin: Bitmap,
        listener: OCRAnswerListener
    ) {
        ocrImpl.scanAnswer(context, currentPrePage, bitmapOrigin, listener)
    }

    override fun setBitmapConfigForPreview(scale: Float, offsetY: Float, previewWidth: Float) {
        ocrImpl.setBitmapConfigForPreview(scale, offsetY, previewWidth)
    }

    override fun setParams(
        token: String?,
        parentId: String?,
        studentId: String?,
        studentName: String?
    ) {
        ocrImpl.setParams(token, parentId, studentId, studentName)
    }

}
