package com.lorvavik.phone.parent.module.find.model.bean

import com.lorvavik.phone.app.lib.common.OkayBaseResponse

/**
 * @Description 找找-在线班的学科列表
 **/
class Subjects(var list: List<Subject>) : OkayBaseResponse<Subject>()
