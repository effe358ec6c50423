package app.sdk.callback;

/**
 * 标签打印机会话的连接与状态回调
 */
public interface SessionCallback {
    void onCode(int code);

    void onBinding();

    void onConnected(String model);

    void onDisconnected();

    void onBindFailed();

    void onConnectFailed();

    void onConnecting();

    void onPrintError(int state, int result);

    void onLowPower(boolean isLowPower);

    void onOverheat(boolean isOverheat);

    void onPaperStateChange(boolean isPaperReady);

    void onBattery(boolean charging, int level);
}
