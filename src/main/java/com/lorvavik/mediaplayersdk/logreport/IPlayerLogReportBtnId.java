/*
 * Integer codes naming the control behind a user action, with AUTO as zero.
 */
package com.lorvavik.mediaplayersdk.logreport;

public interface IPlayerLogReportBtnId {
    int AUTO = 0;
    int PLAY_BTN = 1;
    int REFRESH_BTN = 2;
    int MOBILE_NETWORK_BTN = 3;
    int SEEK_BAR = 4;
    int SCREEN = 5;
    int RESOLUTION_BTN = 6;
    int RESOLUTION_ITEM = 7;
    int FULL_SCREEN_BTN = 8;
}
