/*
 * Names four upload states: in progress, succeeded, failed and cancelled.
 */
package com.lorvavik.sdk.smartstorage.manager;

public enum UploadState {

    UPLOAD_PROCESS, UPLOAD_SUCCESS, UPLOAD_FAILURE, UPLOAD_CANCEL

}
