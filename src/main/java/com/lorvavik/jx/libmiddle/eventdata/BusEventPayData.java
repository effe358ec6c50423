/*
 * An event value object whose type tells a receiver which kind of payment returned.
 */
package com.lorvavik.jx.libmiddle.eventdata;

/**
 * Posted when a payment has come back; type 1 is a WeChat H5 payment whose callback page should open.
 */
public class BusEventPayData {
    public int type;

    public BusEventPayData(int type) {
        this.type = type;
    }
}
