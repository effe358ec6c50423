/*
 * Fixes the SimpleParser type argument so a stage list reply is read as OkayBaseResponse wrapping
 * an ArrayList of StageListResponse.Item.
 */
package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.StageListResponse

import java.util.ArrayList

class HttpGetStageListInlinedToClassClosure : SimpleParser<OkayBaseResponse<ArrayList<StageListResponse.Item>>>()
