package com.lorvavik.jx.ocr.widget

/**
 * The answer-sheet pages are previewed in the scan preview image view.
 */
typealias OCR_PreviewImageView = OcrPreviewImageView
