/*
 * Standalone bean repeating every field of ChildInfoBean.Data without a response wrapper; all
 * fields are nullable and start null, so callers set only what they need.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

class ChildInfoBeanCreate {
    var gender: String? = null
    var gradeId: String? = null
    var gradeName: String? = null
    var headImage: String? = null
    var name: String? = null
    var org_id: String? = null
    var org_name: String? = null
    var org_type: String? = null
    var regionCode: String? = null
    var regionName: String? = null
    var relative: String? = null
    var stageId: String? = null
    var stageName: String? = null
    var systemId: Long? = null
}
