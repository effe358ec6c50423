/*
 * Marker interface giving the setting module's initializer a type in the API package.
 */
package com.lorvavik.phone.common.module.setting.p2m.api

import com.p2m.core.module.ModuleInit

interface CommonSettingInit : ModuleInit
