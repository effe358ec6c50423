/*
 * Carries the same fields as ChildInfoBean.Data but without the base response wrapper, each
 * nullable and null until set.
 */
package com.lorvavik.phone.common.module.account.data.bean

class ChildInfoBeanCreate() {

    var gradeId: String? = null
    var gradeName: String? = null
    var stageName: String? = null
    var stageId: String? = null
    var gender: String? = null
    var headImage: String? = null
    var name: String? = null
    var org_id: String? = null
    var org_name: String? = null
    var org_type: String? = null
    var regionCode: String? = null
    var regionName: String? = null
    var relative: String? = null
    var systemId: Long? = null
}
