/*
 * Pulls query parameters out of a URL string by taking the text after the first '?' and splitting
 * it on '&'.
 */
package com.lorvavik.phone.common.module.scan.utils

fun getUrlValueByName(url: String, name: String): String {
    var params = ""
    url.run {
        // With no '?', indexOf gives -1, so the whole URL is treated as the parameter text.
        params = this.substring(this.indexOf("?") + 1)
    }
    val argumentsSplit = params.split("&".toRegex()).dropLastWhile { it.isEmpty() }
    argumentsSplit.forEach {
        // Takes the first piece containing name anywhere and deletes name from it. For example,
        // name "id=" on "x?id=5&k=2" returns "5".
        if (it.contains(name))
            return it.replace(name, "")
    }
    return ""
}

fun getUrlParams(url: String): Map<String, String> {
    if (url.isEmpty()) return emptyMap()
    var params = ""
    url.run {
        params = this.substring(this.indexOf("?") + 1)
    }
    var map =
        params.split("&".toRegex()).map {
            // A piece without '=' maps to an empty value, and a later duplicate key overwrites an
            // earlier one in toMap.
            it.split("=".toRegex()).run { this[0] to getOrElse(1) { "" } }
        }.toMap()
    return map
}
