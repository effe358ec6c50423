/*
 * Loads a student's subject list and the recommended keys for its first subject, and separately
 * loads keys for a chosen subject and optional skId, publishing each outcome through LiveData
 * fields. loadRecommendData fills subjects and then, through loadRecommendKeys, recommendData,
 * while loadMagicMirrorKeys fills magicMirrorKeys. Both key loaders record the subject in
 * currentSubjectId before their request. Every request runs in viewModelScope, so it is cancelled
 * when the ViewModel is cleared.
 */
package com.lorvavik.phone.parent.module.find.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.parent.module.find.model.bean.MagicMirrorKeys
import com.lorvavik.phone.parent.module.find.model.bean.RecommendData
import com.lorvavik.phone.parent.module.find.model.bean.Subject
import com.lorvavik.phone.parent.module.find.repository.IParentMagicRepository
import kotlinx.coroutines.launch

class ParentMagicViewModel(
        repository: IParentMagicRepository,
        savedStateHandle: SavedStateHandle
) : BaseViewModel<IParentMagicRepository>(repository, savedStateHandle) {

    /**
     * Each outcome of loadRecommendData posts here: a default object on error or a nonzero code, a
     * success with no subject when there are no subjects, or the first subject's keys.
     */
    var recommendData: MutableLiveData<RecommendData> = MutableLiveData()
    var magicMirrorKeys: MutableLiveData<MagicMirrorKeys> = MutableLiveData()
    /**
     * currentSubjectId and currentSkid are assigned with value inside the main-thread
     * viewModelScope, so they change before the request starts, while results arrive later through
     * postValue.
     */
    var currentSubjectId: MutableLiveData<Long> = MutableLiveData()
    var currentSkid: MutableLiveData<Long> = MutableLiveData()
    var subjects: MutableLiveData<List<Subject>> = MutableLiveData()

    /**
     * 获取科目列表
     */
    fun loadRecommendData(studentId: Long, parentId: Long) {
        viewModelScope.launch {
            repository.loadSubjectList(studentId, parentId)
                    .awaitResult {
                        if (it.code == 0) {
                            subjects.postValue(it.data?.list)
                            val list = it.data?.list
                            // A null or empty list still counts as success, so recommendData gets
                            // isSuccess = true with no subject name and no keys.
                            if (list.isNullOrEmpty()) {
                                recommendData.postValue(RecommendData(isSuccess = true))
                            } else {
                                // Only the first subject's keys are loaded; for subjects [A, B],
                                // recommendData ends up carrying A's name and A's keys.
                                val subject = list[0]
                                loadRecommendKeys(subject.subjectName, subject.subjectId, studentId)
                            }
                        } else {
                            // A nonzero code gives the same result as a failed request: subjects
                            // becomes an empty list and recommendData gets the default object.
                            recommendData.postValue(RecommendData())
                            subjects.postValue(arrayListOf())
                        }
                    }
                    .onFailure {
                        subjects.postValue(arrayListOf())
                        recommendData.postValue(RecommendData())
                    }
        }
    }

    private fun loadRecommendKeys(subjectName: String, subjectId: Long, studentId: Long) {
        viewModelScope.launch {
            currentSubjectId.value = subjectId
            repository.loadMagicMirrorKeys(subjectId = subjectId, studentId = studentId)
                    .awaitResult {
                        if (it.code == 0) {
                            recommendData.postValue(RecommendData(subjectName = subjectName, list = it.data?.list, isSuccess = true))
                        } else {
                            recommendData.postValue(RecommendData(subjectName = subjectName, isSuccess = false))
                        }
                    }
                    .onFailure {
                        recommendData.postValue(RecommendData(subjectName = subjectName, isSuccess = false))
                    }
        }
    }

    /**
     * The repository receives skId as given, possibly null, while currentSkid stores the result of
     * value() on it.
     */
    fun loadMagicMirrorKeys(skId: Long? = null, subjectId: Long, studentId: Long) {
        viewModelScope.launch {
            currentSubjectId.value = subjectId
            currentSkid.value = skId.value()
            repository.loadMagicMirrorKeys(skId, subjectId, studentId)
                    .awaitResult {
                        if (it.code == 0) {
                            // The two-argument form marks success with the returned list; the
                            // no-argument form, used for a nonzero code or a failure, takes the
                            // class's defaults.
                            magicMirrorKeys.postValue(MagicMirrorKeys(it.data?.list, true))
                        } else {
                            magicMirrorKeys.postValue(MagicMirrorKeys())
                        }
                    }
                    .onFailure { magicMirrorKeys.postValue(MagicMirrorKeys()) }
        }
    }
}
