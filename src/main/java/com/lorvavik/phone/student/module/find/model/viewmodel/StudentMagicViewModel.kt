/*
 * Loads a student's subject list and magic-mirror keys from the repository and publishes the
 * results through LiveData fields for observers. loadRecommendData fetches the subjects and then
 * chains into loadRecommendKeys for the first subject, so recommendData is filled either by the
 * subject step or by the key step. loadMagicMirrorKeys is a separate entry point that writes to
 * magicMirrorKeys instead. currentSubjectId and currentSkid record the last requested selection.
 */
package com.lorvavik.phone.student.module.find.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.student.module.find.data.bean.MagicMirrorKeys
import com.lorvavik.phone.student.module.find.data.bean.RecommendData
import com.lorvavik.phone.student.module.find.data.bean.Subject
import com.lorvavik.phone.student.module.find.repository.IStudentMagicRepository
import kotlinx.coroutines.launch

class StudentMagicViewModel(
    repository: IStudentMagicRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IStudentMagicRepository>(repository, savedStateHandle) {

    var recommendData = MutableLiveData<RecommendData>()

    var magicMirrorKeys = MutableLiveData<MagicMirrorKeys>()

    var currentSubjectId = MutableLiveData<Long>()
    var currentSkid = MutableLiveData<Long>()

    /**
     * Nullable because a successful response whose data or list is null posts null here, while
     * error paths post an empty list.
     */
    var subjects = MutableLiveData<List<Subject>?>()

    fun loadRecommendData(studentId: Long) {
        viewModelScope.launch {
            repository.loadSubjectList(studentId).awaitResult {
                if (it.code != 0) {
                    recommendData.postValue(RecommendData())
                    subjects.postValue(arrayListOf())
                } else {
                    val subjectBean = it.data
                    subjects.postValue(subjectBean?.list)
                    if (subjectBean?.list == null || subjectBean.list!!.isEmpty()) {
                        // The trailing true separates a successful empty subject list from the
                        // error paths, which post a default RecommendData().
                        recommendData.postValue(RecommendData(null, null, null, true))
                    } else {
                        // Recommendations are loaded for the first subject in the list
                        val subject = subjectBean.list!![0]
                        loadRecommendKeys(subject.subjectName, subject.subjectId, studentId)
                    }
                }
            }.onFailure {
                recommendData.postValue(RecommendData())
                subjects.postValue(arrayListOf())
            }
        }
    }

    private fun loadRecommendKeys(subjectName: String, subjectId: Long, studentId: Long) {
        viewModelScope.launch {
            // Set with value rather than postValue inside viewModelScope's main dispatcher, so
            // observers see the subject id before the key request starts.
            currentSubjectId.value = subjectId

            // Passes null for skId and, unlike loadMagicMirrorKeys, leaves currentSkid unchanged.
            repository.loadMagicMirrorKeys(null, subjectId, studentId).awaitResult {
                if (it.code != 0) {
                    // subjectName is kept on error paths; only the keys and the final flag differ
                    // from the success case.
                    recommendData.postValue(RecommendData(null, subjectName, null, false))
                } else {
                    val keys = it.data?.list
                    recommendData.postValue(RecommendData(null, subjectName, keys, true))
                }
            }.onFailure {
                recommendData.postValue(RecommendData(null, subjectName, null, false))
            }
        }
    }

    fun loadMagicMirrorKeys(skId: Long? = null, subjectId: Long, studentId: Long) {
        viewModelScope.launch {
            currentSubjectId.value = subjectId
            // currentSkid takes skId through the value() extension before the request is sent.
            currentSkid.value = skId.value()
            repository.loadMagicMirrorKeys(skId, subjectId, studentId).awaitResult {
                if (it.code != 0) {
                    magicMirrorKeys.postValue(MagicMirrorKeys())
                } else {
                    // On success the list is posted with true, and every error path posts a
                    // default MagicMirrorKeys().
                    magicMirrorKeys.postValue(MagicMirrorKeys(it.data?.list, true))
                }
            }.onFailure {
                magicMirrorKeys.postValue(MagicMirrorKeys())
            }
        }
    }
}
