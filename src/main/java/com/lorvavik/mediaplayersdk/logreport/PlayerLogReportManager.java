/*
 * Keeps a single process-wide map from integer tokens to IPlayerLogReport listeners and routes
 * each report to the listener registered under its token. Registering the same token again
 * replaces the earlier listener, and unregistering removes it. Reports for tokens with no
 * listener, or with null data, are dropped without error.
 */
package com.lorvavik.mediaplayersdk.logreport;

import com.lorvavik.mediaplayersdk.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PlayerLogReportManager {
    private static PlayerLogReportManager mPlayerLogReportManager;
    /**
     * Holds one listener per token; a concurrent map lets registration and reporting happen on
     * different threads.
     */
    private ConcurrentHashMap<Integer,IPlayerLogReport> mLogReportMap;
    private PlayerLogReportManager(){
        mLogReportMap = new ConcurrentHashMap<>();
    }
    public static PlayerLogReportManager getInstance(){
        if(mPlayerLogReportManager == null){
            synchronized (PlayerLogReportManager.class){
                if(mPlayerLogReportManager == null){
                    mPlayerLogReportManager = new PlayerLogReportManager();
                }
            }
        }
        return mPlayerLogReportManager;
    }

    /**
     * 注册日志反馈
     * @param token 唯一标识
     * @param report
     */
    public void registerLogReport(int token, IPlayerLogReport report){
        // A null report is ignored rather than stored, since ConcurrentHashMap rejects null
        // values.
        if(mLogReportMap != null && report != null){
            mLogReportMap.put(token, report);
        }
    }
    public void unregisterLogReport(int token){
        if(mLogReportMap != null){
            mLogReportMap.remove(token);
        }
    }
    /**
     * Logs the payload just before calling the listener, so the log line appears only for reports
     * that are actually delivered.
     */
    public void doLogReport(int token, int action, JSONObject data){
        if(mLogReportMap != null){
            IPlayerLogReport log = mLogReportMap.get(token);
            if(log != null && data != null){
                LogUtil.d("mediaplayer_logreport", "token:" + token + "  action:" + action + "  data:" + data.toString());
                log.onPlayerLogReport(action, data);
            }
        }
    }
}
