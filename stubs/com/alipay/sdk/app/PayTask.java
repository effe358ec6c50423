// Stand-in for the Alipay SDK (billing): no payment is ever made. No URL is taken for an Alipay order and a payment answers unpaid (empty result code, no return page), unless a test's own call to answerForTest sets otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String testOrderInfo;
    private static volatile H5PayResult testResult;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the order that every URL is read as (null: none) and the outcome that
     * h5Pay gives (null result code: unpaid).
     */
    public static void answerForTest(String orderInfo, String resultCode, String returnUrl) {
        testOrderInfo = orderInfo;
        testResult = resultCode == null ? null : new H5PayResult(resultCode, returnUrl);
    }

    /** Empty: the URL is not read as an Alipay order. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        String order = testOrderInfo;
        return order != null ? order : "";
    }

    /** Unpaid: an empty result code and no return page. */
    public H5PayResult h5Pay(String orderInfo, boolean showLoading) {
        H5PayResult result = testResult;
        return result != null ? result : new H5PayResult("", null);
    }
}
