package app.printer.core.transport;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 经典蓝牙串口(SPP, RFCOMM)连接: 后台线程建立连接并读取数据, write 同步写出
 */
public class BluetoothTransport extends Transport {

    private static final String TAG = "BluetoothTransport";
    /**
     * 蓝牙串口服务(Serial Port Profile)的标准 UUID
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private volatile BluetoothSocket socket;
    private volatile OutputStream outputStream;
    private volatile boolean closing;

    @SuppressLint("MissingPermission")
    @Override
    public void connect(final String mac, BleConnectionListener listener) {
        setBleConnectionListener(listener);
        closing = false;
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            notifyConnectFailed();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    adapter.cancelDiscovery();
                    BluetoothDevice device = adapter.getRemoteDevice(mac);
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    socket = s;
                    outputStream = s.getOutputStream();
                    if (closing) {
                        close(s);
                        onClosed();
                        return;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "connect " + mac + " failed: " + e);
                    close(s);
                    notifyConnectFailed();
                    return;
                }
                BleConnectionListener l = connectionListener;
                if (l != null) {
                    l.onConnected();
                }
                readLoop(s);
            }
        }, "BluetoothTransport-" + mac).start();
    }

    private void readLoop(BluetoothSocket s) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                DataListener l = dataListener;
                if (n > 0 && l != null) {
                    l.onData(Arrays.copyOf(buffer, n));
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "read ended: " + e.getMessage());
        }
        onClosed();
    }

    @Override
    public void write(byte[] data) {
        OutputStream out = outputStream;
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "write failed: " + e);
            disconnect();
        }
    }

    @Override
    public void disconnect() {
        closing = true;
        BluetoothSocket s = socket;
        if (s != null) {
            close(s);
        }
        onClosed();
    }

    @Override
    public boolean isConnected() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected();
    }

    /**
     * 连接断开只通知一次
     */
    private synchronized void onClosed() {
        if (socket == null) {
            return;
        }
        socket = null;
        outputStream = null;
        BleConnectionListener l = connectionListener;
        if (l != null) {
            l.onDisconnected();
        }
    }

    private void notifyConnectFailed() {
        BleConnectionListener l = connectionListener;
        if (l != null && !closing) {
            l.onConnectFailed();
        }
    }

    private static void close(BluetoothSocket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignore) {
        }
    }
}
