/*
 * Plain holder of public request fields; @Keep stops code shrinking from renaming or removing the
 * class, so reflective access still sees these names.
 */
package com.lorvavik.jx.core.logprint;

import androidx.annotation.Keep;

/**
 * 打点上报请求参数
 */
@Keep
public class LogPrintRequest {
    public String _url;
    public String _k;
    public String _imei;
    public String _ua;
    public String _c_d;
    public int _n;
    public String _m;
    public String _mac;
    public String _t;
    public int _ro;
    public int _id;
    public String _vn;
    public int _vc;
    public int _sw;
    public int _sh;
    public String _udid;
    public String _p;
    public String _vs;
    public String _os;
}
