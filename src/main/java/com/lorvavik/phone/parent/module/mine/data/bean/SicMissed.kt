/*
 * Response holding two nullable counts, count and missCount, typed on itself.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.p2m.annotation.module.api.ApiUse

@ApiUse
class SicMissed(var count: Int? = null, var missCount: Int? = null) : OkayBaseResponse<SicMissed>() {

}
