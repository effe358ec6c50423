/*
 * Callback interface that delivers two values of independent types in one call.
 */
package com.lorvavik.jx.libmiddle.base;

public interface DoubleCallback<A,B> {
    void onCallback(A a,B b);
}
