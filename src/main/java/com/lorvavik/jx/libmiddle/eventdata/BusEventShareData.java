/*
 * An event value object carrying the outcome type of a returned share.
 */
package com.lorvavik.jx.libmiddle.eventdata;

/**
 * Posted when a share has come back; type 0 is a share that reached its target.
 */
public class BusEventShareData {
    public int type;

    public BusEventShareData(int type) {
        this.type = type;
    }
}
