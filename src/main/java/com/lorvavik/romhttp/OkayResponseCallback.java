/*
 * Adapts Retrofit's raw ResponseBody callback to two abstract hooks. Responses are logged, then
 * passed to onSuccessed, and failures pass their message to onFailed.
 */
package com.lorvavik.romhttp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class OkayResponseCallback implements Callback<ResponseBody> {

    /**
     * Every HTTP status, including 4xx and 5xx, reaches onSuccessed, so subclasses must check the
     * status code themselves.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        OkLog.e("code = " + response.code());
        OkLog.e("request url = "+response.raw().request().url());
        onSuccessed(response);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The message can be null, for example for a Throwable created without one.
        onFailed(t.getMessage());
        OkLog.e(t.getMessage());
    }

    public abstract void onFailed(String message);

    public abstract void onSuccessed(Response<ResponseBody> response);
}
