/*
 * Pairs an optional URL with an optional Query; both default to null.
 */
package com.lorvavik.phone.student.module.find.data.bean

class ProblemResult(var url: String? = null, var query: Query? = null)
