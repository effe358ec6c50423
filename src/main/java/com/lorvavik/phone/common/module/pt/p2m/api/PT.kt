package com.lorvavik.phone.common.module.pt.p2m.api

import com.p2m.core.module.Module

// Module 入口
abstract class PT : Module<PTApi>()
