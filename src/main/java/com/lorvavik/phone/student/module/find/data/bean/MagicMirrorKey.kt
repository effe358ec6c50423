/*
 * Color, id and name are required for each key; weight is optional and defaults to null.
 */
package com.lorvavik.phone.student.module.find.data.bean

class MagicMirrorKey(var color: Int, var skid: Long, var skname: String, var weight: Int? = null)
