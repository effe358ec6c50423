/*
 * Adapts Retrofit's callback to two outcomes: subclasses implement onSucceed and may override
 * onFailed, which by default only logs.
 */
package com.lorvavik.romhttp;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 成功(2xx)的响应体以文本交给 onSucceed; 错误码, 读取失败与传输失败都交给 onFailed
 */
public abstract class OkayCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Every response code is logged, whether the request succeeded or not.
        OkLog.e("code = " + response.code());
        if (!response.isSuccessful()) {
            onFailed("code = " + response.code());
            return;
        }
        ResponseBody body = response.body();
        try {
            // string() reads the whole body into memory; a missing body counts as empty text, and
            // a read error goes to onFailed.
            onSucceed(body == null ? "" : body.string());
        } catch (IOException e) {
            onFailed(e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        OkLog.e(t.getMessage());
        onFailed(t.getMessage());
    }

    public abstract void onSucceed(String response);

    public void onFailed(String error) {
        OkLog.e("request failed: " + error);
    }
}
