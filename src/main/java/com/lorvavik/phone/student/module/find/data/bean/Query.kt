/*
 * Holds four optional string fields, all defaulting to null.
 */
package com.lorvavik.phone.student.module.find.data.bean

class Query(var subjectid: String? = null, var kid: String? = null, var kname: String? = null, var qid: String? = null)
