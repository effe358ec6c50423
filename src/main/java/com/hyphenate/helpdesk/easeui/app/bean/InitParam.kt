/*
 * Carries a nullable app key and tenant id, both null by default.
 */
package com.hyphenate.helpdesk.easeui.app.bean

class InitParam {
    var appKey: String? = null
    var tenantId: String? = null
}
