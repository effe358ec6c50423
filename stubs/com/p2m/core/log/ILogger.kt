// Stand-in for the P2M runtime (com.p2m.core.log): where the runtime's log lines go.
package com.p2m.core.log

interface ILogger {
    fun log(level: Level, msg: String, throwable: Throwable?)
}
