/*
 * Fetches a missed count from the repository using the stored parent's uid, token and child uid,
 * then writes it into ParentMineCache.unreadCallArchive.
 */
package com.lorvavik.phone.parent.module.mine.model.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.parent.module.mine.ParentMineCache
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.repository.IParentMineRepository

import kotlinx.coroutines.launch

class ParentMineViewModel(
    repository: IParentMineRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IParentMineRepository>(repository, savedStateHandle) {

    fun loadSicMissedCount() {
        // Runs in viewModelScope, so the request is cancelled and the cache left as it was if the
        // ViewModel is cleared first; each call starts a separate request, and the last one to
        // finish wins.
        viewModelScope.launch {
            // Keep the cached count when the request yields nothing
            ParentMineCache.unreadCallArchive.value = repository
                .loadSicMissedCount(
                    uid = UserInfoHelp.getParentUserInfo()?.uid.value(),
                    token = UserInfoHelp.getParentUserInfo()?.token.value(),
                    studentId = UserInfoHelp.getParentUserInfo()?.childUid.value()
                ) ?: ParentMineCache.unreadCallArchive.value
        }
    }
}
