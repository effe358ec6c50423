/*
 * Holds a process-wide singleton that owns five independent direction models, each with its own
 * interpreter and input buffer. init must run before any detection, since it creates and loads all
 * five. startDetection forwards to whichever model the caller passes.
 */
package com.lorvavik.borderdetection

import android.content.Context
import android.graphics.Bitmap
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

/**
 * 文字方向识别模型聚合管理类, 持有5个模型实例.
 *
 */
class TextDirectionDetector {
    companion object {
        /**
         * The synchronized lazy delegate creates the single instance once, on first access, even
         * under concurrent access.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TextDirectionDetector()
        }
    }

    private var firstAPIModel: TextDirectionAPIModel? = null
    private var secondAPIModel: TextDirectionAPIModel? = null
    private var thirdAPIModel: TextDirectionAPIModel? = null
    private var fourthAPIModel: TextDirectionAPIModel? = null
    private var fifthAPIModel: TextDirectionAPIModel? = null


    /**
     * Calling init again builds and loads five new models, replacing the earlier ones.
     */
    fun init(context: Context) {
        firstAPIModel = TextDirectionAPIModel(context)
        secondAPIModel = TextDirectionAPIModel(context)
        thirdAPIModel = TextDirectionAPIModel(context)
        fourthAPIModel = TextDirectionAPIModel(context)
        fifthAPIModel = TextDirectionAPIModel(context)
        firstAPIModel?.loadModelFile()
        secondAPIModel?.loadModelFile()
        thirdAPIModel?.loadModelFile()
        fourthAPIModel?.loadModelFile()
        fifthAPIModel?.loadModelFile()
    }

    /**
     * 提供外部调用的函数
     */
    suspend fun startDetection(apiModel: TextDirectionAPIModel, bitmap: Bitmap): Int {
         return apiModel.detectImage(bitmap)
    }
}
