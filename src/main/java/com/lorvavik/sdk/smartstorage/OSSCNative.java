package com.lorvavik.sdk.smartstorage;

public class OSSCNative {
    private static OSSCNative mOSSC = null;

    static {
        // The native methods below need this library loaded before first use; loading in the
        // static block ties that to class initialisation.
        System.loadLibrary("smartstorage");
    }

    public static OSSCNative getInstance(){
        synchronized (OSSCNative.class) {
            if (mOSSC == null) {
                mOSSC = new OSSCNative();
            }
            return mOSSC;
        }
    }

    /**
     * This is a void method named like the class, not a constructor, so the implicit public
     * constructor remains.
     */
    private void OSSCNative() { }

    /**
     * 获取上传使用的云SDK类型
     *
     * @param hosts 域名
     * @return 切换的云SDK类型 0：七牛  1：阿里  2：IDC
     */
    public native int request(String[] hosts);

    /**
     * 上传出错时通知native层，获取切换后的云SDK类型
     * @param hosts   域名
     * @param errCode 错误码
     * @param errType 错误类型
     * @return 切换的云SDK类型 0：七牛  1：阿里  2：IDC
     */
    public native int notify(String[] hosts, int errCode, int errType);
}
