/*
 * Mutable holder of a non-null title and content string pair.
 */
package com.lorvavik.jx.module.service.model.bean

class MemberZone(
    var title: String,
    var content: String
)
