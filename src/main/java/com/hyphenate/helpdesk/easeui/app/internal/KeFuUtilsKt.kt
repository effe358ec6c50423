/*
 * Module-wide helper references shared in this package. Each one is null until it is assigned, so
 * readers such as KeFuJumpHelper reach userHelper through safe calls.
 */
@file:JvmName("KeFuUtilsKt")

package com.hyphenate.helpdesk.easeui.app.internal

import com.hyphenate.helpdesk.easeui.app.IKeFuComplaintHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuConnectionHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuImHelper
import com.hyphenate.helpdesk.easeui.app.IKeFuMessageReadHelper
import com.hyphenate.helpdesk.easeui.app.IUserInfoHelper

internal var kefuIm: IKeFuImHelper? = null

internal var userHelper: IUserInfoHelper? = null

internal var kefuConnection: IKeFuConnectionHelper? = null

internal var kefuComplaintHelper: IKeFuComplaintHelper? = null

internal var kefuReadHelper: IKeFuMessageReadHelper? = null
