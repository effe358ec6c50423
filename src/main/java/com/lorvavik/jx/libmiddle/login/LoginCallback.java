/*
 * Callback contract reporting a login result: success with the username, or failure.
 */
package com.lorvavik.jx.libmiddle.login;

public interface LoginCallback {
    void loginok(String username);
    void loginerror();
}
