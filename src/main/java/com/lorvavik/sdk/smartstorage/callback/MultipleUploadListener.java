/*
 * A single callback with no arguments and no return value; the implementer decides what continuing
 * means.
 */
package com.lorvavik.sdk.smartstorage.callback;

public interface MultipleUploadListener {
    void continueUpload();
}
