/*
 * Response type for a scan login result that adds no fields to OkayBaseResponse.
 */
package com.lorvavik.phone.common.module.scan.model.bean

import com.lorvavik.phone.app.lib.common.OkayBaseResponse

class ScanLoginResultResp : OkayBaseResponse<ScanLoginResultResp>()
