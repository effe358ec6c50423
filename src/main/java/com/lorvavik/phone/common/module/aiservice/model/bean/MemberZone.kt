/*
 * Plain title and content pair, both required and mutable.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean

class MemberZone(
    var title: String,
    var content: String
)
