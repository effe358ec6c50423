/*
 * Integer result codes passed to CallBack.onResponse, with getErrMsg turning a code into readable
 * text. Zero means success, and each defined error is negative.
 */
package com.lorvavik.jx.core.router.base;

/**
 * CallBack.onResponse的返回code定义，及错错误信息的提示
 * 在异步的情况下不要用返回值来做逻辑的处理，而是要用其对应的返回值里的errMsg来提示错误信息
 *
 */
public class ResultCode {
    /**
     * succ
     */
    public static final int SUCCESS = 0;

    /**
     * unknown error
     */
    public static final int UNKNOWN = -1;

    /**
     * err arg the url is illegal
     */
    public static final int ERROR_ARG = -2;

    /**
     * not find the target
     */
    public static final int ERROR_TARGET = -3;


    /**
     * 返回code对应的错误信息
     * @param code
     * @return
     */
    public static String getErrMsg(int code) {
        // Each defined code maps to fixed text, so ERROR_TARGET (-3) gives "no target match
        // url!!!".
        String errMsg = null;
        switch (code) {
            case SUCCESS:
                errMsg = "OK!!!";
                break;
            case UNKNOWN:
                errMsg = "unknown error!!!";
                break;
            case ERROR_ARG:
                errMsg = "request arg is error!!!";
                break;
            case ERROR_TARGET:
                errMsg = "no target match url!!!";
                break;
            default:
                // Any other code, for example 5, yields "error 5 undefine", so getErrMsg never
                // returns null.
                errMsg = "error " + code + " undefine";
                break;
        }
        return errMsg;
    }
}
