/*
 * Single-method callback: implementers receive a no-argument kickedNotify notification.
 */
package com.lorvavik.jx.libmiddle.interlistener;

public interface IkickedListener {
     void kickedNotify();
}
