package com.lorvavik.jx.module.parent.player.v2

/**
 * The audio play report's answer: report_status "1" means the server took the report.
 */
class AudioReportResponse {
    var report_status: String? = null
    var message: String? = null
}
