// Stand-in for the QQ open SDK (com.tencent.tauth): the result listener of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** Some listeners take warnings and some don't; none is sent by this stand-in. */
    default void onWarning(int code) {
    }
}
