/*
 * Groups nullable visitor profile fields and an optional ConParam; every property starts null and
 * nothing here checks them.
 */
package com.hyphenate.helpdesk.easeui.app.bean

class VisitorParam {
    var nickName: String? = null
    var name: String? = null
    var qq: String? = null
    var phone: String? = null
    var companyName: String? = null
    var description: String? = null
    var email: String? = null
    var emuid: String? = null
    var userId: String? = null
    var conParam: ConParam? = null
}
