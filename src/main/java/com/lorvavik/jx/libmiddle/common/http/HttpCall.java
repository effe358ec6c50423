/*
 * Adapter exposing a Retrofit Call through IHttpCall; a null call reads as not executed and
 * already canceled, and cancel then does nothing.
 */
package com.lorvavik.jx.libmiddle.common.http;

import retrofit2.Call;

public class HttpCall implements IHttpCall {
    private Call call;

    public HttpCall(Call call) {
        this.call = call;
    }

    @Override
    public boolean isExecuted() {
        return call != null ? call.isExecuted() : false;
    }

    @Override
    public void cancel() {
        if (call != null) call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call != null ? call.isCanceled() : true;
    }
}
