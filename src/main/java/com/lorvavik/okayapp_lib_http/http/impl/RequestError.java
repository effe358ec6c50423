/*
 * Failure report for HttpListener.onFailed. ecode holds either an HTTP status or one of the local
 * constants.
 */
package com.lorvavik.okayapp_lib_http.http.impl;

public class RequestError {
    /**
     * Set for transport failures (1) and for read or parse failures (2). mThrowable stays null
     * when the two-argument constructor is used.
     */
    static final int NET_ERROR_CONNETC = 1;
    static final int NET_ERROR_DATA = 2;
    public int ecode;
    public String emsg;
    public Throwable mThrowable;

    public RequestError(int code, String msg) {
        this.ecode = code;
        this.emsg = msg;
    }
    public RequestError(int code, String msg,Throwable throwable) {
        this.ecode = code;
        this.emsg = msg;
        this.mThrowable = throwable;
    }

}
