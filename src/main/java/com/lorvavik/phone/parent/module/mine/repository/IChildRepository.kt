/*
 * Declares the student-account operations that ChildRepository implements. Account creation is a
 * suspend call that returns the created bean or throws JSONException. Update, info lookup, key
 * fetch and binding use callbacks and report only through onSuccess or onFailed. Only
 * updateStuAccount passes a message string to onFailed; the other three call onFailed with no
 * arguments. Every call identifies the parent through the shared session rather than through its
 * own parameters.
 */
package com.lorvavik.phone.parent.module.mine.repository

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.parent.module.mine.data.bean.ChildBean
import com.lorvavik.phone.parent.module.mine.data.bean.ChildInfoBean
import com.lorvavik.phone.parent.module.mine.data.bean.ChildInfoBeanCreate
import com.lorvavik.phone.parent.module.mine.data.bean.GetKeyResponse
import com.lorvavik.phone.parent.module.mine.data.bean.UpdateChildExtendRequest
import org.json.JSONException

interface IChildRepository : IRepository {
    //创建学生用户账号
    @Throws(JSONException::class)
    suspend fun createStuAccount(
        name: String,
        areaCode: Long,
        stuClassType: Long,
        stuGradeId: Long,
        stuSex: String,
        stuStageId: Long,
        phone: String?,
        role: String,
        type: String,
    ): ChildInfoBeanCreate
    //修改学生账号关联
    fun updateStuAccount(
        paramExtend: UpdateChildExtendRequest,
        paraType: Int,
        type: Int,
        studentId: String,
        onSuccess: (ChildBean) -> Unit,
        onFailed: (String) -> Unit,
    )
    //获取学生信息
    fun getChildInfo(
        studengId: String,
        onSuccess: (ChildInfoBean) -> Unit,
        onFailed: () -> Unit,
    )
    //获取用户key
    fun getKey(
        onSuccess: (GetKeyResponse) -> Unit,
        onFailed: () -> Unit,
    )
    //绑定学生账号
    fun relationStuAccount(
        studentId: String,
        pwd: String,
        onSuccess: (ChildBean) -> Unit,
        onFailed: () -> Unit,
    )
}
