/*
 * Parses the rights reply as an OkayBaseResponse wrapping BusinessPurchaseRightBean, adding
 * nothing to SimpleParser.
 */
package com.lorvavik.phone.app.lib.common.businesspurchase.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.businesspurchase.bean.BusinessPurchaseRightBean
import com.lorvavik.phone.common.api.parse.SimpleParser

class RequestBusinessPurchaseParser : SimpleParser<OkayBaseResponse<BusinessPurchaseRightBean>>()
