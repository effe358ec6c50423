// Stand-in for the P2M runtime (com.p2m.core.log): severity of a runtime log line.
package com.p2m.core.log

enum class Level {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
