/*
 * Action codes passed as the action argument of each player log report.
 */
package com.lorvavik.mediaplayersdk.logreport;

public interface IPlayerLogReportAction {
    int CLICK_PLAY = 1;
    int CLICK_PAUSE = 2;
    int SEEK_TO = 3;
    int CLICK_RESOLUTION = 4;
    int SELECT_RESOLUTION = 5;
    int CLICK_FULL_SCREEN = 6;
    int PLAY = 7;
    int STOP = 8;
    int ERROR = 9;
}
