/*
 * As a HashMap, its iteration order is unspecified, and that also sets the order of query
 * parameters.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

/**
 * String keys and values of a request's header or parameters.
 */
class HttpStringMap : HashMap<String, String> {
    constructor() : super()
    constructor(initialCapacity: Int, loadFactor: Float) : super(initialCapacity, loadFactor)
}
