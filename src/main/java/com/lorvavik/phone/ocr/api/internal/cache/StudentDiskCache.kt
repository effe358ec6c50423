package com.lorvavik.phone.ocr.api.internal.cache

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds only the last saved student; each new save replaces it.
 */
class StudentDiskCache(context: Context) {
    private var sp: SharedPreferences =
        context.getSharedPreferences("ocr_current_student_cache", Context.MODE_PRIVATE)

    val studentId: String?
        get() = sp.getString("studentId", null)

    fun saveStudentId(studentId: String) {
        sp.edit().putString("studentId", studentId).apply()
    }
}
