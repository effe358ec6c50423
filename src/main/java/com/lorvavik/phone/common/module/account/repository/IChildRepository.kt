/*
 * Declares the child-account operations that ChildRepository implements: create a student account,
 * update it, read the child's info, fetch a key, and bind a child account with its password.
 * Creation suspends and returns its result, while the other four report through onSuccess and
 * onFailed callbacks.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.module.account.data.bean.ChildBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBeanCreate
import com.lorvavik.phone.common.module.account.data.bean.GetKeyResponse
import com.lorvavik.phone.parent.module.mine.data.bean.UpdateChildExtendRequest
import org.json.JSONException

interface IChildRepository : IRepository {


    /**
     * Returns null when no data is unwrapped from the reply; JSONException can come from building
     * the request body.
     */
    @Throws(JSONException::class)
    suspend fun createStuAccount(name: String, areaCode: Long, stuClassType: Long, stuGradeId: Long, stuSex: String, stuStageId: Long,
                                 phone: String?, role: String, type: String): ChildInfoBeanCreate?

    fun updateStuAccount(paramExtend: UpdateChildExtendRequest, paraType: Int, type: Int, studentId: String,
                         onSuccess: (childBean: ChildBean) -> Unit, onFailed: () -> Unit)

    /**
     * Delivers a ChildInfoBean on success; failure is reported without any error detail.
     */
    fun getChildInfo(studengId: String, onSuccess: (childBean: ChildInfoBean) -> Unit, onFailed: () -> Unit)

    fun getKey(onSuccess: (childBean: GetKeyResponse) -> Unit, onFailed: () -> Unit)

    /**
     * 绑定孩子账号
     */
    fun relationStuAccount(
        studentId: String,
        pwd: String,
        onSuccess: (childBean: ChildBean) -> Unit,
        onFailed: () -> Unit
    )

}
