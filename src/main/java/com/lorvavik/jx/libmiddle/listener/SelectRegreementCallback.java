/*
 * Two no-argument outcomes for implementers: selectOk and selectCancle.
 */
package com.lorvavik.jx.libmiddle.listener;

public interface SelectRegreementCallback {
    void selectOk();
    void selectCancle();
}
