package com.hyphenate.helpdesk.easeui.app.internal

import com.hyphenate.helpdesk.easeui.app.IKeFuComplaintHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuConnectionHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuImHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuMessageReadHelper
import com.hyphenate.helpdesk.easeui.app.IUserInfoHelper

/**
 * Readers of the module-wide holders in KeFuUtilsKt; each is null until the app sets it.
 */
internal fun getKefuIm(): IKeFuImHelper? = kefuIm

internal fun getUserHelper(): IUserInfoHelper? = userHelper

internal fun getKefuConnection(): IKeFuConnectionHelper? = kefuConnection

internal fun getKefuComplaintHelper(): IKeFuComplaintHelper? = kefuComplaintHelper

internal fun getKefuReadHelper(): IKeFuMessageReadHelper? = kefuReadHelper
