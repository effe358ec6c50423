/*
 * Wraps one ObserMainListResp.Data entry, with no other state, as a header bean.
 */
package com.lorvavik.jx.observatory.entity;

public class ObserMainListHeaderBean {
    public ObserMainListResp.Data data;
}
