/*
 * Base class for a printer driver. It turns an advertised device name into a model string, builds
 * that model's PrinterSpec and capability flags, and converts between millimetres and print-head
 * dots. Subclasses implement connect, print and the other abstract operations. The public state is
 * shared with those subclasses: connected, printerInfo, spec and the registered callbacks.
 * setModel only changes printerInfo when it is non-null, so printerInfo must be assigned before
 * setModel for those flags to apply, and spec must be set before any dot conversion runs.
 */
package com.landarix.printkit.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.common.PaperType;

import java.io.File;

public abstract class Printer {

    /**
     * Returned by getPrinterModel for any name that contains "M08" and matches no exact case.
     */
    public final static String MODEL_M08 = "M08/MR8";
    public final static String MODEL_MR2 = "MR2";
    public final static String MODEL_M02A = "M02A";
    public final static String MODEL_M02S = "M02S";
    public final static String MODEL_M02 = "M02";
    public final static String MODEL_M02D = "M02D";
    public final static String MODEL_M02F = "M02F";
    public final static String MODEL_M02H = "M02H";
    public final static String MODEL_M02X = "M02X";
    public final static String MODEL_M02PRO = "M02 Pro";
    public final static String MODEL_T02 = "T02";
    public final static String MODEL_Y02S = "Y02S";
    public final static String MODEL_KPQ1 = "KP-Q1";
    public final static String MODEL_S821 = "S821";
    public final static String MODEL_S821K = "S821K";
    public final static String MODEL_Y04S = "Y04S";
    public final static String MODEL_M03 = "M03";
    public final static String MODEL_M03A = "M03A";
    public final static String MODEL_M03S = "M03S";
    public final static String MODEL_M03AS = "M03AS";
    public final static String MODEL_M04S = "M04S";
    public final static String MODEL_M04AS = "M04AS";
    public final static String MODEL_OK_PT01 = "OK-PT01";
    public final static String MODEL_M08F = "M08F";
    public final static String MODEL_P1000 = "P1000";

    public final static int UPDATE_RESULT_COMPLETE = 0;
    public final static int UPDATE_RESULT_DATA_ERROR = 1;
    public final static int UPDATE_REUSLT_MODEL_ERROR = 2;
    /**
     * Null until setModel runs; getPrintLength_dot and getPrintLength_mm(int) dereference it.
     */
    public PrinterSpec spec;
    /**
     * setModel and getLastSn both check this for null before using it.
     */
    public PrinterInfo printerInfo;
    public boolean connected;
    public StateChangeListener stateChangeListener;
    /**
     * Stored by getBattery and cleared by clearBatteryCallback; nothing in this class invokes it.
     */
    public BatteryCallback batteryCallback;
    /**
     * Stored by getLastSn when the printer is connected but its sn is still empty; nothing in this
     * class invokes it.
     */
    public SnCallback snCallback;

    public interface BatteryCallback {
        void onBattery(int battery);
    }

    public interface SnCallback {
        void onGetSn(String sn);
    }

    /**
     * 根据设备名称获取对应的型号
     */
    public static String getPrinterModel(String name) {
        // Returning early is required, because a switch on a null String throws
        // NullPointerException.
        if (name == null) {
            return null;
        }
        // Exact names are matched first, so "M08F" returns "M08F" and not MODEL_M08. "Mr.in" and
        // "Mr.in_M02" map to "M02", and "P1000C" maps to "P1000". The literals "M02 Pro" and
        // "Y04S" equal MODEL_M02PRO and MODEL_Y04S.
        switch (name) {
            case "Mr.in":
            case "Mr.in_M02":
                return MODEL_M02;
            case "M02 Pro":
            case MODEL_MR2:
            case MODEL_M02:
            case MODEL_M02A:
            case MODEL_M02S:
            case MODEL_M02D:
            case MODEL_M02F:
            case MODEL_M02H:
            case MODEL_M02X:
            case MODEL_M08F:
            case MODEL_T02:
            case MODEL_Y02S:
            case "Y04S":
            case MODEL_KPQ1:
            case MODEL_S821:
            case MODEL_S821K:
            case MODEL_M03:
            case MODEL_M03A:
            case MODEL_M03S:
            case MODEL_M03AS:
            case MODEL_M04S:
            case MODEL_OK_PT01:
            case MODEL_M04AS:
            case MODEL_P1000:
                return name;
            case "P1000C":
                return MODEL_P1000;
            // Only unmatched names reach this containment test, e.g. "M08-AB12" gives "M08/MR8".
            // Anything else falls through and returns null.
            default:
                if (name.contains("M08")) {
                    return MODEL_M08;
                }
        }
        return null;
    }

    public abstract void connect(String mac, String sn, ConnectStateChangeListener connectStateChangeListener);

    public abstract void disconnect();

    public abstract void setPaperType(@PaperType int paperType);

    public abstract void setPoweroffTime(int time);

    public abstract void print(Task task);


    /**
     * 设置浓度
     */
    public abstract void setConcentration(int concentration);

    /**
     * 打印走纸
     */
    public abstract void space(float mm);

    /**
     * The base implementation does nothing and never calls the listener; only a subclass override
     * gives it behaviour.
     */
    public void update(File file, UpdateListener listener) {

    }

    /**
     * No-op in the base class, matching update.
     */
    public void cancelUpdate() {

    }


    public interface ConnectStateChangeListener {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    /**
     * The two default methods let implementers skip the cancel and no-free-state events.
     */
    public interface StateChangeListener {
        void onOverheaStatetChange(boolean overhea);

        void onPaperStateChange(boolean present);

        void onCoverStateChange(boolean open);

        void onCutterStateChange(boolean cut);

