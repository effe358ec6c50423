/*
 * Abstract module type typed by MainApi, implemented by _Main.
 */
package com.lorvavik.phone.common.module.main.p2m.api

import com.p2m.core.module.Module

abstract class Main : Module<MainApi>()
