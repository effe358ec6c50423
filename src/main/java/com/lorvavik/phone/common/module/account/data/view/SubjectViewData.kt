/*
 * Immutable subject code and name; equals, hashCode and copy are generated.
 */
package com.lorvavik.phone.common.module.account.data.view

data class SubjectViewData(
    val code: Long,
    val name: String
)
