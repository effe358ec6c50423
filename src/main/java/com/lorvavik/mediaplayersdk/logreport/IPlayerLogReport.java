package com.lorvavik.mediaplayersdk.logreport;

import org.json.JSONObject;

/**
 * Receiver for player log events, registered per token in PlayerLogReportManager.
 */
public interface IPlayerLogReport {
    /**
     * 日志反馈
     * @param action
     * @param data
     */
    void onPlayerLogReport(int action, JSONObject data);
}
