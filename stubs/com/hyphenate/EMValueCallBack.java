// Stand-in for the Hyphenate chat SDK: the callback of a request that answers a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
