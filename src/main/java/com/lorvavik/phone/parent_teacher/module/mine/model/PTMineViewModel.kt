/*
 * Fetches the parent's missed count for the parent-teacher mine screen and publishes it through
 * the ParentMine module's shared missedCountEvent, so anything observing that event elsewhere sees
 * the new value.
 */
package com.lorvavik.phone.parent_teacher.module.mine.model

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.api.utils.value
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.lorvavik.phone.parent_teacher.module.mine.repository.IPTMineRepository
import com.lorvavik.phone.parent_teacher.module.mine.utils.UserInfoHelp
import com.p2m.core.P2M

import kotlinx.coroutines.launch

class PTMineViewModel(repository: IPTMineRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<IPTMineRepository>(repository, savedStateHandle) {

    /**
     * Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared; each call
     * starts its own coroutine, and whichever finishes last writes the event.
     */
    fun loadSicMissedCount() {
        viewModelScope.launch {
            val missedCountEvent = P2M.serviceOf(ParentMine::class.java).missedCountEvent
            // The uid, token and childUid each come from a separate getParentUserInfo() call and
            // pass through value() before they reach the repository.
            val count = repository.loadSicMissedCount(
                UserInfoHelp.getParentUserInfo()?.uid.value(),
                UserInfoHelp.getParentUserInfo()?.token.value(),
                UserInfoHelp.getParentUserInfo()?.childUid.value(),
            )
            // Keep the current count when the request yields nothing
            missedCountEvent.value = count ?: P2M.serviceOf(ParentMine::class.java).missedCountEvent.value
        }
    }
}
