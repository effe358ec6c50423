/*
 * Receives an HTTP request's result string, or an error message with a numeric code.
 */
package com.lorvavik.sdk.smartstorage.callback;

public interface HttpRequestListener {
    void onSuccess(String result);

    void onFailure(String error, int errorCode);
}
