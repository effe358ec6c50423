/*
 * Profile bean with one flat set of nullable fields: shared identity fields first, then student,
 * teacher and parent groups.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
open class UserInfoResponse {
    //身份-教师、学生、家长通用
    var name: String? = null
    var phone: String? = null
    var headImage: String? = null
    /**
     * An Int here, while UpdateSelfInfoResponse carries regionCode as a String.
     */
    var regionCode: Int? = null
    var regionName: String? = null
    var gender: Int? = null
    //-- 学生信息 --
    var gradeName: String? = null
    var schoolName: String? = null
    //-- 教师信息 --
    var stageName: String? = null
    var subjectName: String? = null
    var teacherRole: String? = null
    //-- 家长信息 --
    var childId: Long? = null
    var childName: String? = null
}
