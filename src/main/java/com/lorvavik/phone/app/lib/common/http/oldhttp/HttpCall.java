/*
 * Adapts a Retrofit Call to IHttpCall, treating a null call as never executed and already
 * canceled; cancel does nothing on null.
 */
package com.lorvavik.phone.app.lib.common.http.oldhttp;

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
        if (call != null){
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return call != null ? call.isCanceled() : true;
    }
}
