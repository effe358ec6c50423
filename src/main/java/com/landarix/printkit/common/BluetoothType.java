/*
 * Source-only int constants for the Bluetooth variant; PrinterInfo defaults to NORMAL.
 */
package com.landarix.printkit.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BluetoothType {
    int NORMAL = 0; //普通蓝牙
    int JIELI = 1; //杰理蓝牙
}
