/*
 * Also carries no data or behaviour; only its type distinguishes it as an event.
 */
package com.lorvavik.jx.module.parent.player;

public class MoveNetUpdatePlayStatusEvent {


    public MoveNetUpdatePlayStatusEvent() {
    }
}
