/*
 * Submits upload requests and cancels them by tag or all together.
 */
package com.lorvavik.sdk.smartstorage;

import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;

public interface OSSC {

    void uploadFile(OkayUploadRequest okayUploadRequest);

    void cancel(Object tag);

    void cancelAll();
}
