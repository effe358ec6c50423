/*
 * Holds one base64 string in process-wide memory: updateBase64Data replaces it, clearBase64Data
 * nulls it, and base64Data reads it.
 */
package com.lorvavik.phone.student.module.find

object WrongQuestionPrintHelper {


    /**
     * 缓存的 base64 数据
     */

    var _base64Data: String? = null

    val base64Data: String?
        get() = _base64Data

    /**
     * 更新 base64 数据
     */

    fun updateBase64Data(base64Data: String?) {
        this._base64Data = base64Data
    }

    /**
     * 清理缓存
     */

    fun clearBase64Data() {
        _base64Data = null
    }


}
