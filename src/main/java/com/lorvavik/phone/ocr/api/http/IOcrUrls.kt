package com.lorvavik.phone.ocr.api.http

/**
 * Each property holds a full endpoint URL; an implementation must be assigned to _ocrUrls before
 * any use.
 */
interface IOcrUrls {
    //拍小题列表
    val clapKListUrl: String

    //拍小题扫描上传
    val clapScan: String

    //拍小题记录
    val clapRecordUrl: String

    //提交质疑
    val clapCommit: String
    //拍小题详情
    val clapDetailUrl: String

    //家校沟通记录
    val jkRecordUrl: String

    //家校沟通详情
    val jkDetailUrl: String

    //获取最新的一条结果
    val jkAnalysisResultUrl: String

    //沟通信息推送
    val jkNoticeMessage: String

    //扫描提交家校沟通
    val jkInstructionScan: String

    //作业底信列表
    val jkInstructionList: String

    //作业详情
    val jkInstructionState: String

    //提交质疑
    val jkInstructionCommit: String

    val fetchNewTaskUrl: String

}
