/*
 * Single-value callback interface whose one method receives the result.
 */
package com.lorvavik.jx.libmiddle.base;

public interface SingleCallback<TYPE> {
    void callback(TYPE type);
}
