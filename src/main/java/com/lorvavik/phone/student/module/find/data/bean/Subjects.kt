/*
 * Carries a required Subject list inside an OkayBaseResponse typed to Subject.
 */
package com.lorvavik.phone.student.module.find.data.bean

import com.lorvavik.phone.app.lib.common.OkayBaseResponse

class Subjects(var list: List<Subject>) : OkayBaseResponse<Subject>()
