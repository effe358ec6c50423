package com.lorvavik.jx.libmiddle.jpush

import com.lorvavik.phone.common.module.magiccamera.data.bean.MessagePushBean

/** A push's JSON payload as the message center reads it: the same bean the other push listeners parse. */
typealias MessageCenterPushBean = MessagePushBean
