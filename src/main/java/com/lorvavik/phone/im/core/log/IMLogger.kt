/*
 * Implementations receive every IM core log line through log, tagged DEBUG or WARNING.
 */
package com.lorvavik.phone.im.core.log

/**
 * Where the IM core's log lines go, with their level.
 */
interface IMLogger {

    enum class Level { DEBUG, WARNING }

    fun log(level: Level, msg: String)
}
