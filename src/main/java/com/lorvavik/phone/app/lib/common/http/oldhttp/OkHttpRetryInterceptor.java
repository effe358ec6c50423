/*
 * A retry loop inside OkHttp's interceptor chain, configured through its Builder. Each pass calls
 * chain.proceed, and a failed attempt is retried after sleeping retryInterval milliseconds on the
 * calling thread. The last attempt's response or exception is handed back.
 */
package com.lorvavik.phone.app.lib.common.http.oldhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Repeats a request that failed with an IOException or an unsuccessful answer, up to the retry
 * count, waiting the interval between tries.
 */
public class OkHttpRetryInterceptor implements Interceptor {

    private final int retryCount;
    private final long retryInterval;

    private OkHttpRetryInterceptor(Builder builder) {
        this.retryCount = builder.retryCount;
        this.retryInterval = builder.retryInterval;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int tries = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                // With retryCount 2 there are at most three tries: tries 0 and 1 retry, and at
                // tries 2 the response is returned even if unsuccessful. The Builder's defaults of
                // 0 give a single try with no wait.
                if (response.isSuccessful() || tries >= retryCount) {
                    return response;
                }
                // Closing the unused response frees its connection before the next proceed.
                response.close();
            } catch (IOException e) {
                if (tries >= retryCount) {
                    throw e;
                }
            }
            tries++;
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the IOException ends the loop, so calling
                // code can still see it.
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    public static class Builder {
        private int retryCount;
        private long retryInterval;

        public Builder buildRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder buildRetryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public OkHttpRetryInterceptor build() {
            return new OkHttpRetryInterceptor(this);
        }
    }
}
