// Stand-in for the Weibo SDK: the share result callback. The code implements it in two forms (onComplete/onError/onCancel and onWbShareSuccess/Fail/Cancel), so each is a default.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    default void onComplete() {
    }

    default void onError(UiError error) {
        // In the SDK these are abstract; here onError falls through to onWbShareFail.
        onWbShareFail();
    }

    default void onCancel() {
        onWbShareCancel();
    }

    default void onWbShareSuccess() {
    }

    default void onWbShareFail() {
    }

    default void onWbShareCancel() {
    }
}
