/*
 * Provides a fallback color for absent theme keys and resolves string resources through
 * CommonWidgetsInit's context.
 */
@file:JvmName("SkinResourceKt")

package com.lorvavik.phone.common.widgets.skin

import android.graphics.Color

import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit

internal val defaultColor = Color.parseColor("#FFFFFF")
internal fun getStr(id: Int): String = CommonWidgetsInit.context.resources.getString(id)
