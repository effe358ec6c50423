/*
 * Ties an optional subject id and name to a list of MagicMirrorKey entries; isSuccess starts
 * false.
 */
package com.lorvavik.phone.student.module.find.data.bean

class RecommendData(
    var subjectId: Long? = null,
    var subjectName: String? = null,
    var list: List<MagicMirrorKey>? = null,
    var isSuccess: Boolean = false
) {

}
