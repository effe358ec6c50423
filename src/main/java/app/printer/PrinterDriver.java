/*
 * Drives a printer over a Bluetooth transport. connect creates the transport, sends every incoming
 * status packet to StatusParser, and on link-up starts the PrintThread that drains taskQueue.
 * Print jobs enter through print, are rendered by buildPrintData and written with sendBytes.
 * Replies parsed by StatusParser update printerInfo, fire listeners and can cancel currentTask. A
 * connection is confirmed either by a status 9 reply or, four seconds later, by
 * ConnectCheckThread, and connectListener is nulled by whichever acts first. Firmware updates
 * unzip a package, check its model, send framing plus the binary, and end when the printer returns
 * a checksum to handleVerifyResponse.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.printkit.printer.Task;
import com.landarix.printkit.util.XNvUtil;

import app.printer.core.transport.BluetoothTransport;
import app.printer.core.transport.Transport;
import app.printer.util.BitmapPadder;
import app.printer.util.ByteArrays;
import app.printer.util.Crc16;
import app.printer.util.FileUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class PrinterDriver extends Printer {
    public UpdateListener updateListener;
    /**
     * Set by cancelUpdate and consumed once: the next update send or checksum reply that sees it
     * clears it and returns without reporting.
     */
    public boolean updateCancelled = false;
    /**
     * Expected checksum for the running firmware update: two bytes on the CRC16 path, four on the
     * CRC32 path; handleVerifyResponse compares the printer's reply against it.
     */
    public byte[] verifyCode;

    public ConnectStateChangeListener connectListener;
    /**
     * Task being printed by PrintThread, null between tasks; StatusParser sets its isCancel flag
     * from the transport's data callback when a cutter status arrives.
     */
    public Task currentTask;
    /**
     * Created by initConnection; while it is null print drops tasks, and PrintThread sets it to
     * null to end its own loop.
     */
    public BlockingQueue<Task> taskQueue;
    public PrintThread workThread;
    public Transport transport;

    /**
     * Pending ten-second timeout for a battery query; getBattery replaces it, and the thread
     * clears this field when it finishes.
     */
    public BatteryTimeoutThread batteryThread;

    /**
     * Sent ahead of the length header by both update paths.
     */
    public final static byte[] prefixBytes = new byte[]{};

    public final static byte[] emptyBytes = new byte[]{};



    //应用层解析烧写脚本的函数
    public final HashMap<String, String> readLogFile(File file) {
        // Parses key=value lines and trims both sides. Lines without '=' are skipped, a line such
        // as a=b=c keeps only b, a later duplicate key overwrites an earlier one, and on a read
        // error the entries read so far are returned.
        HashMap<String, String> map = new HashMap<>();
        String line = "";
        try {
            InputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            while ((line = buffreader.readLine()) != null) {
                String[] split = line.split("=");
                if (split.length > 1) {
                    map.put(split[0].trim(), split[1].trim());
                }
            }
            instream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public final void initModel(String model) {
        // A fresh PrinterInfo drops firmware version, serial and power-off time from any earlier
        // link, so ConnectCheckThread only sees values reported on this one.
        printerInfo = new PrinterInfo();
        setModel(model);
    }

    public final void initConnection(String model, String mac) {
        // Queue and worker must exist before print is called, because print discards tasks while
        // taskQueue is null.
        taskQueue = new LinkedBlockingDeque<>();
        workThread = new PrintThread();
        workThread.start();

        initModel(model);
        printerInfo.mac = mac;
        sendBytes(new byte[]{});
    }

    /**
     * Only raises a flag; data already written is not stopped, but the flag makes the next
     * checksum reply be ignored, so no result is reported for it.
     */
    @Override
    public void cancelUpdate() {
        updateCancelled = true;
    }

    //单片机发送二进制接收文件
    public final void sendUpdateData(byte[] data, UpdateListener updateListener) {
        // Sends a firmware image in one go: prefix, the two checksum bytes swapped, the length
        // with its four bytes reversed, then the data. The checksum is a CRC16 taken over the
        // two-byte CRC16 of the data. The printer's answer arrives as status 10. A length that is
        // not a multiple of four reports 1 at once; for example, 1026 bytes leaves remainder 2.
        verifyCode = Crc16.shortToBytes(Crc16.crc16(Crc16.shortToBytes(Crc16.crc16(data))));
        Log.i(this.getClass().getSimpleName(), "updateForJerry: \u6821\u9a8c\u4f4d:" + Arrays.toString(verifyCode));
        Log.i(this.getClass().getSimpleName(), "updateForJerry: \u6821\u9a8c\u4f4d 16:"
                + String.format("", verifyCode[0]) + ","
                + String.format("", verifyCode[1]));
        if (data.length % 4 == 0) {
            // A pending cancel is consumed here: the flag is cleared and nothing is sent or
            // reported.
            if (updateCancelled) {
                updateCancelled = false;
                return;
            }
            byte[] bytes = new byte[verifyCode.length];
            bytes[0] = verifyCode[1]; // 校验位反序发送
            bytes[1] = verifyCode[0];
            // Swapping byte 0 with 3 and byte 1 with 2 reverses what FileUtils2.intToBytes
            // returns, so [a,b,c,d] goes out as [d,c,b,a].
            byte[] lengthBytes = FileUtils2.intToBytes(data.length);
            byte temp = lengthBytes[0];
            lengthBytes[0] = lengthBytes[3];
            lengthBytes[3] = temp;
            temp = lengthBytes[1];
            lengthBytes[1] = lengthBytes[2];
            lengthBytes[2] = temp;
            sendBytes(prefixBytes);
            sendBytes(bytes);
            sendBytes(lengthBytes);
            // The listener is stored before the data is written so that a checksum reply arriving
            // during or right after the write can be reported.
            this.updateListener = updateListener;
            sendBytes(data);
        } else {
            updateListener.onUpdateResult(1);
        }
    }

    //长度包头部
    public final boolean sendLengthHeader(int length) {
        // Uses the same length framing as the update path. It returns false without sending when
        // the length is not divisible by four; otherwise it sends the prefix and the byte-reversed
        // length and returns true.
        if (length % 4 != 0) {
            return false;
        }
        byte[] lengthBytes = FileUtils2.intToBytes(length);
        byte temp = lengthBytes[0];
        lengthBytes[0] = lengthBytes[3];
        lengthBytes[3] = temp;
        temp = lengthBytes[1];
        lengthBytes[1] = lengthBytes[2];
        lengthBytes[2] = temp;
        sendBytes(prefixBytes);
        sendBytes(lengthBytes);
        return true;
    }

    public byte[] buildPrintData() {
        // A width of zero skips the millimetre-to-dot conversion and passes 0 as the length.
        int length_dot = currentTask.getWidth() == 0 ? 0 : getPrintLength_dot(currentTask.getWidth());
        Bitmap bitmap = currentTask.getBitmap();
        // Whether BitmapPadder is applied depends on the model check against getPrinterSpec; other
        // models keep the bitmap unchanged.
        Bitmap padded = getPrinterSpec().getModel().equals("") ? BitmapPadder.padBitmap(bitmap) : bitmap;
        padded = XNvUtil.addWhiteBorder(padded, 4, 0, 0, 0);
        // Print level 16 uses the 16-level encoder with only the length. Every other level uses
        // bitmap2Nv with the task's type and threshold, the head width, and the compression flag
        // and package size. PrintThread treats the first eight bytes of the result as a header
        // when it compresses.
        return currentTask.printLevel != 16 ? XNvUtil.bitmap2Nv(padded, length_dot, currentTask.printType,
                currentTask.getThreshold(), getPrinterSpec().getWidth_dot(),
                printerInfo.isSupportCompress(), printerInfo.getPackageSize())
                : XNvUtil.get16LevelBytes(padded, length_dot);
    }

    public final void reset() {
        // printerInfo is nulled before the new Task is queued, so PrintThread wakes from take,
        // sees printerInfo null, nulls taskQueue and leaves its loop.
        printerInfo = null;
        transport = null;
        connected = false;
        try {
            if (taskQueue != null) {
                // Clearing first drops pending jobs, so the wake-up task is the next one taken.
                taskQueue.clear();
                taskQueue.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendEmptyPacket() {
        sendBytes(new byte[]{});
    }

    /**
     * Sends count packets; a count of zero or below sends none.
     */
    public final void sendEmptyPackets(int count) {
        while (count > 0) {
            sendBytes(new byte[]{});
            count--;
        }
    }

    /**
     * Writes are dropped while no transport exists, for example after reset or before connect.
     */
    public void sendBytes(byte[] data) {
        if (transport != null) {
            transport.write(data);
        }
    }

    public void setTempLevel(int tempLevel) {
        // Command 1F 11 37 followed by the level cast to a byte, so 150 goes out as 0x96 and 100
        // as 0x64.
        byte[] bytes = new byte[4];
        bytes[0] = 0x1F;
        bytes[1] = 0x11;
        bytes[2] = 0x37;
        bytes[3] = (byte) tempLevel;
        sendBytes(bytes);
    }

    //单片机发送二进制
    public final void sendUpdateWithDelay(byte[] data, UpdateListener listener) {
        // Variant for links whose bluetoothType is not 1. The checksum is the four-byte CRC32 of
        // the data, the length header goes first, and the calling thread blocks 4800 ms before the
        // data is written. As in sendUpdateData, a pending cancel is consumed without sending, and
        // a length not divisible by four reports 1.
        verifyCode = FileUtils2.intToBytes(FileUtils2.crc32(data));
        if (data.length % 4 == 0) {
            if (updateCancelled) {
                updateCancelled = false;
                return;
            }
            // The boolean result is not needed because the length was already checked above.
            sendLengthHeader(data.length);
            try {
                Thread.sleep(4800);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateListener = listener;
            sendBytes(data);
        } else {
            listener.onUpdateResult(1);
        }
    }

    /**
     * Returns false here, so feedDots takes the raster branch.
     */
    public boolean isLegacyModel() {
        return false;
    }

    /**
     * On link-up the caller's listener is held in connectListener rather than called at once;
     * success is reported later by a status 9 reply or by ConnectCheckThread.
     */
    @Override
    public void connect(final String model, final String mac, final ConnectStateChangeListener listener) {

        if (transport != null) {
            Log.i("PrinterState", "\u65ad\u5f00\u4e0a\u4e00\u6b21\u8fde\u63a5");
            transport.setBleConnectionListener(null);
            transport.disconnect();
        }

        transport = new BluetoothTransport();
        transport.setDataListener(new Transport.DataListener() {
            @Override
            public void onData(byte[] data) {
                // A new parser is made per packet; StatusParser has no fields, so every effect
                // lands on this driver's fields and listeners.
                new StatusParser().parseStatus(data);
            }
        });
        transport.connect(mac, new Transport.BleConnectionListener() {
            @Override
            public void onConnectFailed() {
                listener.onConnectFailed();
            }

            @Override
            public void onConnected() {
                connectListener = listener;
                initConnection(model, mac);
                new ConnectCheckThread().start();
            }

            @Override
            public void onDisconnected() {
                // reset also stops the print thread, so a later connect gets a fresh queue and
                // thread through initConnection.
                reset();
                listener.onDisconnected();
            }
        });
    }

    /**
     * Feeds paper only while the current task uses paper type 11 and dots is positive; otherwise
     * nothing is sent.
     */
    public void feedDots(int dots) {
        Task task = currentTask;
        if (task == null || task.paperType != 11) {
            return;
        }
        if (dots <= 0) {
            return;
        }
        if (isLegacyModel()) {
            // ESC J with the count in a single byte, so counts above 255 wrap.
            sendBytes(new byte[]{27, 74, (byte) dots});
        } else {
            // ESC/POS GS v 0 raster image one byte wide and dots rows high, followed by dots zero
            // bytes, so the paper advances by blank rows. Bytes 6 and 7 hold the row count low
            // byte first; for example, 300 dots gives 44 and 1 in an array of 308 bytes.
            byte[] bytes = new byte[dots + 8];
            bytes[0] = 29;
            bytes[1] = 118;
            bytes[2] = 48;
            bytes[3] = 0;
            bytes[4] = 1;
            bytes[6] = (byte) (dots % 256);
            bytes[7] = (byte) (dots >> 8);
            sendBytes(bytes);
        }
    }

    @Override
    public void disconnect() {
        // Nulling printerInfo makes PrintThread stop the remaining copies of the current task.
        // setPoweroffTime must not be called again until a new connection exists.
        printerInfo = null;
        connected = false;
        if (transport != null) {
            transport.disconnect();
        }
    }

    /**
     * Sends the battery query on a separate thread and starts a fresh ten-second timeout,
     * cancelling the previous one. A status 4 reply delivers the level and nulls batteryCallback;
     * otherwise the timeout reports -1.
     */
    @Override
    public void getBattery(BatteryCallback callback) {
        super.getBattery(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendBytes(new byte[]{});
            }
        }).start();
        if (batteryThread != null) {
            batteryThread.cancel();
        }
        batteryThread = new BatteryTimeoutThread();
        batteryThread.start();
    }

    /**
     * Tasks without a bitmap are ignored. Tasks are also dropped while taskQueue is null, that is,
     * before initConnection or after the print thread has shut down.
     */
    @Override
    public void print(Task task) {
        if (task.getBitmap() == null)
            return;
        synchronized (this) {
            if (taskQueue != null)
                taskQueue.add(task);
        }
    }

    @Override
    public void setConcentration(int concentration) {
        // Command 1F 11 02 followed by the concentration as one byte.
        sendBytes(new byte[]{0x1f, 0x11, 0x02, (byte) concentration});
    }

    /**
     * 通知打印机纸张类型
     */
    @Override
    public void setPaperType(int paperType) {
        // Command 1F 11 plus the paper type byte; type 56 is followed by one more packet.
        sendBytes(new byte[]{0x1F, 0x11, (byte) paperType});
        if (paperType == 56) {
            sendEmptyPacket();
        }
    }

    @Override
    public void setPoweroffTime(int time) {
        // printerInfo must be non-null, so this works only while connected; the value is stored
        // locally, then sent as 1B 4E 07 plus one byte.
        printerInfo.setPoweroffTime(time);
        sendBytes(new byte[]{0x1b, 0x4e, 0x07, (byte) time});
    }

    @Override
    public void space(float mm) {
        // feedDots drops the request unless the current task is on paper type 11.
        int dots = getPrintLength_dot(mm);
        feedDots(dots);
    }

    /**
     * Extracts the package beside the zip, requires a .log file whose Printer entry matches the
     * current model, then sends the first .bin file found. It reports 2 if unzipping throws and 1
     * if no matching log is found; otherwise the chosen send method reports later.
     */
    @Override
    public void update(File fileZip, UpdateListener updateListener) {
        try {
            File ziFloder = new File(fileZip.getParentFile().getPath());
            FileUtils2.unzip(fileZip, ziFloder.getPath());
        } catch (Exception e) {
            updateListener.onUpdateResult(2);
            return;
        }
        File[] listFile = fileZip.getParentFile().listFiles();
        boolean isFind = false;
        for (int i = 0; i < listFile.length; i++) {
            // The extension is the text after the last dot; for example, fw.v2.log splits into
            // three parts ending in log.
            String[] s = listFile[i].getName().split("\\.");
            if (s.length > 0) {
                if (s[s.length - 1].equals("log")) {
                    HashMap<String, String> hashMap = readLogFile(listFile[i]);
                    if (hashMap.get("Printer") != null) {
                        String model = getPrinterSpec().getModel();
                        if (model.equals("")) {
                            model = "";
                        }
                        if (hashMap.get("Printer").equals(model)) {
                            isFind = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!isFind) {
            updateListener.onUpdateResult(1);
            return;
        }
        File binFile = null;
        for (int j = 0; j < listFile.length; j++) {
            String[] s = listFile[j].getName().split("\\.");
            if (s[s.length - 1].equals("bin")) {
                binFile = listFile[j];
                break;
            }
        }
        byte[] data = FileUtils2.readFileBytes(binFile);
        Log.i(this.getClass().getSimpleName(), "update: bluetooth is:" + printerInfo.bluetoothType);
        // bluetoothType becomes 1 when status 23 reports 3; such links take the single-shot CRC16
        // path, and others the CRC32 path with a delay.
        if (printerInfo.bluetoothType == 1)
            sendUpdateData(data, updateListener);
        else
            sendUpdateWithDelay(data, updateListener);
    }

    /**
     * Decodes status packets. Each record is a type byte, optionally preceded by 0x1a, then a
     * payload whose size depends on the type.
     */
    public class StatusParser {
        public void parseStatus(byte[] data) {
            int index = 0;
            // Stops once fewer than two bytes remain, when a handler moves index to the end, or on
            // the first exception, such as reading past the array. For example, [0x1a, 6, 0x88]
            // skips the marker, reports paper absent and returns 3, which ends the loop.
            while (index < data.length - 1) {
                try {
                    index = parseStatusAt(data, index);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * Parses one record starting at index and returns the index just after it; unknown types
         * return data.length, so the rest of the packet is skipped.
         */
        public final int parseStatusAt(byte[] data, int index) {
            if (data[index] == 0x1a) {
                index++;
            }
            String prefix;
            int type = data[index++];
            switch (type) {
                case 7:
                    // Three signed bytes joined with dots; for example, 1, 2, 3 gives 1.2.3.
                    prefix = data[index++] + "";
                    StringBuilder stringBuilder = new StringBuilder(prefix);
                    for (int i = 0; i < 2; i++) {
                        stringBuilder.append("." + data[index++]);
                    }
                    printerInfo.setFirmwareVersion(stringBuilder.toString());
                    sendEmptyPacket();
                    break;
                case 3: {
                    byte b = data[index++];
                    switch (b) {
                        // Codes a8 and a9 report overheat cleared and set; other codes are
                        // ignored.
                        case (byte) 0xa8:
                            if (stateChangeListener != null) {
                                stateChangeListener.onOverheaStatetChange(false);
                                break;
                            }
                            break;
                        case (byte) 0xa9:
                            if (stateChangeListener != null) {
                                stateChangeListener.onOverheaStatetChange(true);
                                break;
                            }
                            break;
                    }
                    break;
                }
                case 5: {
                    byte b = data[index++];
                    switch (b) {
                        case (byte) 0x98:
                            sendEmptyPacket();
                            if (stateChangeListener != null) {
                                stateChangeListener.onCoverStateChange(false);
                            }
                            break;
                        case (byte) 0x99:
                            if (stateChangeListener != null) {
                                stateChangeListener.onCoverStateChange(true);
                            }
                            break;

                    }
                    break;
                }
                case 6: {
                    byte b = data[index++];
                    switch (b) {
                        // Only 0x88 means no paper; any other code counts as paper present.
                        case (byte) 0x88:
                            printerInfo.paperPresent = false;
                            if (stateChangeListener != null) {
                                stateChangeListener.onPaperStateChange(false);
                            }
                            break;
                        default:
                            printerInfo.paperPresent = true;
                            if (stateChangeListener != null) {
                                stateChangeListener.onPaperStateChange(true);
                            }
                            break;

                    }
                    break;
                }
                case 4: {
                    byte b = data[index++];
                    // Low-power codes a3, a2 and a1 become 3, 5 and 10 for both the low-power
                    // listener and the battery callback; any other byte reaches the battery
                    // callback as its raw signed value.
                    switch (b) {
                        case (byte) 0xa3:
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(3);
                            }
                            b = 3;
                            break;
                        case (byte) 0xa2:
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(5);
                            }
                            b = 5;
                            break;
                        case (byte) 0xa1:
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(10);
                            }
                            b = 10;
                            break;
                    }
                    // The battery callback is used once and then cleared, which also keeps
                    // BatteryTimeoutThread from reporting -1 afterwards.
                    if (batteryCallback != null) {
                        batteryCallback.onBattery(b);
                        batteryCallback = null;
                    }
                    break;
                }
                case 14: {
                    // Masked with 0xFF so it compares with b8 and b9 as an unsigned value.
                    int subType = data[index++] & 0xFF;
                    switch (subType) {
                        case 0xb8:
                            // Code b8 marks the current task cancelled, so PrintThread abandons
                            // its remaining copies before sending the next one.
                            if (currentTask != null) {
                                currentTask.isCancel = true;
                            }
                            if (stateChangeListener != null) {
                                stateChangeListener.onCutterStateChange(true);
                            }
                            break;
                        case 0xb9:
                            if (stateChangeListener != null) {
                                stateChangeListener.onCutterStateChange(false);
                            }
                            break;

                    }
                    break;
                }
                case 15: {
                    int state = data[index++];
                    // Completion is forwarded only when printerInfo reports callback support and
                    // the model check passes; otherwise PrintThread's timer reports it.
                    if (state == 0x0C) {//打印完成
                        try {
                            if (printerInfo.isSupportPrintCallback && stateChangeListener != null && !"".equals(QuinApi.getPrinter().getPrinterSpec().getModel())) {
                                stateChangeListener.onPrintComplete();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }
                case 8:
                    // The serial is a fixed 15 bytes decoded with the platform default charset. It
                    // is stored, handed once to snCallback and saved as LastSn in the Printer
                    // preferences.
                    byte[] bytes = new byte[15];
                    System.arraycopy(data, index, bytes, 0, bytes.length);
                    index += bytes.length;
                    String sn = new String(bytes);
                    printerInfo.sn = sn;
                    printerInfo.setSn(sn);
                    if (snCallback != null) {
                        snCallback.onGetSn(sn);
                        snCallback = null;

                    }
                    QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE).edit().putString("LastSn", sn).apply();
                    sendEmptyPacket();
                    break;
                case 9:
                    // Power-off time is the last field ConnectCheckThread looks for. This record
                    // also marks the link connected and fires connectListener once, which leaves
                    // the check thread nothing to do.
                    printerInfo.setPoweroffTime(data[index++]);
                    sendBytes(emptyBytes);
                    sendEmptyPacket();
                    sendEmptyPacket();
                    connected = true;
                    if (connectListener != null) {
                        connectListener.onConnected();
                        connectListener = null;
                    }
                    break;
                case 10:
                    byte[] returnCodes = null;
                    // A packet of exactly four bytes carries a two-byte checksum; any other packet
                    // carries a four-byte one.
                    if (data.length == 4) {
                        returnCodes = new byte[2];
                    } else {
                        returnCodes = new byte[4];
                    }
                    // Bytes are stored back to front, so a reply of 12 34 becomes [34, 12] before
                    // it is compared with verifyCode.
                    for (int i = returnCodes.length - 1; i >= 0; i--) {
                        returnCodes[i] = data[index++];
                    }
                    handleVerifyResponse(returnCodes);
                    break;
                case 23: { //蓝牙类型
                    byte b = data[index++];
                    // Only value 3 changes bluetoothType; any other value leaves it as it was.
                    if (b == 3) {
                        printerInfo.bluetoothType = 1;
                    }
                    break;
                }
                default:
                    index = data.length;
                    break;
            }
            return index;
        }
    }

    /**
     * 处理单片机回传的校验值
     *
     * @param returnCodes 返回的校验值
     */
    public final void handleVerifyResponse(byte[] returnCodes) {
        // A pending cancel swallows this reply: the flag is cleared and nothing is reported.
        // Otherwise a match reports 0 and a mismatch 1, and the listener is cleared so each update
        // gets one result.
        if (updateCancelled) {
            updateCancelled = false;
            return;
        }

        if (ByteArrays.equalBytes(returnCodes, verifyCode)) {
            sendEmptyPacket();
            if (updateListener != null) {
                updateListener.onUpdateResult(0);
                updateListener = null;
            }
        } else {
            sendEmptyPacket();
            if (updateListener != null) {
                updateListener.onUpdateResult(1);
                updateListener = null;
            }
        }
    }


    /**
     * Ten-second timeout for getBattery: after the sleep, if running is false and no status 4
     * reply has cleared batteryCallback, it reports -1.
     */
    public class BatteryTimeoutThread extends Thread {

        public boolean running = false;

        public void cancel() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            try {
                sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!running) {
                if (batteryCallback != null) {
                    batteryCallback.onBattery(-1);
                    clearBatteryCallback();
                }
            }
            // Clearing the field tells getBattery that no timeout is left to cancel.
            batteryThread = null;
        }
    }

    /**
     * Takes tasks one at a time and sends the settings, then the rendered image count times, then
     * trailing packets. It exits when a task has no bitmap or printerInfo is null, nulling
     * taskQueue and workThread.
     */
    public class PrintThread extends Thread {
        @Override
        public void run() {
            outer:
            while (taskQueue != null) {
                Log.i("WorkThread", "");
                try {
                    // take blocks until print or reset queues a task.
                    currentTask = taskQueue.take();
                    if (currentTask.getBitmap() == null || printerInfo == null) {
                        taskQueue.clear();
                        taskQueue = null;
                        workThread = null;
                        // continue re-tests the loop condition, which now fails, so the thread
                        // ends.
                        continue;
                    }
                    sendEmptyPacket();
                    // Concentration 5 is sent as level 4 with temperature 150; every other value
                    // goes as is with temperature 100.
                    if (currentTask.concentration == 5) {
                        setTempLevel(150);
                        setConcentration(4);
                    } else {
                        setTempLevel(100);
                        setConcentration(currentTask.concentration);
                    }
                    setPaperType(currentTask.paperType);
                    if (printerInfo != null && printerInfo.isSupportCompress()) {
                        sendEmptyPacket();
                    } else {

                        sendEmptyPacket();
                    }
                    // Rendered once per task and reused for every copy.
                    byte[] printData = buildPrintData();
                    byte[] compressedBuf = null;
                    for (int i = 0; i < currentTask.getCount(); i++) {
                        if (currentTask.isCancel) {
                            currentTask = null;
                            // Abandons the remaining copies and trailing packets and returns to
                            // take; the completion timer is not started.
                            continue outer;
                        }
                        if (printerInfo == null) {
                            break;
                        }
                        // The first eight bytes stay raw, and the rest is cut into packageSize
                        // chunks, each compressed separately and appended. For example, 2508 bytes
                        // with packageSize 1000 gives chunks 8–1008, 1008–2008 and 2008–2508. The
                        // result is built on the first copy and resent for the others.
                        if (printerInfo.isSupportCompress()) {
                            if (compressedBuf == null) {
                                compressedBuf = Arrays.copyOfRange(printData, 0, 8);
                                int offset = 8;
                                int length = printData.length;
                                while (offset < length) {
                                    int end = offset + printerInfo.packageSize;
                                    if (end > length) {
                                        end = length;
                                    }
                                    byte[] compressed = XNvUtil.minilzoCompressData(Arrays.copyOfRange(printData, offset, end));
                                    byte[] newBuf = new byte[compressedBuf.length + compressed.length];
                                    System.arraycopy(compressedBuf, 0, newBuf, 0, compressedBuf.length);
                                    System.arraycopy(compressed, 0, newBuf, compressedBuf.length, compressed.length);
                                    compressedBuf = newBuf;
                                    offset = end;
                                }
                            }
                            sendBytes(compressedBuf);
                        } else {
                            sendBytes(printData);
                        }
                        sendEmptyPackets(1);
                    }


                    // The model check decides whether one trailing packet or three are sent.
                    if (printerInfo != null) {
                        if (!getPrinterSpec().getModel().equals("")) {
                            sendEmptyPackets(1);
                        } else {
                            sendEmptyPackets(3);
                        }
                    }

                    // Without a printer-side completion report, or on paper type 56, completion is
                    // estimated as height times dot width times 110 ms. For example, 400 rows at a
                    // dot width of 0.125 wait 5500 ms on a separate thread.
                    if ((printerInfo != null && !printerInfo.isSupportPrintCallback) || currentTask.paperType == 56) {
                        final int printTime = (int) (currentTask.getBitmap().getHeight() * getPrinterSpec().getDotWidth() * 110);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    sleep(printTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (stateChangeListener != null) {
                                    stateChangeListener.onPrintComplete();
                                }
                            }
                        }).start();
                    }
                    currentTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("WorkThread", "\u6253\u5370\u673a\u8fde\u63a5\u65ad\u5f00,\u5de5\u4f5c\u7ebf\u7a0b\u5173\u95ed");
        }
    }

    /**
     * Decides a pending connection four seconds after link-up. It succeeds only if firmware
     * version, serial and a non-zero power-off time have all been reported; otherwise it
     * disconnects and reports failure. If status 9 already consumed connectListener, it does
     * nothing.
     */
    public class ConnectCheckThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (connectListener != null && printerInfo != null
                    && printerInfo.getFirmwareVersion() != null
                    && printerInfo.getSn() != null
                    && printerInfo.getPoweroffTime() != 0) {
                connected = true;
                connectListener.onConnected();
            } else if (connectListener != null) {
                if (transport != null) {
                    transport.disconnect();
                }
                connected = false;
                connectListener.onConnectFailed();
            } else {
                return;
            }
            connectListener = null;
        }
    }
}
