/*
 * Saves the current student id in one private SharedPreferences file; studentId is null when
 * nothing has been saved.
 */
package com.lorvavik.magic.sdk.internal.cache

import android.content.Context

internal class StudentDiskCache(context: Context) {

    private val sp = context.getSharedPreferences("ocr_current_student_cache", Context.MODE_PRIVATE)

    val studentId: String? get() = sp.getString("studentId", null)

    fun saveStudentId(studentId: String) {
        sp.edit().putString("studentId", studentId).apply()
    }

}
