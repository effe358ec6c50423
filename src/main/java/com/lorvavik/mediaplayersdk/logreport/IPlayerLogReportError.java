/*
 * Reason codes, from one to four, describing why playback failed.
 */
package com.lorvavik.mediaplayersdk.logreport;

public interface IPlayerLogReportError {
    int NO_NET_WORK = 1;
    int BUFFER_TIME_OUT = 2;
    int IO_EXCEPTION = 3;
    int ERROR_UNKNOWN = 4;
}
