/*
 * Holds four nullable conversation settings as strings, all null until set; toString prints every
 * field by name.
 */
package com.hyphenate.helpdesk.easeui.app.bean

class ConParam {
    var source //会话来源
            : String? = null
    var shopId //能力平台门店ID
            : String? = null
    var serveType //客户开启会话类型
            : String? = null
    var skillGroupName //技能组名称
            : String? = null

    override fun toString(): String {
        return "ConParam(source=$source, shopId=$shopId, serveType=$serveType, skillGroupName=$skillGroupName)"
    }

}
