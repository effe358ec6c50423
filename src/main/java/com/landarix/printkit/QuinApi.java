/*
 * Keeps one process-wide Bluetooth printer session in static fields, with init storing the Context
 * that printer creation and broadcast receiver registration use. createPrinter maps a model string
 * to a driver class. connect and selected first disconnect any current printer, then replace the
 * shared printer field with a new instance. startDiscovery registers a receiver that keeps only
 * devices whose names map to a supported model and reports them to a PrinterDiscoveryListener,
 * then starts adapter discovery if Bluetooth is enabled.
 */
package com.landarix.printkit;

import app.printer.ExtendedNvPrinter;
import app.printer.NvPrinter;
import app.printer.NvPrinter2;
import app.printer.PrinterDriver;
import app.printer.PrinterState;
import app.printer.VsonPrinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.landarix.printkit.printer.Printer;

public class QuinApi {

    public static Context context;
    public static Printer printer;
    public static BroadcastReceiver discoveryReceiver;

    public static Context getAppContext() {
        return context;
    }

    /**
     * Any model not listed falls back to PrinterDriver. "S821" and "S821K" share PrinterState, the
     * only type that connect handles differently, and a null model throws from the string switch.
     */
    public static Printer createPrinter(String model) {
        switch (model) {
            case "M08/MR8":
                return new NvPrinter2();
            case "T02":
                return new ExtendedNvPrinter();
            case "M08F":
                return new NvPrinter();
            case "M02F":
                return new VsonPrinter(context);
            case "S821":
            case "S821K":
                return new PrinterState(context);
            default:
                return new PrinterDriver();
        }
    }

    /**
     * The receiver is stored in discoveryReceiver and unregisters itself when discovery finishes,
     * so each startDiscovery call registers a fresh one.
     */
    public static void registerDiscoveryReceiver(final PrinterDiscoveryListener listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        listener.onStart();
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        listener.onFinished();
                        // Unregisters through the stored static context, the same one used for
                        // registration at the end of this method.
                        getAppContext().unregisterReceiver(this);
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Devices without a name are skipped because the model is derived from the
                        // name.
                        if (TextUtils.isEmpty(device.getName())) {
                            break;
                        }

                        // A null model means the name matched no supported printer, so the device
                        // is not reported.
                        String model = Printer.getPrinterModel(device.getName().trim());
                        if (model != null) {
                            // The RSSI extra is read as a short and widened to int for the
                            // listener.
                            short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                            listener.onFound(device, rssi, model);
                        }
                        break;
                }
            }
        };
        context.registerReceiver(discoveryReceiver, filter);
    }

    public static void cancelDisovery() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    public static void connect(String mac, Printer.ConnectStateChangeListener listener) {
        // Derives the model from the device's advertised name, and if no model is recognised the
        // call returns without connecting or notifying the listener.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        String model = Printer.getPrinterModel(device.getName());
        if (model == null) {
            return;
        }

        connect(model, mac, listener);
    }

    public static void connect(String model, String btMac, Printer.ConnectStateChangeListener listener) {
        // Defaults to the pairing path with no WiFi, TCP, IP or credentials, and keeps the product
        // info.
        connect(model, btMac, listener, false, false, false, "", "", "", true);
    }

    public static void connect(String model, String btMac, Printer.ConnectStateChangeListener listener,
                               boolean resetProductInfo, boolean isWiFi, boolean isUseTcp, String ip, String userId, String pwd, boolean isPair) {
        // Only one printer is held at a time, so the old one is disconnected before a new instance
        // replaces it.
        if (printer != null) {
            printer.disconnect();
        }

        printer = createPrinter(model);
        printer.setModel(model);
        // PrinterState uses connectWithInfo for TCP over WiFi without a reset, connectWithIp when
        // TCP is off but an IP is given, and connectPrinter otherwise, but only if isPair is true.
        // Example: isWiFi=true, isUseTcp=true, resetProductInfo=true, isPair=false passes no
        // branch, so the printer is created and nothing connects.
        if (printer instanceof PrinterState) {
            if (!resetProductInfo && isWiFi && isUseTcp) {
                ((PrinterState) printer).connectWithInfo(model, btMac, userId, pwd, ip, listener);
            } else if (!isUseTcp && !TextUtils.isEmpty(ip)) {
                ((PrinterState) printer).connectWithIp(model, btMac, ip, listener);
            } else if (isPair) {
                ((PrinterState) printer).connectPrinter(model, btMac, listener, resetProductInfo);
            }
        } else {
            // Other drivers ignore the WiFi, TCP, IP and credential arguments.
            printer.connect(model, btMac, listener);
        }
    }

    public static void disconnect() {
        if (printer != null) {
            printer.disconnect();
        }
    }

    public static Context getContext() {
        return QuinApi.context;
    }

    public static Printer getPrinter() {
        return QuinApi.printer;
    }

    public static void init(Context context) {
        QuinApi.context = context;
    }

    /**
     * Reports false until a printer has been created by connect or selected.
     */
    public static boolean isConnected() {
        if (printer != null) {
            return printer.isConnected();
        }
        return false;
    }

    public static boolean isDiscovering() {
        return BluetoothAdapter.getDefaultAdapter().isDiscovering();
    }

    /**
     * Creates and stores a printer for the model without connecting, disconnecting any previous
     * one first.
     */
    public static void selected(String model) {
        if (printer != null) {
            printer.disconnect();
        }

        printer = createPrinter(model);
        printer.setModel(model);
    }

    /**
     * The receiver is registered before discovery begins so the started broadcast reaches the
     * listener, and discovery is only started when the adapter is enabled.
     */
    public static void startDiscovery(final PrinterDiscoveryListener listener) {
        registerDiscoveryReceiver(listener);
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
        }
    }

    /**
     * onFound receives only named devices whose names map to a supported model, together with the
     * signal strength from the found broadcast.
     */
    public interface PrinterDiscoveryListener {
        void onStart();
        void onFinished();
        void onFound(BluetoothDevice btDevice, int rssi, String model);
    }
}
