package com.lorvavik.phone.ocr.api.http

/**
 * Each getter returns a full endpoint URL; an implementation must be assigned to _ocrUrls before
 * any use.
 */
interface IOcrUrls {
    //拍小题列表
    fun getClapKListUrl(): String

    //拍小题扫描上传
    fun getClapScan(): String

    //拍小题记录
    fun getClapRecordUrl(): String

    //提交质疑
    fun getClapCommit(): String
    //拍小题详情
    fun getClapDetailUrl(): String

    //家校沟通记录
    fun getJkRecordUrl(): String

    //家校沟通详情
    fun getJkDetailUrl(): String

    //获取最新的一条结果
    fun getJkAnalysisResultUrl(): String

    //沟通信息推送
    fun getJkNoticeMessage(): String

    //扫描提交家校沟通
    fun getJkInstructionScan(): String

    //作业底信列表
    fun getJkInstructionList(): String

    //作业详情
    fun getJkInstructionState(): String

    //提交质疑
    fun getJkInstructionCommit(): String

    fun getFetchNewTaskUrl(): String

}
