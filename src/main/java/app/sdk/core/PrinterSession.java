package app.sdk.core;

import android.content.Context;

import app.printer.callback.PrintProgressCallback;
import app.printer.callback.PrintStateCallback;
import app.sdk.callback.SessionCallback;

/**
 * 标签打印机会话: 以 app.bluetooth.PrinterSession 的蓝牙连接完成, 把它的回调转成本包的回调
 */
public class PrinterSession {

    private static final PrinterSession INSTANCE = new PrinterSession();

    public static PrinterSession getInstance() {
        return INSTANCE;
    }

    private app.bluetooth.PrinterSession session() {
        return app.bluetooth.PrinterSession.getInstance();
    }

    public void connect(Context context, String address, final SessionCallback callback) {
        callback.onConnecting();
        session().connect(context, address, new app.printer.callback.SessionCallback() {
            @Override
            public void onConnected() {
                callback.onConnected(null);
            }

            @Override
            public void onError(int code) {
                callback.onCode(code);
                callback.onBindFailed();
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onEnabledChanged(boolean enabled) {
            }

            @Override
            public void onStateChanged(boolean state, int code) {
                callback.onPrintError(code, state ? 1 : 0);
            }

            @Override
            public void onStart() {
                callback.onBinding();
            }

            @Override
            public void onBusyChanged(boolean busy) {
            }

            /** 蓝牙连接失败时到达 */
            @Override
            public void onFinish() {
                callback.onConnectFailed();
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onDisconnected() {
                callback.onDisconnected();
            }

            /** state 为缺纸 */
            @Override
            public void onPaperStateChange(boolean state) {
                callback.onPaperStateChange(!state);
            }
        });
    }

    public void disconnect() {
        session().disconnect();
    }

    /**
     * 发出状态查询
     */
    public void queryBattery() {
        session().ping();
    }

    public void setStateCallback(final app.sdk.callback.PrintStateCallback callback) {
        session().setCallback(callback == null ? null : new PrintStateCallback() {
            @Override
            public void enable() {
                callback.onReady();
            }

            @Override
            public void disable() {
                callback.onStateError();
            }
        });
    }

    /**
     * count 份, 每份之间空 density 行; level 为每帧的行长
     */
    public void print(int count, int grayscale, int density, int level, byte[][] frames,
                      final app.sdk.callback.PrintProgressCallback callback) {
        session().loadFrames(count, level, density, 0, frames, new PrintProgressCallback() {
            @Override
            public void onPrintStart() {
                callback.onStart();
            }

            @Override
            public void onPrinting() {
                callback.onTransferring();
            }

            @Override
            public void onPrintEnd() {
                callback.onComplete();
            }
        });
    }
}
