package com.lorvavik.phone.common.module.teacher.p2m.impl

import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherEvent

/**
 * 返回 TeacherEvent 的可变版本，用于发送事件
 */
fun TeacherEvent.mutable(): _TeacherEvent_Mutable = (this as _TeacherEvent)._mutable
