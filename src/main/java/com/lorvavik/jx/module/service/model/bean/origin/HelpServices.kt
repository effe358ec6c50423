/*
 * Help-list response: Data wraps the list, and each HelpService's name, checkedIcon and url become
 * a service tile.
 */
package com.lorvavik.jx.module.service.model.bean.origin

import com.lorvavik.jx.core.http.HttpMeta

class HelpServices : HttpMeta() {

    var data: Data? = null

    class Data {

        var list: List<HelpService>? = null

    }

    class HelpService {

        var icon: String? = null
        var checkedIcon: String? = null
        var name: String? = null
        var url: String? = null
        var serviceId: String? = null
    }

}
