package com.lorvavik.phone.parent.module.find.model.bean

/**
 * @Description 找找-谁的知识点---学科
 **/
class Subject(var subjectId: Long, var subjectName: String)
