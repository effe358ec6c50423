/*
 * Manages one printer over a BLE link and a TCP socket on port 9100: it connects, moves from BLE
 * to TCP by asking the printer for its IP, runs a print pipeline and a firmware update, and
 * decodes replies. A print request goes from print to startPrint, which sends a free-state query
 * with a 5 s timeout, then to processPendingTask and enqueueTask; the WorkThread started by
 * initWorker takes tasks from taskQueue, builds bitmap data, may compress it, and writes it over
 * TCP. Every incoming buffer from either transport passes through notifyListeners to both parsers,
 * which update printerInfo, fire stateChangeListener events and run one-shot actions stored in
 * CallbackRegistry. Fields such as connected, freeState, tcpClient, ipAddress and currentTask are
 * shared by caller threads, the worker, timers and transport callbacks. initWorker must run before
 * enqueueTask has a queue, and sendTcp does nothing until tcpClient exists.
 */
package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import app.printer.core.CallbackRegistry;
import app.printer.listener.DataListener;
import app.printer.core.transport.BleConnector;
import app.printer.core.transport.PrinterCommands;
import app.printer.core.transport.Transport;
import app.printer.util.ByteArrays;
import app.printer.util.FileUtils2;
import app.printer.util.TcpClient;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.printkit.printer.Task;
import com.landarix.printkit.util.XNvUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class PrinterState extends Printer {
    private static final String TAG = "PrinterState";
    /**
     * Keys for one-shot actions stored in CallbackRegistry; the parsers and the print timer invoke
     * them when the matching reply arrives or the wait ends.
     */
    private static final String CALLBACK_KEY_INTO_SETTING_WIFI = "CALLBACK_KEY_INTO_SETTING_WIFI";
    private static final String CALLBACK_KEY_FREE_STATE = "CALLBACK_KEY_FREE_STATE";
    private static final String CALLBACK_KEY_QUERY_IP = "CALLBACK_KEY_QUERY_IP";

    public final Context context;
    /**
     * Filled by enqueueTask and drained by WorkThread; replaced on every initWorker call and set
     * to null by the worker itself when it stops.
     */
    private BlockingQueue<Task> taskQueue;
    private WorkThread workThread;
    public Transport bleConnection;
    /**
     * Task WorkThread is printing; buildPrintData reads it, and it is null between tasks.
     */
    public Task currentTask;
    private String deviceAddress;
    private String deviceName;
    /**
     * Task handed to print and held while the free-state query is pending; processPendingTask then
     * queues it, or onPrintNoFree drops it.
     */
    public Task tempTask;
    private boolean bleConnected;
    private boolean ipResolved;
    private ConnectStateChangeListener connectListener;

    public TcpClient tcpClient;   //TCP接口
    /**
     * One-shot cancel flag: the next startUpdate or handleUpdateResponse that sees it clears it
     * and returns without reporting a result.
     */
    public boolean cancelUpdateFlag = false; //升级标志位
    private String ipAddress = "";
    /**
     * CRC32 of the firmware image as bytes, set by startUpdate and compared with the printer's
     * 0x0A reply in handleUpdateResponse.
     */
    public byte[] updateBytes;
    public static final byte[] EMPTY_BYTES = {};
    /**
     * Set from the free-state reply and forced false when the 5 s timer in startPrint fires;
     * processPendingTask queues a job only while it is true.
     */
    private boolean freeState = false; //打印权限
    /**
     * Null until a reply starting with 0x1A 0x32 is parsed, then true when that reply's last byte
     * is 0x01.
     */
    public Boolean printerBusy = null;   //打印机是否被占用

    public UpdateListener updateListener;

    /**
     * notifyListeners hands each buffer to both parsers in this order, so one buffer can trigger
     * text and binary handling.
     */
    public final DataListener[] listeners = {new TextResponseParser(), new BinaryResponseParser()};

    public PrinterState(Context context) {
        this.context = context;
    }

    /**
     * Reports 0 when the checksum the printer sends back equals updateBytes, and 1 otherwise. The
     * listener is cleared after one call, so a later 0x0A reply reports nothing; a pending cancel
     * consumes itself and suppresses the result.
     */
    public final void handleUpdateResponse(byte[] reply) {
        if (cancelUpdateFlag) {
            cancelUpdateFlag = false;
            return;
        }
        int result;
        if (ByteArrays.equalBytes(reply, updateBytes)) {
            sendTcp(new byte[]{});
            result = 0;
        } else {
            sendTcp(new byte[]{});
            result = 1;
        }
        if (updateListener == null) {
            return;
        }
        updateListener.onUpdateResult(result);
        updateListener = null;
    }

    /**
     * Each call makes a fresh queue, starts another WorkThread and then rebuilds printerInfo.
     */
    public final void initWorker(String model, String mac) {
        taskQueue = new LinkedBlockingDeque<>();
        workThread = new WorkThread();
        workThread.start();
        initPrinterInfo(model, mac);
    }

    /**
     * Replaces printerInfo, so the firmware version, SN and flags learned from earlier replies are
     * gone until they are queried again.
     */
    public final void initPrinterInfo(String model, String mac) {
        printerInfo = new PrinterInfo();
        printerInfo.mac = mac;
        setModel(model);
    }

    public final void createBleConnection() {
        // The old connector's listener is cleared before it disconnects, so its onDisconnected
        // cannot run resetQueue, which would set bleConnection to null after the new connector is
        // stored.
        if (bleConnection != null) {
            Log.i(TAG, "断开上一次连接");
            bleConnection.setBleConnectionListener(null);
            bleConnection.disconnect();
        }
        bleConnection = new BleConnector(context);
        // Bytes from BLE go straight to the parsers.
        bleConnection.setDataListener(this::notifyListeners);
    }

    public final void startUpdate(byte[] updateByte, UpdateListener ul) {
        // The checksum is taken before the length check, so updateBytes is set even when the image
        // is rejected.
        updateBytes = FileUtils2.intToBytes(FileUtils2.crc32(updateByte));
        // The image must be a whole number of 4-byte words, the same rule sendLengthPrefix
        // applies; for example 1026 bytes gives result 1 and nothing is sent.
        if (updateByte.length % 4 != 0) {
            ul.onUpdateResult(1);
            return;
        }
        if (cancelUpdateFlag) {
            cancelUpdateFlag = false;
            return;
        }
        // The length prefix goes first, and the calling thread then blocks for 4.8 s before the
        // image follows.
        sendLengthPrefix(updateByte.length);
        try {
            Thread.sleep(4800);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is stored before the image is sent, so the 0x0A reply that
        // BinaryResponseParser hands to handleUpdateResponse can find it.
        updateListener = ul;
        sendTcp(updateByte);
    }

    @Override
    public void update(File newest, UpdateListener ul) {
        try {
            // Extracts next to the archive, so the listing below also includes the archive and any
            // other files already in that folder.
            FileUtils2.unzip(newest, newest.getParentFile().getPath());
        } catch (Exception e) {
            Log.e(TAG, "update: " + e.getLocalizedMessage(), e);
            ul.onUpdateResult(2);
            return;
        }
        File parentFile = newest.getParentFile();
        int i;
        File[] fileArray = parentFile.listFiles();
        boolean isCorrect = false;
        for (i = 0; i < fileArray.length; i++) {
            File file = fileArray[i];
            // The extension is the text after the last dot, so a name like fw.v2.log still counts
            // as a log file.
            String[] extType = file.getName().split("\\.");
            if (extType.length > 0 && extType[extType.length - 1].equals("log")) {
                HashMap<String, String> uPrinter = readKeyValueFile(fileArray[i]);
                // Only the Printer key is checked, and the first .log file whose value equals the
                // current model accepts the package.
                if (uPrinter.get("Printer") != null && uPrinter.get("Printer").equals(spec.getModel().equals("") ? "" : spec.getModel())) {
                    isCorrect = true;
                    break;
                }
            }
        }
        if (!isCorrect) {
            ul.onUpdateResult(1);
            return;
        }
        File fileTemp = null;
        // The first .bin file in listing order is the image that is sent; File.listFiles does not
        // promise any order.
        for (i = 0; i < fileArray.length; i++) {
            String[] extType = fileArray[i].getName().split("\\.");
            if (extType[extType.length - 1].equals("bin")) {
                fileTemp = fileArray[i];
                break;
            }
        }
        byte[] bytes = FileUtils2.readFileBytes(fileTemp);
        Log.i(PrinterState.class.getSimpleName(), "update: bluetooth is:" + printerInfo.bluetoothType);
        startUpdate(bytes, ul);

    }

    /**
     * Splits each line on '=' and trims both sides. Lines without '=' are skipped, only the first
     * two parts are kept (a=b=c gives a mapped to b), and a repeated key keeps its last value. A
     * read error is printed and the pairs read so far are returned; the platform default charset
     * is used.
     */
    public final HashMap<String, String> readKeyValueFile(File file) {
        HashMap<String, String> map = new HashMap<>();
        try {
            InputStream is = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                String[] content = line.split("=");
                if (content.length > 1) {
                    map.put(content[0].trim(), content[1].trim());
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reuses the existing connector and worker when present. Success stores the device identity,
     * restarts the worker and sends the startup query; a drop resets the queue; a failure only
     * reaches the listener.
     */
    public final void connectBle(String address, String name, ConnectStateChangeListener connListener) {
        if (bleConnection == null) {
            createBleConnection();
        }
        // If printer info was never set up, the worker starts before the link is up; onConnected
        // starts another one in any case.
        if (printerInfo == null) {
            initWorker(address, name);
        }
        connectListener = connListener;
        bleConnection.connect(name, new Transport.BleConnectionListener() {
            @Override
            public void onConnected() {
                deviceAddress = address;
                deviceName = name;
                Log.i(TAG, "");
                bleConnected = true;
                // Waits a second on the callback thread before starting the worker and sending the
                // startup query.
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                initWorker(address, name);
                queryStartup();
            }

            @Override
            public void onDisconnected() {
                // resetQueue drops the connector and wakes the worker with a new empty task.
                resetQueue();
                bleConnected = false;
            }

            @Override
            public void onConnectFailed() {
                connectListener.onConnectFailed();
                Log.i(TAG, "");
            }
        });
    }


    /**
     * Always replaces the BLE connector and the worker before connecting, where connectBle alone
     * would reuse them.
     */
    public void connectPrinter(String address, String name, ConnectStateChangeListener connectStatusListener, boolean isStartUp) {
        createBleConnection();
        initWorker(address, name);
        connectBle(address, name, connectStatusListener);
    }

    public void queryStartup() {
        Log.i(TAG, "");
        sendBle(PrinterCommands.StartupCommand());
    }

    /**
     * Clearing the queue and then putting a new Task wakes a worker blocked in take(); if that
     * task has no bitmap, the worker clears the queue and exits.
     */
    public final void resetQueue() {
        bleConnection = null;
        connected = false;
        try {
            if (taskQueue != null) {
                taskQueue.clear();
                taskQueue.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {
        printerInfo = null;
        if (connected) {
            if (connectListener != null) {
                connectListener.onDisconnected();
                connected = false;
            }
        }
        if (isTcpConnected()) {
            if (tcpClient != null) {
                tcpClient.close();
            }
            tcpClient = null;
        }
        disconnectBle();
    }

    public void disconnectBle() {
        if (bleConnection != null) {
            Log.i(TAG, "disconnectBle: 断开ble");
            bleConnection.disconnect();
        }
    }

    public void closeTcpClient() {
        if (tcpClient != null) {
            tcpClient.close();
        }
    }

    @Override
    public void print(Task task) {
        tempTask = task;
        startPrint();
    }

    public final void onProgress(int state) {

    }

    /**
     * Synchronized on this, the same monitor enqueueTask uses, so clearing tempTask does not
     * overlap queue changes made by another synchronized call.
     */
    public final synchronized void onPrintNoFree() {
        Log.w(TAG, "");
        tempTask = null;
        stateChangeListener.onPrintNoFreeState();
    }

    private void onBleReply(byte[] reply) {
        Log.i(TAG, "TCP 接收到打印机返回的指令： " + Arrays.toString(reply));
        notifyListeners(reply);
    }

    private void onPrinterReply(byte[] reply) {
        Log.i(TAG, "TCP 接收到打印机返回的指令： " + Arrays.toString(reply));
        notifyListeners(reply);
    }

    @Override
    public void getBattery(BatteryCallback callback) {
        super.getBattery(callback);
    }

    @Override
    public void space(float height) {
    }

    /**
     * Starts the chain BLE Wi-Fi setting command, then queryIp, then the IP reply, then
     * reconnectTcp, which ends with a TCP link to the reported address.
     */
    public void requestIp() {
        registerWifiCallback(this::queryIp);
    }

    /**
     * The callback runs when TextResponseParser sees ERR004 or $OK,Opened$ after the Wi-Fi setting
     * command.
     */
    public void registerWifiCallback(Runnable callback) {
        Log.i(TAG, "");
        CallbackRegistry.INSTANCE.register(CALLBACK_KEY_INTO_SETTING_WIFI, callback);
        sendBle(PrinterCommands.WifiSettingCommand());
    }

    /**
     * Tries TCP first. Both error handlers report failure, drop tcpClient and start a BLE
     * connection to the same device.
     */
    public void connectWithIp(String address, String name, String ip, ConnectStateChangeListener connsListener) {
        this.connectListener = connsListener;
        this.ipAddress = ip;

        connectTcp(
                bytes -> onBleReply(bytes),
                connResult -> onConnectSuccess(address, name, connResult),
                e -> onConnectError(address, name, connsListener, e),
                e -> onTcpConnectError(address, name, connsListener, e),
                true);
    }

    /**
     * Marks the printer connected without opening a transport; it builds a BLE connector and a
     * worker, fills in the known SN and firmware, and notifies the listener at once.
     */
    public void connectWithInfo(String address, String name, String sn, String firmwareVersion, String ip,
                                ConnectStateChangeListener connsListener) {
        connected = true;
        this.connectListener = connsListener;
        createBleConnection();
        initWorker(address, name);
        PrinterInfo info = printerInfo;
        info.sn = sn;
        info.setFirmwareVersion(firmwareVersion);
        this.connectListener.onConnected();
        // The IP is stored after onConnected runs, so code inside that callback still sees the
        // previous ipAddress.
        this.ipAddress = ip;
    }

    /**
     * Drops BLE and opens TCP to the stored ipAddress. Success only sets the connected flag, and
     * failures only drop tcpClient, with no BLE fallback.
     */
    public void reconnectTcp() {
        disconnectBle();
        connectTcp(
                bytes -> onPrinterReply(bytes),
                this::setConnectedFlag,
                this::clearTcpOnError,
                this::clearTcpOnFailure,
                true);
    }

    /**
     * Builds a TcpClient with the given receive, status, disconnect and fatal listeners and
     * connects asynchronously to ipAddress on port 9100.
     */
    public final void connectTcp(TcpClient.ReceiveListener receiveListener,
                                 TcpClient.StatusListener statusListener,
                                 TcpClient.ErrorListener disconnectListener,
                                 TcpClient.ErrorListener errorListener,
                                 boolean onEstablish) {
        Log.i(TAG, "");
        // An open socket is kept as it is and the listeners passed in are ignored.
        if (isTcpConnected()) {
            Log.i(TAG, "connectTCP: 已存在TcpClient");
            return;
        }
        // An earlier client that is closed or failed is closed and discarded before the new one is
        // made.
        if (tcpClient != null) {
            tcpClient.close();
            tcpClient = null;
        }
        tcpClient = new TcpClient(receiveListener);
        tcpClient.setStatusListener(statusListener);
        tcpClient.setDisconnectListener(disconnectListener);
        tcpClient.setFatalListener(errorListener);
        // The error listener is always handlePrintCanceled, whatever the caller passed.
        tcpClient.setErrorListener(this::handlePrintCanceled);
        // With no usable address no socket is opened: onEstablish decides whether the connection
        // listener or the caller's fatal listener hears of it.
        if (TextUtils.isEmpty(ipAddress) || ipAddress.equals("0.0.0.0")) {
            if (onEstablish) {
                connectListener.onConnectFailed();
            } else {
                errorListener.onError(new Exception("IP null"));
            }
        } else {
            tcpClient.connectAsync(ipAddress, 9100);
        }
    }

    private void onConnectSuccess(String address, String name, boolean connResult) {
        connected = true;
        initWorker(address, name);
        connectListener.onConnected();
        // Removing the status, fatal and disconnect listeners stops later socket events from
        // calling onConnectError and restarting BLE; the receive listener and handlePrintCanceled
        // stay.
        clearCallbacks();
    }

    private void setConnectedFlag(boolean bool) {
        connected = true;
    }

    /**
     * Exceptions are printed and ignored, so calling this on a closing client does not reach the
     * caller.
     */
    public void clearCallbacks() {
        try {
            if (tcpClient != null) {
                tcpClient.setStatusListener(null);
                tcpClient.setFatalListener(null);
                tcpClient.setDisconnectListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onConnectError(String address, String name, ConnectStateChangeListener listener, Exception e) {
        connectListener.onConnectFailed();
        tcpClient = null;
        connectBle(address, name, listener);
    }

    private void onTcpConnectError(String address, String name, ConnectStateChangeListener listener, Exception e) {
        connectListener.onConnectFailed();
        tcpClient = null;
        connectBle(address, name, listener);
    }

    /**
     * Installed as the TCP error listener: any such error is reported as a cancelled print, and
     * the socket is closed.
     */
    private void handlePrintCanceled(Exception e) {
        stateChangeListener.onPrintCanceled();
        try {
            closeTcpClient();
        } catch (Exception e1) {
            Log.e(TAG, "onPrintCanceled: " + e1.getLocalizedMessage(), e1);
        }
    }

    private void clearTcpOnError(Exception e) {
        tcpClient = null;
    }

    private void clearTcpOnFailure(Exception e) {
        tcpClient = null;
    }

    public void startPrint() {
        Log.i(TAG, "");
        // The free-state reply and the timer below both invoke this key, so processPendingTask can
        // run from either.
        CallbackRegistry.INSTANCE.register(CALLBACK_KEY_FREE_STATE, () -> this.processPendingTask());
        sendTcp(PrinterCommands.queryFreeState());
        //超过5秒没反应就为不能进行打印
        new Timer().schedule(new TimerTask() {
            @Override
            public synchronized void run() {
                freeState = false;
                CallbackRegistry.INSTANCE.invoke(CALLBACK_KEY_FREE_STATE);
            }
        }, 5000);
    }

    /**
     * Runs from a parser thread or the timer thread: when freeState is true it moves tempTask into
     * the queue, otherwise it reports no free state and drops tempTask.
     */
    private void processPendingTask() {
        if (freeState) {
            Log.w(TAG, "");
            if (tempTask != null) {
                enqueueTask(tempTask);
                tempTask = null;
            } else {
                Log.w(TAG, "process: mTempTask == null");
            }
        } else {
            onPrintNoFree();
        }
    }

    /**
     * Single consumer of taskQueue; it runs until the queue is set to null.
     */
    public class WorkThread extends Thread {
        @Override
        public void run() {
            // The label lets a cancelled task skip its remaining copies and the completion
            // handling and go straight to the next take().
            outer:
            while (taskQueue != null) {
                Log.i("WorkThread", "");
                try {
                    // Blocks until enqueueTask or resetQueue adds a task.
                    currentTask = taskQueue.take(); //阻塞型方法

                    // A task without a bitmap, or a missing printerInfo, ends the worker: the
                    // queue is dropped, so the loop condition fails.
                    if (currentTask.getBitmap() == null || printerInfo == null) {
                        taskQueue.clear();
                        taskQueue = null;
                        workThread = null;
                        continue;
                    }

                    // Density and the parameter are sent only with the first bitmap of a job, not
                    // once for every page.
                    if (currentTask.isFirstBitmap()) {
                        //设置打印浓度
                        if (currentTask.concentration == 5) {
                            sendParameter(150);
                            setConcentration(4);
                        } else {
                            sendParameter(100);
                            setConcentration(currentTask.concentration);
                        }

                        if (printerInfo != null && printerInfo.isSupportCompress()) {
                            sendTcp(new byte[]{});
                        } else {
                            sendTcp(new byte[]{});
                        }

                    }

                    //生成打印数据
                    byte[] printBytes = buildPrintData();
                    Log.d("ddd", "输入到文件里");
                    byte[] zippedArray = null;
                    //N次打印
                    int packetSize = 0;
                    // One send per copy; every copy sends the same bytes.
                    for (int i = 0; i < currentTask.getCount(); i++) {
                        if (currentTask.isCancel) {
                            currentTask = null;
                            continue outer;
                        }
                        if (printerInfo == null) {
                            break;
                        }

                        if (printerInfo.isSupportCompress()) {
                            //只压缩一次，后续份数复用压缩结果
                            if (zippedArray == null) {
                                // The first 8 bytes stay uncompressed as a header; the rest is cut
                                // into chunks of printerInfo.packageSize bytes, each compressed on
                                // its own and appended. For example, 20 bytes with packageSize 5
                                // gives chunks [8,13), [13,18) and [18,20).
                                int start = 8;
                                byte[] headInfoArr = Arrays.copyOfRange(printBytes, 0, 8);
                                zippedArray = headInfoArr;
                                int length = printBytes.length;
                                while (start < length) {
                                    packetSize = printerInfo.packageSize + start;
                                    if (packetSize > length) {
                                        packetSize = length; //判断边界
                                    }
                                    byte[] compressedBlock = XNvUtil.minilzoCompressData(Arrays.copyOfRange(printBytes, start, packetSize));

                                    byte[] newCompressedBlock = new byte[zippedArray.length + compressedBlock.length];
                                    System.arraycopy(zippedArray, 0, newCompressedBlock, 0, zippedArray.length);
                                    System.arraycopy(compressedBlock, 0, newCompressedBlock, zippedArray.length, compressedBlock.length);

                                    start = packetSize;
                                    zippedArray = newCompressedBlock;
                                }
                            }

                            sendTcp(zippedArray);
                        } else {
                            sendTcp(printBytes);
                        }

                        onProgress(1);
                    }


                    // With printerInfo present, an empty model reports progress 3 and any other
                    // model reports 1.
                    if (printerInfo != null) {
                        if (spec.getModel().equals("")) {
                            onProgress(3);
                        } else {
                            onProgress(1);
                        }
                    }

                    // Printers without a print callback, and paper type 56, get onPrintComplete
                    // from this timer thread; the others get it from the 0x0F 0x0C reply.
                    if ((printerInfo != null && !printerInfo.isSupportPrintCallback) || currentTask.paperType == 56) {
                        // 根据打印的高度延时
                        final int delay = (int) (currentTask.getBitmap().getHeight() * spec.getDotWidth() * 110f);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                StateChangeListener listener = stateChangeListener;
                                if (listener != null)
                                    listener.onPrintComplete();
                            }
                        }).start();
                    }

                    currentTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("WorkThread", "打印机连接断开,工作线程关闭");
        }
    }

    public final void enqueueTask(Task task) {
        // Returns at once when the task carries no bitmap list, bitmap or bytes.
        if (task.getBitmaps() == null && task.getBitmap() == null && task.getBytes() == null) return;
        // Under the lock, the queue check and all adds happen as one step against other
        // synchronized calls on this object.
        synchronized (this) {
            if (taskQueue == null)
                return;
            // A multi-bitmap task becomes count times the number of bitmaps single-page tasks with
            // copied settings, and isFirstBitmap marks the first page of each copy; for example,
            // count 2 with 3 bitmaps queues 6 tasks, flagged first at the 1st and 4th.
            if (task.getBitmaps() != null && task.getBitmaps().size() > 0) {
                for (int i = 0; i < task.getCount(); i++) {
                    ArrayList<Bitmap> bitmaps = task.getBitmaps();
                    for (int j = 0; j < bitmaps.size(); j++) {
                        Task itemTask = new Task()
                                .setBitmap(bitmaps.get(j))
                                .setPrintLevel(task.printLevel)
                                .setConcentration(task.concentration)
                                .setPrintType(task.printType)
                                .setThreshold(task.getThreshold())
                                .setPaperType(task.paperType)
                                .setWidth(task.getWidth())
                                .setIsFirstBitmap(j == 0);
                        taskQueue.add(itemTask);
                    }
                }
            } else if (task.getBitmap() != null) {
                // A single-bitmap task keeps its own count, and the worker loops over its copies.
                taskQueue.add(task);
            }
        }
    }

    public byte[] buildPrintData() {
        int dotWidth;

        // Width 0 gives dotWidth 0; any other width is converted by getPrintLength_dot.
        if (currentTask.getWidth() == 0) {
            dotWidth = 0;
        } else {
            dotWidth = getPrintLength_dot(currentTask.getWidth());
        }

        Bitmap bitmap = currentTask.getBitmap();

        //打印边距
        int xFlag = (1680 - bitmap.getWidth()) / 2;
        // The values passed are half of 1680 minus the bitmap width and half of 2368 minus its
        // height, using integer division; for example, a 1280 by 2000 bitmap gives 200 and 184,
        // and larger bitmaps give negative values.
        bitmap = XNvUtil.addWhiteBorder(bitmap, (2368 - bitmap.getHeight()) / 2, 0, 0, xFlag);

        // printLevel 16 uses the 16-level encoder; every other level goes through bitmap2Nv with
        // the printer's dot width, compression flag and package size.
        if (currentTask.printLevel != 16) {
            return XNvUtil.bitmap2Nv(bitmap,
                    dotWidth,
                    currentTask.printType,
                    currentTask.getThreshold(),
                    getPrinterSpec().getWidth_dot(),
                    printerInfo.isSupportCompress(),
                    printerInfo.getPackageSize()
            );
        }

        return XNvUtil.get16LevelBytes(bitmap, dotWidth);
    }

    /**
     * Data is dropped without notice when no BLE connector exists.
     */
    public void sendBle(byte[] data) {
        if (bleConnection != null) {
            bleConnection.write(data);
        }
    }

    /**
     * Data is dropped without notice when no TCP client exists.
     */
    public void sendTcp(byte[] data) {
        if (tcpClient != null) {
            Log.w(TAG, "TCP通道发送数据" + Arrays.toString(data));
            tcpClient.send(data);
        }
    }

    /**
     * 发送打印参数
     */
    public void sendParameter(int printLength) {
        sendTcp(PrinterCommands.makeParameterCommand(printLength));
    }

    /**
     * Called from the BLE data listener and from both TCP receive handlers, so replies are parsed
     * on the transport's callback thread.
     */
    public final void notifyListeners(byte[] bytes) {
        for (DataListener listener : listeners) {
            listener.onData(bytes);
        }
    }

    /**
     * Rejects lengths not divisible by 4, the same rule as startUpdate. The four bytes from
     * intToBytes are sent in reverse order (b0 b1 b2 b3 becomes b3 b2 b1 b0) after an empty write,
     * and the result is true whenever the check passed.
     */
    public final boolean sendLengthPrefix(int printLength) {
        if (printLength % 4 == 0) {
            byte[] lengthBytes = FileUtils2.intToBytes(printLength);
            byte temp = lengthBytes[0];
            lengthBytes[0] = lengthBytes[3];
            lengthBytes[3] = temp;
            //大端序转小端序
            temp = lengthBytes[1];
            lengthBytes[1] = lengthBytes[2];
            lengthBytes[2] = temp;
            sendTcp(EMPTY_BYTES);
            sendTcp(lengthBytes);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取消升级
     */
    @Override
    public void cancelUpdate() {
        cancelUpdateFlag = true;
    }

    @Override
    public void connect(String address, String name, ConnectStateChangeListener connectStatusListener) {
        // Always rebuilds the connector and the worker through connectPrinter.
        connectPrinter(address, name, connectStatusListener, false);
    }

    /**
     * 设置打印浓度
     */
    @Override
    public void setConcentration(int printLevel) {
        sendTcp(PrinterCommands.makeConcentrationCommand(printLevel));
    }

    /**
     * Registers reconnectTcp so that, once the IP reply has been handled, the link moves from BLE
     * to TCP at that address.
     */
    public void queryIp() {
        Log.i(TAG, "");
        CallbackRegistry.INSTANCE.register(CALLBACK_KEY_QUERY_IP, this::reconnectTcp);
        sendBle(PrinterCommands.getIP());
    }

    @Override
    public void setPaperType(int paperType) {

    }

    /**
     * 设置关机时间
     */
    @Override
    public void setPoweroffTime(int mPowerTime) {
        // The local value is updated before the command is sent, whether or not a TCP link exists.
        printerInfo.setPoweroffTime(mPowerTime);
        sendTcp(PrinterCommands.makePowerTimeCommand(mPowerTime));
    }

    public void exitAtMode() {
        Log.i(TAG, "closeAT: 退出配网模式");
        sendBle(PrinterCommands.makeExitATCommand());
    }

    /**
     * Sent after the 0x08 SN reply, continuing the query chain.
     */
    public void queryDeviceInfo() {
        Log.i(TAG, "");
        sendBle(PrinterCommands.DeviceInfo());
    }

    /**
     * A client that exists but has not finished connecting counts as not connected, so connectTcp
     * replaces it.
     */
    public boolean isTcpConnected() {
        return tcpClient != null && tcpClient.isConnected();
    }

    /**
     * Sent after the 0x07 firmware version reply, continuing the query chain.
     */
    public void queryModel() {
        Log.i(TAG, "");
        sendBle(PrinterCommands.model());
    }

    /**
     * Reads a buffer as a series of records, each an optional 0x1A byte, a command byte and its
     * payload, and updates printerInfo and the listeners.
     */
    public class BinaryResponseParser implements DataListener {
        @Override
        public void onData(byte[] value) {
            try {
                int index = 0;
                // Stops when one byte or none remains, so a lone trailing byte is never parsed;
                // any exception, such as reading past the end or a null printerInfo, ends parsing
                // of this buffer.
                while (index < value.length - 1) {
                    index = parseCommand(value, index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the index after the record it consumed; an unknown command returns the buffer
         * length, so the rest of the buffer is discarded.
         */
        public final int parseCommand(byte[] value, int index) {
            if (value[index] == 0x1A) index += 1;
            byte cmd = value[index++];
            switch (cmd) {
                case 0x07:
                    // Three signed bytes form the version string; for example, bytes 1, 2, 3 give
                    // 1.2.3.
                    byte ver = value[index++];
                    StringBuilder sb = new StringBuilder();
                    sb.append(ver);
                    for (int i = 0; i < 2; i++) {
                        sb.append("." + value[index++]);
                    }
                    printerInfo.setFirmwareVersion(sb.toString());
                    queryModel();
                    break;
                case 0x08:
                    // Takes 15 bytes from the current index; index++ here plus index += 14 below
                    // move past all 15. They are decoded with the platform default charset.
                    byte[] snBytes = new byte[15];
                    System.arraycopy(value, index++, snBytes, 0, 15);
                    String sn = new String(snBytes);
                    printerInfo.sn = sn;
                    // The SN callback is one-shot and is cleared after delivery.
                    if (snCallback != null) {
                        snCallback.onGetSn(sn);
                        snCallback = null;
                    }
                    index += 14;
                    queryDeviceInfo();
                    // The last SN seen is saved under LastSn in the Printer shared preferences.
                    QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE)
                            .edit().putString("LastSn", sn).apply();
                    break;
                case 0x0F:
                    // Only subcode 0x0C means the print finished, and only printers that report
                    // completion and have a non-empty model get onPrintComplete here.
                    if (value[index++] == 0x0C) {
                        try {
                            if (printerInfo.isSupportPrintCallback && stateChangeListener != null) {
                                if (!"".equals(QuinApi.getPrinter().getPrinterSpec().getModel()))
                                    stateChangeListener.onPrintComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 0x09:
                    // The power-off time is one signed byte, so values above 127 arrive as
                    // negative numbers.
                    printerInfo.setPoweroffTime(value[index++]);
                    break;
                case 0x03:
                    byte state = value[index++];
                    switch (state) {
                        // 0xA8 reports overheating false and 0xA9 reports true; any other code is
                        // consumed with no event.
                        case (byte) 0xA8:
                            if (stateChangeListener != null) {
                                stateChangeListener.onOverheaStatetChange(false);
                            }
                            break;
                        case (byte) 0xA9:
                            if (stateChangeListener != null) {
                                stateChangeListener.onOverheaStatetChange(true);
                            }
                            break;
                    }
                    break;
                case 0x0A:
                    byte[] reply;
                    // The reply is filled back to front: 2 bytes when the whole buffer is 4 bytes
                    // long, otherwise 4. For example, buffer 1A 0A x y gives reply y x, which is
                    // compared with updateBytes.
                    if (value.length == 4) {
                        reply = new byte[2];
                    } else {
                        reply = new byte[4];
                    }
                    for (int i = reply.length - 1; i >= 0; i--) {
                        reply[i] = value[index++];
                    }
                    handleUpdateResponse(reply);
                    break;
                case 0x05:
                    byte coverState = value[index++];
                    switch (coverState) {
                        // 0x98 reports the cover state false and 0x99 true; other codes are
                        // consumed with no event.
                        case (byte) 0x98:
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
                case 0x04:
                    byte batteryValue = value[index++];
                    // A1, A2 and A3 become 10, 5 and 3 and raise onLowPower; any other byte goes
                    // to the battery callback as it is, and that callback is cleared after one
                    // delivery.
                    switch (batteryValue) {
                        case (byte) 0xA1:
                            batteryValue = 10;
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(10);
                            }
                            break;
                        case (byte) 0xA2:
                            batteryValue = 5;
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(5);
                            }
                            break;
                        case (byte) 0xA3:
                            batteryValue = 3;
                            if (stateChangeListener != null) {
                                stateChangeListener.onLowPower(3);
                            }
                            break;
                    }
                    if (batteryCallback != null) {
                        batteryCallback.onBattery(batteryValue);
                        batteryCallback = null;
                    }
                    break;
                case 0x06:
                    // Any byte other than 0x88 means paper is present.
                    boolean flag = value[index++] != (byte) 0x88;
                    printerInfo.paperPresent = flag;
                    if (stateChangeListener != null) {
                        stateChangeListener.onPaperStateChange(flag);
                    }
                    break;
                case 0x0B:
                    // 0xB8 reports a cancelled print and closes the TCP socket.
                    if (value[index++] == (byte) 0xB8) {
                        stateChangeListener.onPrintCanceled();
                        try {
                            closeTcpClient();
                        } catch (Exception e) {
                            Log.e(TAG, "onPrintCanceled: " + e.getLocalizedMessage(), e);
                        }
                    }
                    break;
                default:
                    index = value.length;
                    break;
            }
            return index;
        }
    }

    /**
     * Decodes each buffer as UTF-8 and tests the markers in order; only the first match acts.
     */
    public class TextResponseParser implements DataListener {

        @Override
        public void onData(byte[] value) {
            String s = new String(value, StandardCharsets.UTF_8);
            Log.i(TAG, s + "");
            // ERR004 and $OK,Opened$ both run the Wi-Fi callback stored by registerWifiCallback.
            if (s.contains("ERR004")) {
                CallbackRegistry.INSTANCE.invoke(CALLBACK_KEY_INTO_SETTING_WIFI);
            } else if (s.contains("")) {
                String ip = s.substring(s.indexOf("") + 4, s.indexOf("") - 1);
                ipAddress = ip.replace("\r", "").replace("\n", "");
                if (ipAddress.equals("0.0.0.0")) {
                    connectListener.onConnectFailed();
                    return;
                }
                connected = true;
                ipResolved = true;
                disconnectBle();
                connectListener.onConnected();
                CallbackRegistry.INSTANCE.invoke(CALLBACK_KEY_QUERY_IP);
            } else if (s.contains("$OK,Opened$")) {
                CallbackRegistry.INSTANCE.invoke(CALLBACK_KEY_INTO_SETTING_WIFI);
            } else if (s.startsWith(new String(new byte[]{0x1A, 0x1D}))) {
                freeState = value[value.length - 1] == 0x00;
                CallbackRegistry.INSTANCE.invoke(CALLBACK_KEY_FREE_STATE);
            } else if (s.startsWith(new String(new byte[]{0x1A, 0x32}))) {
                printerBusy = value[value.length - 1] == 0x01;
                if (!printerBusy) {
                    exitAtMode();
                } else {
                    connectListener.onConnectFailed();
                }
            } else if (s.contains(new String(new byte[]{}))) {
                requestIp();
            }
        }
    }
}
