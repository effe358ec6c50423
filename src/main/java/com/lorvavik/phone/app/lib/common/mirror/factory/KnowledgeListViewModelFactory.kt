/*
 * Builds the knowledge list view model around a repository fixed at construction, so
 * ViewModelProvider can create a view model that needs a constructor argument.
 */
package com.lorvavik.phone.app.lib.common.mirror.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.phone.app.lib.common.mirror.repository.IStudentKnowledgeListRepository
import com.lorvavik.phone.app.lib.common.mirror.viewmodel.KnowledgeListViewModel

/**
 * Makes the knowledge point list's view model over the given repository.
 */
class KnowledgeListViewModelFactory(
    private val repository: IStudentKnowledgeListRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself; any unrelated class
        // falls through to the exception below.
        if (modelClass.isAssignableFrom(KnowledgeListViewModel::class.java)) {
            return KnowledgeListViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
