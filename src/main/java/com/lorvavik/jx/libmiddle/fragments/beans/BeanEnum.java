/*
 * Holds plain int codes: two data-ownership values and three free-access levels numbered 0 to 2.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

/**
 * 业务包的enum
 *
 */
public class BeanEnum {

    public static final int DATA_BELONG_O = 1;//自己的数据
    public static final int DATA_BELONG_M = 2;//家长共享过来的数据

    public static final int FREE = 0;
    public static final int FREE_LIMIT = 1;
    public static final int FREE_VIP = 2;

}
