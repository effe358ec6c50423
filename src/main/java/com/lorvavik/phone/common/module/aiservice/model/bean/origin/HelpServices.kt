/*
 * Models a list of services nested under data, each with an id, name, icons and url.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean.origin

class HelpServices {
    var data: Data? = null

    /**
     * Inside HelpServices the name Data means this nested class, not the package-level Data.
     */
    class Data {
        var list: List<HelpService>? = null
    }

    class HelpService {
        var serviceId: String? = null
        var name: String? = null
        var icon: String? = null
        var checkedIcon: String? = null
        var url: String? = null
    }

}
