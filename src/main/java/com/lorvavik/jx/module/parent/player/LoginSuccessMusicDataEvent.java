/*
 * Carries no data or behaviour; an instance means something only through its type.
 */
package com.lorvavik.jx.module.parent.player;

public class LoginSuccessMusicDataEvent {

    public LoginSuccessMusicDataEvent() {
    }
}
