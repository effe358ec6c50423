package com.lorvavik.phone.app.lib.common.utils.region;

/**
 * Receives the chosen region: selectOk gets a code string (plain or JSON) and the display text.
 */
public interface SelectRegionCallback {
    void selectOk(String regionCode, String area2);
    void selectCancle();
}
