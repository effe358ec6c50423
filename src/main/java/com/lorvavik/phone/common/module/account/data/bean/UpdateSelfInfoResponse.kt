/*
 * Holds the nullable region code, name and area name returned after updating the user's own
 * profile.
 */
package com.lorvavik.phone.common.module.account.data.bean

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.p2m.annotation.module.api.ApiUse

@ApiUse
class UpdateSelfInfoResponse(
    var regionCode: String? = null,
    var name: String? = null,
    var areaname: String? = null
) : OkayBaseResponse<UpdateSelfInfoResponse>()
