/*
 * Holds one event type with its payload packed into a single string. The companion factories build
 * the string and typed getters unpack it. Each getter calls require on its matching type, so
 * reading the wrong one throws IllegalArgumentException.
 */
package com.lorvavik.magic.sdk.internal.event

data class Event(
    val type: Type,
    internal val data: String
) {

    val jkResult: Pair<Long?, Long?>
        get() {
            require(this.type == Type.JK_RESULT)
            // The payload is "id,picId" as written by newJkResult, so "5,7" yields (5, 7); a part
            // that is not a number comes back as null.
            val split = data.split(",")
            return split[0].toLongOrNull() to split[1].toLongOrNull()
        }

    val clapResult: Long?
        get() {
            require(this.type == Type.CLAP_RESULT)
            // NEW_JK_PUSH carries an empty payload and has no getter.
            return data.toLongOrNull()
        }

    val changedStudent: String
        get() {
            require(this.type == Type.CHANGED_STUDENT)
            return data
        }

    override fun toString(): String {
        return """
            |event:
            |{
            |type : ${type.name},
            |data : $data
            |}""".trimMargin()
    }

    enum class Type {
        NEW_JK_PUSH,
        CHANGED_STUDENT,
        JK_RESULT,
        CLAP_RESULT
    }

    companion object {
        fun newNewJkPush(): Event {
            return Event(Type.NEW_JK_PUSH, "")
        }

        fun newJkResult(id: Long, picId: Long): Event {
            return Event(Type.JK_RESULT, "$id,$picId")
        }

        fun newClapResult(picId: Long): Event {
            return Event(Type.CLAP_RESULT, picId.toString())
        }

        fun newChangedStudent(studentId: String): Event {
            return Event(Type.CHANGED_STUDENT, studentId)
        }
    }
}
