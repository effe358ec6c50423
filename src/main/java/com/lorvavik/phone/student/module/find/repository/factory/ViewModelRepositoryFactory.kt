/*
 * Maps each view model class to the repository that backs it. A single lazily built Http instance
 * is passed to every StudentMagicRepository made here. One lazily built StudentMagicRepository is
 * handed to both the search and the recommend view models, so those two share whatever state it
 * holds. Every other listed view model gets a new repository on each call.
 */
package com.lorvavik.phone.student.module.find.repository.factory

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.android_mvvm.IViewModel
import com.lorvavik.phone.common.android_mvvm.IViewModelRepositoryFactory
import com.lorvavik.phone.student.module.find.data.remote.Http
import com.lorvavik.phone.student.module.find.model.viewmodel.KRecommendViewModel
import com.lorvavik.phone.student.module.find.model.viewmodel.KSearchViewModel
import com.lorvavik.phone.student.module.find.model.viewmodel.KnowledgeRecommendViewModel
import com.lorvavik.phone.student.module.find.model.viewmodel.KnowledgeWrongQuestionViewModel
import com.lorvavik.phone.student.module.find.model.viewmodel.PrinterConnectViewModel
import com.lorvavik.phone.student.module.find.model.viewmodel.StudentMagicViewModel
import com.lorvavik.phone.student.module.find.repository.PrinterRepository
import com.lorvavik.phone.student.module.find.repository.StudentMagicRepository
import com.lorvavik.phone.student.module.find.repository.StudentWrongQuestionRepository

object ViewModelRepositoryFactory : IViewModelRepositoryFactory {
    private val http by lazy {
        Http()
    }
    /**
     * This is built on first use and then reused, so KSearchViewModel and KRecommendViewModel
     * receive the same instance.
     */
    private val studentMagicRepository by lazy {
        StudentMagicRepository(http)
    }

    override fun create(vmClazz: Class<out IViewModel<*>>): IRepository {
        return when {
            // Matching uses exact class equality, so a subclass of a listed view model falls
            // through to the exception.
            vmClazz == PrinterConnectViewModel::class.java -> {
                PrinterRepository()
            }
            vmClazz == KSearchViewModel::class.java -> {
                studentMagicRepository
            }
            vmClazz == KRecommendViewModel::class.java -> {
                studentMagicRepository
            }
            vmClazz == StudentMagicViewModel::class.java -> {
                // Unlike the search and recommend cases, each call here builds a new repository,
                // though it still wraps the shared http.
                StudentMagicRepository(http)
            }
            vmClazz == KnowledgeRecommendViewModel::class.java -> {
                StudentMagicRepository(http)
            }
            vmClazz == KnowledgeWrongQuestionViewModel::class.java -> {
                StudentWrongQuestionRepository()
            }
            else -> {
                // Any class not listed fails fast, and the message names it by its canonical name.
                throw IllegalArgumentException("找不到${vmClazz.canonicalName}对应的仓库")
            }
        }
    }
}
