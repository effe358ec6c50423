/*
 * Mutable record of a printer's identity and capabilities. Printer.setModel sets its callback,
 * compression and package-size values, and setSn can override compression. Defaults are paper
 * present, a 4096-byte package size, no compression and NORMAL Bluetooth.
 */
package com.landarix.printkit.printer;

import com.landarix.printkit.common.BluetoothType;

public class PrinterInfo {

    public static final int LOA_VERSION_HIGH = 0;
    public static final int LOA_VERSION_LOW = 2;
    public static final int LOA_VERSION_MIDDLE = 1;

    public String sn;
    public String firmwareVersion;
    public boolean paperPresent = true;
    public int poweroffTime;
    public String mac;
    public boolean isSupportPrintCallback;
    public boolean isSupportCompress = false;
    public int packageSize = 4 * 1024;
    public int bluetoothType = BluetoothType.NORMAL;


    public void setSn(String sn) {
        this.sn = sn;
        // sn must be non-null because startsWith is called on it. The "Q171" override only holds
        // if setModel does not run afterwards for a model that sets compression.
        if (sn.startsWith("Q171")) {
            isSupportCompress = false;
        }
    }

    public void setPoweroffTime(int poweroffTime) {
        this.poweroffTime = poweroffTime;

    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;

    }

    public boolean isSupportCompress() {
        return isSupportCompress;
    }

    public void setIsSupportCompress(boolean supportZip) {
        this.isSupportCompress = supportZip;
    }

    public int getBluetoothType() {
        return bluetoothType;
    }

    public void setBluetoothType(int bluetoothType) {
        this.bluetoothType = bluetoothType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getMac() {
        return mac;
    }

    public int getPackageSize() {
        return packageSize;
    }

    public void setIsSupportPrintCallback(boolean supportPrintCallback) {
        isSupportPrintCallback = supportPrintCallback;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public int getPoweroffTime() {
        return poweroffTime;
    }

    public String getSn() {
        return sn;
    }

    public boolean hasPaper() {
        return paperPresent;
    }
}
