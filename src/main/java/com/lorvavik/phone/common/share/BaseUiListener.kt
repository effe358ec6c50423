/*
 * Extends IUiListener from the Tencent SDK and adds no members of its own.
 */
package com.lorvavik.phone.common.share

import com.tencent.tauth.IUiListener

interface BaseUiListener : IUiListener
