/*
 * Models a notification as a type tag plus one string payload, which the companion factories fill
 * from each type's values. The typed getters parse that payload back and throw
 * IllegalArgumentException through require when called on an event of another type.
 */
package com.lorvavik.phone.ocr.api.internal.event

data class Event(val type: Type, internal val data: String) {

    enum class Type {
        NEW_JK_PUSH,
        CHANGED_STUDENT,
        JK_RESULT,
        CLAP_RESULT
    }

    companion object {
        fun newNewJkPush() = Event(Type.NEW_JK_PUSH, "")
        // data is stored as "id,picId"
        fun newJkResult(id: Long, picId: Long) = Event(Type.JK_RESULT, "$id,$picId")
        fun newClapResult(picId: Long) = Event(Type.CLAP_RESULT, picId.toString())
        fun newChangedStudent(studentId: String) = Event(Type.CHANGED_STUDENT, studentId)
    }

    fun getJKResult(): Pair<Long?, Long?> {
        require(type == Type.JK_RESULT)
        // For example "12,34" gives 12 to 34; a part that is not a number becomes null.
        return data.split(",").let { it[0].toLongOrNull() to it[1].toLongOrNull() }
    }

    fun getClapResult(): Long? {
        require(type == Type.CLAP_RESULT)
        // A payload that is not a number yields null instead of throwing.
        return data.toLongOrNull()
    }

    fun getChangedStudent(): String {
        require(type == Type.CHANGED_STUDENT)
        return data
    }

    override fun toString(): String {
        return """
            |event:
            |{
            |type : $type,
            |data : $data
            |}
        """.trimMargin()
    }

}
