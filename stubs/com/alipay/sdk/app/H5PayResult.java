// Stand-in for the Alipay SDK: the outcome of an H5 payment: a result code and the page to return to.
package com.alipay.sdk.app;

public class H5PayResult {
    private final String resultCode;
    private final String returnUrl;

    H5PayResult(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
