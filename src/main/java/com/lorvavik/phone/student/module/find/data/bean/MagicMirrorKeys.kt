/*
 * Groups MagicMirrorKey entries with a nullable success flag that starts as false.
 */
package com.lorvavik.phone.student.module.find.data.bean

class MagicMirrorKeys(var list: List<MagicMirrorKey>? = null, var isSuccess: Boolean? = false)
