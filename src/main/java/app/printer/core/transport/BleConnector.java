package app.printer.core.transport;

import android.content.Context;

/**
 * 配对连接打印机时用的蓝牙连接, 持有应用的 Context
 */
public class BleConnector extends BluetoothTransport {

    private final Context context;

    public BleConnector(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
