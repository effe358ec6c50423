/*
 * Reason codes, from one to four, describing why playback stopped.
 */
package com.lorvavik.mediaplayersdk.logreport;

public interface IPlayerLogReportStop {
    int START_BUFFER = 1;
    int USER_ACTION = 2;
    int COMPLETE = 3;
    int ERROR = 4;
}
