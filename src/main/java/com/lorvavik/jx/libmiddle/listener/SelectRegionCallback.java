/*
 * Region picker result: selectOk gets province and city; selectCancle signals cancel.
 */
package com.lorvavik.jx.libmiddle.listener;

public interface SelectRegionCallback {
    void selectOk(String province,String city);
    void selectCancle();
}
