/*
 * onFailure has an empty default, so a caller that ignores failures implements only onSuccess, for
 * example as a lambda.
 */
package com.lorvavik.jx.libmiddle.common.mvp;

/**
 * The answer of a middle-layer request: onSuccess with the parsed answer (its meta.ecode still to be read),
 * onFailure when no answer came (the argument is then usually null).
 */
public interface HttpCallListener<T> {

    void onSuccess(T t);

    default void onFailure(T t) {
    }
}
