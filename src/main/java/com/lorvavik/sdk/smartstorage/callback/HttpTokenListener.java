/*
 * Receives a parsed token bean on success, or an error message with a numeric code.
 */
package com.lorvavik.sdk.smartstorage.callback;

import com.lorvavik.sdk.smartstorage.model.TokenBean;

public interface HttpTokenListener {
    void onSuccess(TokenBean tokenBean);

    void onFailure(String error, int errorCode);
}
