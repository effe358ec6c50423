/*
 * Network codes that getNetState in PlayerLogReportUtil writes into the net field.
 */
package com.lorvavik.mediaplayersdk.logreport;

public interface IPlayerLogReportNetState {
    int MOBILE = 1;
    int WIFI = 2;
    int NO_NETWORK = 3;
}
