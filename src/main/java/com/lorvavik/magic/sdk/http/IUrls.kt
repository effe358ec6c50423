/*
 * Endpoint strings that the host supplies for the SDK's requests: one for fetching a new task,
 * eight for the jk flow and five for the clap flow.
 */
package com.lorvavik.magic.sdk.http

interface IUrls {
    val fetchNewTaskUrl : String
    val jkInstructionList : String
    val jkRecordUrl : String
    val jkDetailUrl : String
    val jkInstructionCommit : String
    val jkInstructionScan : String
    val jkInstructionState : String
    val jkNoticeMessage : String
    val jkAnalysisResultUrl : String

    val clapScan : String
    val clapRecordUrl : String
    val clapCommit : String
    val clapDetailUrl : String
    val clapKListUrl : String

}