        void onLowPower(int power);

        void onPrintComplete();

        default void onPrintCanceled() {

        }

        default void onPrintNoFreeState() {
        }
    }

    public interface UpdateListener {
        void onUpdateResult(int result);
    }

    /**
     * 获取打印机信息
     */
    public PrinterInfo getPrinterInfo() {
        return printerInfo;
    }

    /**
     * @param listener 监听打印机状态变化
     */
    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public PrinterSpec getPrinterSpec() {
        return spec;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * name must be non-null, since the switch would throw otherwise. An unlisted name gets the
     * default 48 mm / 384-dot / 203 dpi spec and no printerInfo changes. Flags and package size
     * are only ever raised here, never reset, so a second call with a different model keeps the
     * earlier values.
     */
    public void setModel(String name) {
        switch (name) {
            case MODEL_M08:
                // Arguments are model, mm per dot, width in mm, width in dots and dpi. For
                // example, 25.4 / 203 ≈ 0.125 mm per dot, and 1520 × 0.125 = 190 mm.
                spec = new PrinterSpec(name, 0.125f, 190, 1520, 203);
                break;
            case MODEL_M02PRO:
                spec = new PrinterSpec(name, 0.0847f, 48, 576, 300);
                // Lowers the package size from PrinterInfo's default of 4096 to 1024.
                if (printerInfo != null) {
                    printerInfo.setPackageSize(1024);
                }
                break;
            case MODEL_M02S:
            case MODEL_M02H:
            case MODEL_Y02S:
                spec = new PrinterSpec(name, 0.0847f, 48, 576, 300);
                if (printerInfo != null) {
                    printerInfo.setPackageSize(1024);
                }
                break;
            case MODEL_S821:
            case MODEL_S821K:
                spec = new PrinterSpec(name, 0.125f, 190, 1520, 203);
                if (printerInfo != null) {
                    // If setSn is called after this, a serial starting "Q171" switches compression
                    // back off.
                    printerInfo.setIsSupportPrintCallback(true);
                    printerInfo.setIsSupportCompress(true);
                }
                break;
            case MODEL_M08F:
                spec = new PrinterSpec(name, 0.125f, 190, 1520, 203);
                if (printerInfo != null) {
                    printerInfo.setIsSupportPrintCallback(true);
                }
                break;
            case MODEL_P1000:
                // 25.4 / 180 ≈ 0.141 mm per dot, and 64 dots × 0.141 ≈ 9 mm.
                spec = new PrinterSpec(name, 0.141f, 9, 64, 180);
                if (printerInfo != null) {
                    printerInfo.setIsSupportPrintCallback(true);
                }
                break;
            case MODEL_M03A:
            case MODEL_M03:
                spec = new PrinterSpec(name, 0.125f, 72, 576, 203);
                if (printerInfo != null) {
                    printerInfo.setIsSupportPrintCallback(true);
                }
                break;
            case MODEL_M03S:
            case MODEL_M03AS:
            case MODEL_OK_PT01:
                // Uses 0.0846 mm per dot, while the other 300 dpi models use 0.0847.
                spec = new PrinterSpec(name, 0.0846f, 72, 864, 300);
                if (printerInfo != null) {
                    printerInfo.setIsSupportPrintCallback(true);
                }
                break;
            case MODEL_M04S:
                spec = new PrinterSpec(name, 0.0847f, 108, 1280, 300);
                if (printerInfo != null) {
                    printerInfo.setIsSupportPrintCallback(true);
                    printerInfo.setIsSupportCompress(true);
                }
                break;
            case "Y04S":
            case MODEL_M04AS:
                spec = new PrinterSpec(name, 0.0847f, 108, 1280, 300);
                if (printerInfo != null) {
                    printerInfo.setIsSupportPrintCallback(true);
                }
                break;
            default:
                spec = new PrinterSpec(name, 0.125f, 48, 384, 203);
                break;
        }
    }

    public void clearBatteryCallback() {
        batteryCallback = null;
    }

    /**
     * Only stores the callback; any request to the device and the later onBattery call are left to
     * a subclass.
     */
    public void getBattery(BatteryCallback callback) {
        this.batteryCallback = callback;
    }

    /**
     * There are four outcomes. If connected with no printerInfo, it returns and the callback is
     * never called. If connected with an empty sn, the callback is stored in snCallback for later.
     * If connected with a known sn, it answers immediately. If disconnected, it answers with the
     * stored "LastSn" value, or "" if none is stored.
     */
    public void getLastSn(SnCallback callback) {
        String lastSn;
        if (isConnected()) {
            if (printerInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(printerInfo.getSn())) {
                this.snCallback = callback;
                return;
            }
            lastSn = printerInfo.getSn();
        } else {
            SharedPreferences sp = QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE);
            lastSn = sp.getString("LastSn", "");
        }
        callback.onGetSn(lastSn);
    }

    /**
     * The base class reports 0 for any task.
     */
    public float getPrintLength_mm(Task task) {
        return 0;
    }

    /**
     * Rounds to the nearest dot and clamps to the head width, but not below zero. On a 0.0847
     * mm/dot model, 20 mm → 236.1 → 236 dots, and 60 mm → 708 → clamped to 576.
     */
    public int getPrintLength_dot(float mm) {
        int dot = Math.round(mm / spec.getDotWidth());
        int maxDot = spec.getWidth_dot();
        if (dot > maxDot) {
            return maxDot;
        }
        return dot;
    }

    /**
     * Inverse conversion with no rounding or clamping: 576 × 0.0847 = 48.79 mm.
     */
    public float getPrintLength_mm(int dot) {
        return dot * spec.getDotWidth();
    }
}
