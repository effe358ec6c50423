package com.lorvavik.jx.ocr.view

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the OCR module's own screens; like the record screens, it stands on AppCompatActivity
 * alone, without the jx base activities.
 */
open class OcrBaseActivity : AppCompatActivity()
