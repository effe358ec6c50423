/*
 * Pairs a required subject id with a required subject name.
 */
package com.lorvavik.phone.student.module.find.data.bean

class Subject(var subjectId: Long, var subjectName: String)
