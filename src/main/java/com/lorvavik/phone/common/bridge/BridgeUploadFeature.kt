/*
 * Marks a bridge feature passed to IUploader.uploadFile; it adds no members.
 */
package com.lorvavik.phone.common.bridge

interface BridgeUploadFeature<T> : BridgeFeature<T>
