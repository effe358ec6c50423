/*
 * Runs one Bluetooth RFCOMM session with a printer. It opens the socket and retries it on a worker
 * thread, reads replies there, and writes queued commands on a second worker. Outgoing commands
 * pass through enqueue into a shared queue that writeFrames drains, wrapping each one in a 0xAA
 * 0xAA length header and a 0x55 trailer. Incoming chunks that begin with two 0xAA bytes go to a
 * main-looper Handler, which splits the payload into per-byte strings for handleResponse. That
 * method updates the shared offset, idle, sending and waiting flags and calls
 * sendNext/sendNextFrame to push the frames built by loadFrames one slot at a time. Listener
 * callbacks always arrive on the main thread as numbered handler messages, and static
 * DensityCalculator fields are filled from device parameters and cleared when the session closes.
 */
package app.bluetooth;

import app.printer.callback.PrintProgressCallback;
import app.printer.callback.PrintStateCallback;
import app.printer.callback.ProgressListener;
import app.printer.callback.SessionCallback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Single session per process, reached through getInstance. The private constructor builds the
 * executor, the command queue, the handler and every delayed runnable, so those objects live as
 * long as the instance.
 */
public class PrinterSession {

    //<editor-fold desc="静态属性">
    private static boolean reading = false;
    /**
     * Static and shared by the writer loop and close; close clears it, and that ends the while
     * loop in writeFrames.
     */
    private static boolean writing = false;
    /**
     * Set only when a device-parameter reply is handled in handleResponse, and cleared by
     * disconnect. isLinked returns this flag, not the socket state.
     */
    private static boolean connected = false;
    /**
     * Set by connectTo once the socket is connected, written only by the writer loop, and closed
     * and nulled when that loop exits.
     */
    private static OutputStream outputStream = null;
    /**
     * release nulls this so that the next getInstance builds a fresh session with a new handler
     * and queue.
     */
    private static PrinterSession instance = null;
    /**
     * Becomes CONNECTED only after socket.connect returns. enqueue refuses every command while it
     * is FREE.
     */
    private static ConnectionState state = ConnectionState.FREE;
    //</editor-fold>

    //<editor-fold desc="保护属性">
    protected int maxLength = 39;
    /**
     * Lower and upper bounds for currentLength in the default case of loadFrames. For example,
     * lineLength 5 becomes 10 and lineLength 50 becomes 39.
     */
    protected int minLength = 10;
    /**
     * Passed as the last argument of sendFrame, where it fills the final byte of the frame-setup
     * command.
     */
    protected int currentLength = 39;
    /**
     * Cached pool that runs connectTo (including the blocking read loop) and writeFrames.
     * close(true) shuts it down and nulls it, and openSocket or a connect retry creates a new one.
     */
    protected ExecutorService executor;
    //</editor-fold>

    //<editor-fold desc="私有属性">
    private int mode;
    /**
     * Progress counted in rows. sendNextFrame adds slotSize per frame, so offset / slotSize
     * indexes frames, and several printer replies overwrite it with the printer's own position.
     */
    private int offset;
    /**
     * Milliseconds slept after a print-frame write when delayWrites is on. applyDeviceInfo tunes
     * it and close puts it back to 15.
     */
    private int writeDelay = 15;// 写入延迟
    private int lastOffset;
    /**
     * Sum of the row counts written into the frames by loadFrames. It is sent as the address field
     * of sendFrame.
     */
    private int totalLength;
    /**
     * Pause flag. While it is set, sendNext, sendNextFrame and the retry runnables return without
     * writing; resendRunnable and some replies clear it.
     */
    private boolean idle = false;
    private boolean busy = false;
    /**
     * Replaced by the device-parameter reply. loadFrames divides by it to get rows per frame, and
     * it is copied to DensityCalculator.screenWidth.
     */
    private int mtu = 384;
    /**
     * Filled from token 6 of the parameter reply, or from its own reply, and reported through
     * message 14.
     */
    private boolean signal = false; //印机是否处于忙碌状态
    /**
     * Filled from token 8 of the parameter reply; while it is true, sendNextFrame sends nothing.
     */
    private boolean alarm = false;
    private boolean sending = false; // 是否正在发送数据
    /**
     * Set once frames start flowing. While it is true, ping, requestNext, setCallback and
     * sendEmptyFrame(false) post progress code 345 instead of writing a command.
     */
    private boolean waiting = false;
    /**
     * Set by one reply branch so that a pending reconnectRunnable has no effect; setCallback
     * clears it again.
     */
    private boolean stopped = false;
    private boolean paperState = false;// 是否缺纸状态
    private boolean paperWarning = false;//是否缺纸提示
    /**
     * When true, sendNext writes an empty command at the end instead of scheduling a retry, the
     * posted sendFrame runnables skip their write, and sendNextFrame trims trailing zeros.
     */
    private boolean continuous = false;// 是否是连续打印
    /**
     * Set when an 0x80 reply arrives, so ackTimeoutRunnable reports failure only if no such reply
     * came. close clears it.
     */
    private boolean ackPending = false;// 正在等待打印完成指令
    /**
     * Turns on the sleep in writeFrames. applyDeviceInfo or a successful 0x80 reply sets it, and
     * the 0x82 reply clears it.
     */
    private boolean delayWrites = false;
    private Context context;
    /**
     * Rows built by loadFrames, each a complete print-frame command that starts with 3. It is null
     * when no job is loaded.
     */
    private byte[][] frames;
    private Handler handler;
    private BluetoothSocket socket;
    private SessionCallback listener;
    /**
     * Written from the main thread and the writer thread, and drained only by writeFrames through
     * poll.
     */
    private Queue<byte[]> queue;
    /**
     * macAddress gates reconnect-related calls through TextUtils.isEmpty. release clears it before
     * disconnecting.
     */
    private String deviceName, macAddress;
    private BluetoothAdapter adapter;//蓝牙适配器
    /**
     * Registered once on the first connect call and unregistered in release.
     */
    private BroadcastReceiver receiver = null;

    /**
     * 10000 ms for a bonded device and 40000 ms otherwise. connectTimeoutRunnable also compares
     * against 10000 to choose which listener callback to fire.
     */
    private long connectTimeout = 10000;
    /**
     * Start time of the current connect attempt. connectTo measures the elapsed time from it to
     * decide whether another retry fits.
     */
    private long connectStartTime = 0;
    /**
     * Rows carried by one frame. loadFrames recomputes it from the frame size and the mtu; 4 is
     * only the value before the first job.
     */
    private int slotSize = 4;
    //</editor-fold>

    //<editor-fold desc="特殊属性">
    private Runnable resendRunnable;
    /**
     * Posted by sendNext 2000 ms after the last frame has been queued.
     */
    private Runnable sendNextRunnable;
    /**
     * Posted by setCallback 5000 ms after a probe write; a reply that sets stopped removes it.
     */
    private Runnable reconnectRunnable;
    /**
     * Posted by openSocket with connectTimeout and removed once socket.connect succeeds.
     */
    private Runnable connectTimeoutRunnable;
    /**
     * Posted 1000 ms by applyParams when a parameter reply arrives during a send.
     */
    private Runnable retryRunnable;
    //</editor-fold>

    //<editor-fold desc="接口回调">
    private ProgressListener commandListener;
    /**
     * Gets onPrintStart, onPrinting and onPrintEnd through messages 5, 6 and 8; loadFrames
     * replaces it.
     */
    private PrintProgressCallback statusListener;
    /**
     * Gets enable or disable through messages 9 and 10, or directly from setCallback when there is
     * no link.
     */
    private PrintStateCallback callback;
    /**
     * Reports a failed command result only when no 0x80 acknowledgement has set ackPending in the
     * meantime.
     */
    private Runnable ackTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ackPending && commandListener != null) {
                commandListener.onResult(false);
            }
        }
    };
    //</editor-fold>

    public static PrinterSession getInstance() {
        // Creates the instance lazily; the inner check under the class lock keeps two threads from
        // each building one.
        if (instance == null) {
            synchronized (PrinterSession.class) {
                if (instance == null) {
                    instance = new PrinterSession();
                }
            }
        }
        return instance;
    }

    /**
     * Every runnable built here reads the instance fields when it runs, not when it was created,
     * so each one sees the state at the moment it is posted to run.
     */
    private PrinterSession() {
        executor = Executors.newCachedThreadPool();
        queue = new LinkedBlockingQueue<>();
        // The field has no initializer, so it is always null at this point and the default adapter
        // is fetched.
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        //打印机消息派发
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes: 1 connect failed, 2 connected, 4 raw reply, 5, 6 and 8 print start,
                // printing and end, 9 and 10 enable and disable, 11 to 14 device state, 15
                // disconnected, 16 progress, 17 to 19 command result, begin and step.
                switch (msg.what) {
                    // Besides telling commandListener, this clears all job progress so that the
                    // next loadFrames starts from row zero.
                    case 18:
                        if (commandListener != null) {
                            commandListener.onBegin();
                        }
                        ackPending = false;
                        continuous = false;
                        sending = false;
                        offset = 0;
                        waiting = false;
                        frames = null;
                        lastOffset = 0;
                        break;
                    case 5://打印开始
                        if (statusListener != null) {
                            statusListener.onPrintStart();
                        }
                        break;
                    case 9:
                        if (callback != null) {
                            callback.enable();
                        }
                        break;
                    case 10:
                        if (callback != null) {
                            callback.disable();
                        }
                        break;
                    case 6:
                        if (statusListener != null) {
                            statusListener.onPrinting();
                        }
                        break;
                    case 8://打印结束
                        if (statusListener != null) {
                            statusListener.onPrintEnd();
                        }
                        // Drops the static background held by DensityCalculator once printing
                        // ends, then asks for garbage collection.
                        DensityCalculator.background = null;
                        System.gc();
                        break;
                    case 1://如果蓝牙连接失败就会收到次消息
                        if (listener != null) {
                            listener.onFinish();
                        }
                        break;
                    case 2://蓝牙连接成功
                        if (listener != null) {
                            listener.onMessage(deviceName);
                        }
                        break;
                    case 4://获取到打印机返回的信息
                        byte[] arr = (byte[]) msg.obj;
                        // Layout is two header bytes, a payload length at index 2, then the
                        // payload. For an 8-byte array with arr[2] = 5, bytes 3 to 7 are read. A
                        // length of zero, or larger than what follows, drops the reply, and
                        // lengths above 127 read as negative bytes and are dropped too.
                        if (arr != null && arr.length >= 5) {
                            int ext = arr[2];
                            if (ext <= 0 || ext > arr.length - 3) {
                                break;
                            }
                            /*获取到原生的返回数据**/
                            String[] ss2 = new String[ext];
                            // Each payload byte becomes one string token, so handleResponse always
                            // receives at least one token.
                            for (int i = 3; i < ext + 3; i++) {
                                ss2[i - 3] = String.format("", arr[i]);
                            }
                            handleResponse(ss2);
                        }
                        break;
                    case 11:
                        if (listener != null) {
                            listener.onStateChanged(msg.arg1 == 1, msg.arg2);
                        }
                        break;
                    case 12:
                        if (listener != null) {
                            listener.onPaperStateChange(paperState);
                        }
                        break;
                    case 13:
                        if (listener != null) {
                            listener.onEnabledChanged(paperWarning);
                        }
                        break;
                    case 14:
                        if (listener != null) {
                            listener.onBusyChanged(signal);
                        }
                        break;
                    case 15:
                        if (listener != null) {
                            listener.onDisconnected();
                        }
                        break;
                    // arg1 345 passes through unchanged, 6 maps to 2 and every other value maps to
                    // 1. For example arg1 6 with arg2 3 gives onProgress(2, 3).
                    case 16:
                        int result;
                        switch (msg.arg1) {
                            case 345:
                                result = 345;
                                break;
                            case 6:
                                result = 2;
                                break;
                            default:
                                result = 1;
                                break;
                        }
                        if (listener != null) {
                            listener.onProgress(result, msg.arg2);
                        }
                        break;
                    case 17:
                        if (commandListener != null) {
                            commandListener.onResult(msg.arg1 == 1);
                        }
                        break;
                    case 19:
                        if (commandListener != null) {
                            commandListener.onStep(msg.arg1);
                        }
                        break;
                }
            }
        };

        // After the last frame, the offset has reached the end, so an empty command is forced out
        // even while waiting. Otherwise the normal send path continues.
        sendNextRunnable = new Runnable() {
            public void run() {
                if (idle || frames == null) {
                    return;
                }
                // Example: 10 frames, slotSize 4, offset 40 gives 40 / 4 = 10 >= 10, so the empty
                // command is sent.
                if (offset / slotSize >= frames.length) {//当offset 打出length时，说明 rest 还没有刷新到，采取强制刷新
                    sending = true;
                    sendEmptyFrame(true);
                } else {
                    waiting = true;
                    sendNext();//当offset 没有到 length时，说明 rest 有更新可以走正常流程
                }
            }
        };

        reconnectRunnable = () -> reconnect();

        // Resends an empty command only if a send is still marked in progress, the link is up and
        // sending is not paused.
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                if (sending && isLinked() && !idle) {
                    sendEmptyFrame(true);
                }
            }
        };

        // Resumes only when still paused, so a reply that already cleared idle makes this a no-op.
        resendRunnable = new Runnable() {
            public void run() {
                if (idle) {
                    idle = false;
                    sendNext();
                }
            }
        };
        // Fires only when the socket never reached CONNECTED. It closes everything, then calls
        // onConnected for the 40000 ms (unbonded) case or posts message 1 (onFinish) for the
        // bonded case.
        connectTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (state != ConnectionState.CONNECTED) {
                    close(true);
                    if (connectTimeout != 10000) {
                        if (listener != null) {
                            listener.onConnected();
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
    }

    /**
     * Runs on an executor thread and blocks there for as long as the writer loop lives.
     */
    private void startWriter() {
        writeFrames();
    }

    /**
     * Runs 5000 ms after setCallback's probe unless a reply set stopped first. It drops the link
     * and then posts message 9 so that callback.enable runs.
     */
    private void reconnect() {
        if (!stopped) {
            disconnect();
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Message 15 is posted before connected is cleared, so onDisconnected fires only when the
     * session had really received device parameters. close(true) also stops the executor, which
     * ends both worker loops.
     */
    public void disconnect() {
        close(true);
        if (connected) {
            handler.sendEmptyMessage(15);
        }
        DensityCalculator.clearState();
        connected = false;
        sending = false;
        waiting = false;
        if (!TextUtils.isEmpty(macAddress)) {
            notifyIfConnected();
        }
    }

    /**
     * 这里画布的宽高以打印机返回的信息为准
     */
    private void applyDeviceInfo(int height, int width) {
        // Page size and the isDirty flag come from the device reply, and isDirty later selects the
        // 10-byte frame-setup command in sendFrame.
        DensityCalculator.pageHeight = height;
        DensityCalculator.pageWidth = width;
        DensityCalculator.isDirty = width >= 48;
        // On Android R and later the write delay is on even for narrow pages; writeDelay then
        // keeps its current value, which is 15 after close.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            delayWrites = true;
        }
        // Example: width 48, height 1 skips the first branch because width is below 52. writeDelay
        // becomes 15, then 20 if screenWidth is 400, then 30 on Android N or older.
        if (width >= 48 && height == 1) {
            if ("".equals(DensityCalculator.title) && width >= 52) {
                delayWrites = true;
                writeDelay = 5;
            } else {
                delayWrites = true;
                writeDelay = 15;

                if (DensityCalculator.screenWidth > 384) {
                    writeDelay = 20;
                }

                // Android 7.0 及以下使用更长延迟
                if (width == 48 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    writeDelay = 30;
                }
            }
        }
    }

    /**
     * Builds the frame-setup command that starts with 2. Address and length are each split into
     * two bytes from their formatted text, characters 2 to 4 before 0 to 2, followed by index,
     * mode and random. It goes through enqueue, so without a connected socket it is dropped and
     * message 1 is posted.
     */
    private void sendFrame(int address, int length, int index, int random) {
        if (frames == null) return;
        // Mode 2 is used only for dirty pages in gap spacing, and only mode 2 adds the duration
        // and spacing bytes, giving a 10-byte command instead of 8.
        boolean advanceMood = DensityCalculator.isDirty && DensityCalculator.spacingMode == DensityCalculator.SpacingMode.gap;
        int mood = advanceMood ? 2 : 1;
        String sAddress = String.format("", address),
                sLength = String.format("", length),
                sMaxLength = String.format("", index),
                sMood = String.format("", mood),
                sSpeedMood = String.format("", DensityCalculator.duration),
                sDelay = String.format("", (int) (DensityCalculator.spacingFactor * 10)),
                sRandom = String.format("", random);
        byte[] cmd8;
        if (advanceMood) {
            cmd8 = new byte[10];
            // The spacing byte comes from spacingFactor times 10, truncated; a factor of 1.5 gives
            // 15.
            cmd8[8] = (byte) (Integer.parseInt(sSpeedMood, 16) & 0xff);
            cmd8[9] = (byte) (Integer.parseInt(sDelay, 16) & 0xff);
        } else {
            cmd8 = new byte[8];
        }
        cmd8[0] = 2;
        cmd8[1] = (byte) (Integer.parseInt(sAddress.substring(2, 4), 16) & 0xff);
        cmd8[2] = (byte) (Integer.parseInt(sAddress.substring(0, 2), 16) & 0xff);
        cmd8[3] = (byte) (Integer.parseInt(sLength.substring(2, 4), 16) & 0xff);
        cmd8[4] = (byte) (Integer.parseInt(sLength.substring(0, 2), 16) & 0xff);
        cmd8[5] = (byte) (Integer.parseInt(sMaxLength, 16) & 0xff);
        cmd8[6] = (byte) (Integer.parseInt(sMood, 16) & 0xff);
        cmd8[7] = (byte) (Integer.parseInt(sRandom, 16) & 0xff);
        enqueue(cmd8);
    }

    /**
     * loadFrames 帧调整和清理逻辑
     */
    public void loadFrames(int copies, int lineLength, int offset, int length, byte[][] frames, PrintProgressCallback statusListener) {
        // Ignored while a job is in flight. Otherwise it rebuilds this.frames from the template
        // rows in frames, numbering each row with a running address and padding the end for
        // continuous spacing.
        if (waiting) return;
        int headLength = DensityCalculator.isRunning ? 5 : 0, lastLength = 0;
        // Line length codes: 2 uses maxLength, 1 uses 32 and 0 uses 24, each reduced by 5 while
        // DensityCalculator.isRunning. For example, code 2 while running gives 39 - 5 = 34. Any
        // other value is clamped to the range 10 to 39.
        switch (lineLength) {
            case 2:
                this.currentLength = this.maxLength - headLength;
                break;
            case 1:
                this.currentLength = 32 - headLength;
                break;
            case 0:
                this.currentLength = 24 - headLength;
                break;
            default:
                this.currentLength = Math.max(lineLength, this.minLength);
                this.currentLength = Math.min(this.currentLength, this.maxLength);
        }
        // A 4-byte template row is header only, so there is nothing to print and no state changes.
        // At least one template row is required.
        int dataLength = frames[0].length;
        if (dataLength == 4) return;
        // Rows per frame is the payload bits divided by mtu. For example, 196-byte rows with mtu
        // 384 give (196 - 4) * 8 / 384 = 4.
        int height = (dataLength - 4) * 8 / mtu;
        slotSize = height;
        int start = 0;
        // For extra copies, frames already covered by offset are skipped, rounding up. For
        // example, offset 10 with height 4 gives 2 with remainder 2, so start becomes 3.
        if (copies > 1) {
            int current = offset % height;
            start = offset / height;
            if (current != 0) {
                start++;
            }
        }
        // Number of padding frames needed to cover length rows, rounded up. For example, length 10
        // with slotSize 4 gives 3; the next check forces it to zero outside continuous spacing.
        int remainder = length % slotSize;
        lastLength = length / slotSize;
        if (remainder != 0) {
            lastLength++;// 将凑不足一行的行数补齐
        }
        if (DensityCalculator.spacingMode != DensityCalculator.SpacingMode.continuous) {
            lastLength = 0;
        }
        // Example: 2 copies of 5 template rows, start 3, no padding gives 2 * 5 - 3 + 0 = 7 output
        // rows.
        int lineHeight = copies * frames.length - start + lastLength;// 需要打印的总行数
        this.frames = new byte[lineHeight][dataLength];
        int address = 0;
        // Each output row copies template row i % frames.length, but bytes 1 and 2 are replaced by
        // the running address. The address then grows by that row's row count, so it marks where
        // the next frame begins.
        for (int i = 0; i < this.frames.length; i++) {
            for (int j = 0; j < dataLength; j++) {
                // 计算分片时行的bytes数
                if (j == 0) {
                    String sAddress = String.format("", address),
                            addrLowByte = sAddress.substring(2, 4),
                            addrHighByte = sAddress.substring(0, 2);

                    this.frames[i][j] = 3;// 打印帧起始符0x03
                    j = 1;//此处 j 置为 1 因为起始符只需要一个只是进行了占位
                    //将地址分成低地址和高地址预备进行赋值
                    this.frames[i][j] = (byte) (Integer.parseInt(addrLowByte, 16) & 0xff);
                    j++;
                    this.frames[i][j] = (byte) (Integer.parseInt(addrHighByte, 16) & 0xff);
                    j++;

                    int rows;
                    // Padding rows get slotSize rows, except the very last one, which gets the
                    // remainder. For example, lastLength 3 with slotSize 4 gives 3.
                    if (i >= this.frames.length - lastLength) {//最后一段数据有凑不足一行的行数补齐
                        rows = this.slotSize;
                        if (i == this.frames.length - 1) {
                            int lastRows = lastLength % this.slotSize;
                            if (lastRows != 0) {
                                rows = lastRows;
                            }
                        }
                        this.frames[i][j] = (byte) rows;
                    } else {
                        // j is 3 here, so a template row's own row count is read from its byte 3.
                        rows = frames[i % frames.length][j];
                    }
                    address += rows;
                }
                // Only template-derived rows copy data; padding rows stay zero after their
                // four-byte header.
                if (i < this.frames.length - lastLength)
                    this.frames[i][j] = frames[i % frames.length][j];
            }
        }
        // The final address is the total row count across all frames.
        this.totalLength = address;
        this.statusListener = statusListener;
        idle = false;
        // Drops commands still queued from an earlier job before the new one starts.
        queue.clear();
        // With a link, a status request goes out now and an empty frame 300 ms later. Without one,
        // disconnect resets the session and tells the listener if it had been connected.
        if (isLinked()) {
            requestNext();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendEmptyFrame(false);
                }
            }, 300);
        } else {
            disconnect();
        }
    }

    /**
     * While a job is in flight, only progress code 345 is reported. Otherwise, with a live link it
     * writes a probe and arms reconnectRunnable for 5 s, and without a link it enables the
     * callback at once.
     */
    public void setCallback(PrintStateCallback callback) {
        if (waiting) {
            Message message = Message.obtain();
            message.what = 16;
            message.arg1 = 345;
            handler.sendMessage(message);
            return;
        }
        stopped = false;
        this.callback = callback;
        if (!TextUtils.isEmpty(macAddress) && isLinked()) {
            handler.removeCallbacks(reconnectRunnable);
            enqueue(new byte[]{});
            handler.postDelayed(reconnectRunnable, 5000);
        } else if (callback != null) {
            callback.enable();
        }
    }

    /**
     * The address must be a valid uppercase MAC address. Reconnecting to the same connected
     * address only sends an empty frame, while a different address drops the current link first.
     */
    public void connect(Context context, String macAdress, SessionCallback listener) {
        if (TextUtils.isEmpty(macAdress)) throw new IllegalArgumentException("mac address is null or empty!");
        if (!BluetoothAdapter.checkBluetoothAddress(macAdress))
            throw new IllegalArgumentException("mac address is not correct! make sure it's upper case!");
        if (!TextUtils.isEmpty(this.macAddress) && PrinterSession.connected) {//已经连接上
            if (macAdress.equals(this.macAddress)) {
                //如果此次连接的mac地址不变的话,打印的时候发送起始帧(如果第一次建立连接的时候点击打印,走到这段)
                sendEmptyFrame(false);
                return;
            }
            disconnect();
        }
        if (receiver == null) {
            // Built only once, so it keeps the address and listener passed to that first connect
            // call. Bond changes go to onError with the bond state, and an ACL drop of that
            // address disconnects.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (action != null) {
                        switch (action) {
                            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                                if (listener != null) {
                                    listener.onError(device.getBondState());
                                }
                                break;
                            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                                if (isLinked() && !TextUtils.isEmpty(macAdress) && macAdress.equals(device.getAddress()))
                                    disconnect();
                                break;
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(receiver, filter);
        }
        this.context = context;
        connectToAddress(macAdress, listener);
    }

    /**
     * Stores the listener and address that later callbacks and reconnects use. Any exception while
     * opening is only printed.
     */
    private void connectToAddress(String mac, SessionCallback listener) {
        if (TextUtils.isEmpty(mac)) return;
        this.listener = listener;
        try {
            macAddress = mac;
            openSocket();
        } catch (Exception e) {
            System.err.println("connect-error-->" + e.toString());
        }
    }

    /**
     * With focus true the empty command is written even while waiting; the retry and end-of-job
     * runnables rely on this to force a reply.
     */
    private void sendEmptyFrame(boolean focus) {
        if (waiting && !focus) {
            Message message = Message.obtain();
            message.what = 16;
            message.arg1 = 345;
            handler.sendMessage(message);
        } else {
            enqueue(new byte[]{});
        }
    }

    /**
     * Shares the instance lock with sendNext, which the writer thread also calls. It dispatches on
     * the first token; branches that return skip the trailing sending = false and sendNext.
     */
    public synchronized void handleResponse(String[] data) {
        if (data == null) return;
        // Needs at least ten tokens for applyParams. Message 2 (onMessage) is posted only while
        // neither sending nor already connected, and connected is set afterwards so later
        // parameter replies do not repeat it.
        if ("01".equals(data[0]) && data.length > 9) {
            applyParams(data);
            readDeviceName();
            if (!sending && !connected) handler.postDelayed(new Runnable() {
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            }, 200);
            connected = true;
        } else if (data.length == 2 && "07".equals(data[0])) {
            if ("01".equals(data[1])) {
            } else if ("00".equals(data[1])) {
            }
        } else if ("".equals(data[0])) {
            // Multi-byte values are read high token first. For example, tokens 3 = "28" and 4 =
            // "00" give Integer.parseInt("0028", 16) = 40.
            offset = Integer.parseInt(data[4].concat(data[3]), 16);
            lastOffset = Integer.parseInt(data[5], 16);
            if (idle) return;
            int speed = Integer.parseInt(data[2].concat(data[1]), 16);
            handler.removeCallbacks(sendNextRunnable);
            handler.removeCallbacks(retryRunnable);
            // A positive speed resumes after 100 ms and fires onPrinting when at row zero. A speed
            // of zero pauses and arms resendRunnable for 500 ms, once per pause.
            if (speed > 0 && !sending) {// 可以继续打印
                idle = false;
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (offset == 0) handler.sendEmptyMessage(6);
                        sendNext();
                    }
                }, 100);
            } else if (speed == 0) {
                if (!idle) {
                    handler.removeCallbacks(resendRunnable);
                    handler.postDelayed(resendRunnable, 500);
                }
                idle = true;
            }

            waiting = true;
            sending = false;
        } else if ("".equals(data[0])) {
            // Takes the printer's position, then pauses and arms resendRunnable for 100 ms. A
            // repeat while already paused only updates the position.
            offset = Integer.parseInt(data[2].concat(data[1]), 16);
            lastOffset = Integer.parseInt(data[3], 16);
            sending = false;
            waiting = true;
            if (idle) return;
            idle = true;
            handler.removeCallbacks(resendRunnable);
            handler.removeCallbacks(sendNextRunnable);
            handler.removeCallbacks(retryRunnable);
            handler.postDelayed(resendRunnable, 100);
        } else if ("".equals(data[0])) {
            // Only marks the session paused; nothing further is sent for this reply.
            if (idle) return;
            idle = true;
        } else if ("".equals(data[0])) {
            // Clears a pause and falls through to resume sending; when not paused the reply is
            // ignored.
            if (idle) {
                sending = false;
                waiting = true;
                idle = false;
            } else {
                return;
            }
        } else if ("04".equals(data[0])) {
            // Status 00 finishes the job only if sending was paused partway through, then resets
            // mode and offset in every case.
            if ("00".equals(data[1])) {
                if (idle && offset != 0) {
                    finishPrint();
                }
                mode = 0;
                offset = 0;
            }
            return;
        } else if ("".equals(data[0])) {
            // Cancels the pending reconnect and disables the callback, and the stopped flag keeps
            // a later reconnectRunnable from acting.
            stopped = true;
            handler.removeCallbacks(reconnectRunnable);
            DensityCalculator.screenWidth = mtu;
            handler.sendEmptyMessage(10);
            return;
        } else if ("".equals(data[0])) {
            // The second value is optional and becomes -1 when the reply has only two tokens.
            Message message = Message.obtain();
            message.what = 16;
            message.arg1 = Integer.parseInt(data[1], 16);
            message.arg2 = data.length == 3 ? Integer.parseInt(data[2], 16) : -1;
            handler.sendMessage(message);
            return;
        } else if ("06".equals(data[0])) {
            Message message = Message.obtain();
            message.what = 11;
            message.arg1 = Integer.parseInt(data[1], 16);
            message.arg2 = Integer.parseInt(data[2], 16);
            handler.sendMessage(message);
            return;
        } else if ("".equals(data[0])) {
            // When the flag is set the reply stops here; when it is cleared the code falls through
            // to resume sending.
            Message message = Message.obtain();
            message.what = 12;
            message.arg1 = Integer.parseInt(data[1], 16);
            paperState = message.arg1 == 1;
            handler.sendMessage(message);
            if (paperState) return;
        } else if ("".equals(data[0])) {
            Message message = Message.obtain();
            message.what = 13;
            message.arg1 = Integer.parseInt(data[1], 16);
            paperWarning = message.arg1 == 1;
            handler.sendMessage(message);
            if (paperWarning) return;
        } else if ("".equals(data[0])) {
            // Only reports the busy flag; it does not resume sending.
            Message message = Message.obtain();
            message.what = 14;
            message.arg1 = Integer.parseInt(data[1], 16);
            signal = message.arg1 == 1;
            handler.sendMessage(message);
            return;
        } else if ("80".equals(data[0])) {
            // Acknowledgement of a command. Result 0 pauses sending, while any other result turns
            // on write delays, and the ack timeout is cancelled either way.
            if (commandListener == null) return;
            ackPending = true;
            handler.removeCallbacks(ackTimeoutRunnable);
            Message message = Message.obtain();
            message.what = 17;
            message.arg1 = Integer.parseInt(data[1], 16);
            idle = message.arg1 == 0;
            if (!idle) delayWrites = true;
            handler.sendMessage(message);
            return;
        } else if ("82".equals(data[0])) {
            // Only the exact two-token reply 82 82 triggers the reset. Message 18 is posted before
            // logAndReset disconnects, so onBegin still runs on the main thread afterwards.
            if (data.length == 2 && "82".equals(data[1])) {
                delayWrites = false;
                Message message = Message.obtain();
                message.what = 18;
                handler.sendMessage(message);
                logAndReset();
            }
            return;
        } else if ("81".equals(data[0])) {
            // Four-token position, high token first. Sending stops and resendRunnable runs right
            // away, which clears the pause and continues from this position.
            offset = Integer.parseInt(data[4].concat(data[3]).concat(data[2]).concat(data[1]), 16);
            lastOffset = offset;
            sending = false;
            idle = true;// 停止发送数据
            waiting = true;
            handler.removeCallbacks(resendRunnable);
            handler.removeCallbacks(sendNextRunnable);
            handler.removeCallbacks(retryRunnable);
            handler.post(resendRunnable);
            return;
        } else {
            return;
        }
        // Reached by the parameter reply, the 07 reply, the position replies that do not return,
        // and the paper replies whose flag is cleared.
        sending = false;
        sendNext();
    }

    /**
     * With no connected socket the command is dropped and message 1 (onFinish) is posted.
     */
    private boolean enqueue(byte[] cmd) {
        if (state != ConnectionState.CONNECTED) {
            handler.sendEmptyMessage(1);
            return false;
        }
        queue.add(cmd);
        return true;
    }

    /**
     * Called from the handler and from the writer thread after each frame write. It queues the
     * frame at offset / slotSize, or, once past the end, schedules sendNextRunnable in 2 s, or in
     * continuous mode writes an empty command.
     */
    public synchronized void sendNext() {
        if (sending) return;
        sending = false;
        // Example: 7 frames, slotSize 4, offset 24 gives 6 < 7, so one more frame is sent; at
        // offset 28 the end branch runs.
        boolean flag = frames != null && offset / slotSize < frames.length;
        if (frames != null && flag) {
            if (idle) return;
            sendNextFrame();
        } else {
            if (idle) return;
            if (frames != null && !flag) {
                handler.removeCallbacks(sendNextRunnable);
                handler.removeCallbacks(retryRunnable);
                if (!continuous) {
                    handler.postDelayed(sendNextRunnable, 2000);
                } else {
                    enqueue(new byte[]{});
                }
            }
        }
    }

    /**
     * Clearing writing and reading ends both worker loops, and closing the socket breaks any
     * blocking read. close(false) keeps the executor so that connectTo can retry on it.
     */
    public void close(boolean all) {
        writing = false;
        reading = false;
        idle = false;
        ackPending = false;
        DensityCalculator.isDirty = false;
        DensityCalculator.isLast = false;
        DensityCalculator.pageHeight=0;
        DensityCalculator.pageWidth=0;
        writeDelay = 15;
        state = ConnectionState.FREE;
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                socket = null;
            }
        }
        if (all) {
            if (executor != null) executor.shutdownNow();
            executor = null;
        }
        System.gc();
    }

    /**
     * Token layout: 1 and 2 hold a margin, 3 and 4 the mtu, then mode, busy, paper warning, alarm
     * and paper state. The optional tokens 10 and 11 hold page height and width, and 12 holds the
     * isLast flag.
     */
    private void applyParams(String[] data) {
        int delay = Integer.parseInt(data[2].concat(data[1]), 16);
        mtu = Integer.parseInt(data[4].concat(data[3]), 16);
        mode = Integer.parseInt(data[5], 16);
        signal = Integer.parseInt(data[6], 16) == 1;
        paperWarning = Integer.parseInt(data[7], 16) == 1;
        alarm = Integer.parseInt(data[8], 16) == 1;
        paperState = Integer.parseInt(data[9], 16) == 1;
        DensityCalculator.screenWidth = mtu;
        DensityCalculator.defaultMargin = delay;
        DensityCalculator.path = macAddress;
        if (data.length >= 12) {
            int pageHeight = Integer.parseInt(data[10], 16);
            int pageWidth = Integer.parseInt(data[11], 16);
            applyDeviceInfo(pageHeight, pageWidth);
        }
        if (data.length >= 13) {
            DensityCalculator.isLast = Integer.parseInt(data[12], 16) == 1;
        }
        if (paperWarning || alarm || paperState) {
            if (paperWarning) {
                Message message = Message.obtain();
                message.what = 13;
                message.arg1 = Integer.parseInt(data[7], 16);
                handler.sendMessage(message);
            }

            if (paperState) {
                Message message = Message.obtain();
                message.what = 12;
                message.arg1 = Integer.parseInt(data[9], 16);
                handler.sendMessage(message);
            }
            // A paper or alarm condition outside a send only pauses the session; nothing more is
            // done until a later reply clears it.
            if (!sending) {
                idle = true;
                sending = false;
                return;
            }
        }
        if (signal) {//printer is busy
            Message message = Message.obtain();
            message.what = 14;
            message.arg1 = Integer.parseInt(data[6], 16);
            handler.sendMessage(message);
        }

        // Mode 0 during a send means the job finished. With a job loaded, the setup frame is sent,
        // after 500 ms when resuming or at once with onPrintStart when at row zero.
        if (mode == 0) {
            if (sending) {
                finishPrint();
            } else if (frames == null) {
                return;
            } else {
                if (offset != 0) {
                    requestNext();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (!continuous) sendFrame(totalLength, offset, lastOffset, currentLength);
                        }
                    }, 500);
                } else {
                    handler.sendEmptyMessage(5);
                    handler.post(new Runnable() {
                        public void run() {
                            if (!continuous) sendFrame(totalLength, offset, lastOffset, currentLength);
                        }
                    });
                }
            }
        } else if (frames == null) {
            requestNext();
        } else {
            // A parameter reply that arrives mid-send only arms retryRunnable for 1 s rather than
            // sending another setup frame.
            if (sending) {
                handler.removeCallbacks(retryRunnable);
                handler.postDelayed(retryRunnable, 1000);
                return;
            }
            handler.post(new Runnable() {
                public void run() {
                    if (!continuous) sendFrame(totalLength, offset, lastOffset, currentLength);
                }
            });
        }
    }

    /**
     * Disconnects and then asks for garbage collection; any exception from disconnect is only
     * printed.
     */
    public void logAndReset() {
        try {
            Log.e("Test-->>","");
            disconnect();
        } catch (Exception e) {
            System.err.println("--->" + e.toString());
        }
        System.gc();
    }

    public void notifyIfConnected() {
        if (!TextUtils.isEmpty(macAddress) && isLinked()) {
        }
    }

    /**
     * macAddress is cleared first so that disconnect skips its reconnect-related step. Then the
     * singleton is dropped and the receiver unregistered, and any exception is swallowed.
     */
    public void release() {
        try {
            macAddress = null;
            disconnect();
            instance = null;
            offset = 0;
            frames = null;
            if (executor != null && !executor.isShutdown()) executor.shutdownNow();
            if (receiver != null && this.context != null) {
                this.context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Probe write. While a job is in flight it posts progress code 345 instead.
     */
    public void ping() {
        if (waiting) {
            Message message = Message.obtain();
            message.what = 16;
            message.arg1 = 345;
            handler.sendMessage(message);
        } else {
            enqueue(new byte[]{});
        }
    }

    /**
     * 停止搜索设备
     */
    private void cancelDiscovery() {
        // Called on the connect thread just before socket.connect, since an ongoing discovery scan
        // competes with the connection.
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * True only after the printer has answered with its parameters, not merely when the socket is
     * open.
     */
    public boolean isLinked() {
        return connected;
    }

    /**
     * 打开连接，开始执行runnable方法，在runnable方法中拿到设备的蓝牙实体类connectTo(device)可以直接开始连接
     */
    private void openSocket() {
        // A non-null socket means a connect is already pending, so a second call returns without
        // starting another.
        if (TextUtils.isEmpty(macAddress) || socket != null || busy) return;
        final BluetoothDevice device = adapter.getRemoteDevice(macAddress);
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        // Posted so the listener hears on the main thread whether pairing is needed (onStart) or a
        // plain connect has begun (onReset).
        handler.post(new Runnable() {
            public void run() {
                if (macAddress != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    if (listener != null) {
                        //提醒用户第一次需要配对
                        listener.onStart();
                    }
                } else {
                    if (listener != null) {
                        //提醒用户正在连接
                        listener.onReset();
                    }
                }
            }
        });

        state = ConnectionState.FREE;
        boolean hasPaired = device.getBondState() == BluetoothDevice.BOND_BONDED;
        // Unbonded devices get 40 s because pairing happens inside the connect.
        connectTimeout = hasPaired ? 10000 : 40000;
        connectStartTime = System.currentTimeMillis();
        if (executor == null) executor = Executors.newCachedThreadPool();
        try {
            //通过device建立一个Socket会话过程
            BluetoothSocket tempSocket = device.createRfcommSocketToServiceRecord(UUID.fromString(""));
            // The timeout is armed before the blocking connect is handed to the executor, so a
            // hung connect still ends.
            if (tempSocket != null) {
                Log.d("Printer->", "--prepare to connect: " + macAddress);
                handler.postDelayed(connectTimeoutRunnable, connectTimeout);
                socket = tempSocket;
                executor.execute(() -> connectTo(device));
            } else {
                close(true);
                handler.sendEmptyMessage(1);
            }
        } catch (IOException e) {
            close(true);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs on an executor thread. After a successful connect it starts the writer, sends a probe
     * and then loops reading until reading is cleared or a read fails.
     */
    private void connectTo(BluetoothDevice device) {
        try {
            cancelDiscovery();
            if (socket == null) {
                openSocket();
                return;
            } else {
                socket.connect();//如果没建立socket会一直阻塞在这里
                handler.removeCallbacks(connectTimeoutRunnable);
                state = ConnectionState.CONNECTED;//标记建立过socket
            }
        } catch (Exception pair) {
            System.err.println(System.currentTimeMillis() - connectStartTime + "--pair---->>" + pair.toString() + "--" + connectTimeout);
            // Retry window: under 30 s for unbonded and under 9 s for bonded. For example, a
            // bonded failure at 5000 ms retries after 500 ms, while one at 9500 ms just returns
            // and connectTimeoutRunnable reports at 10000 ms.
            if ((connectTimeout > 10000 && System.currentTimeMillis() - connectStartTime < 30000)
                    || (connectTimeout == 10000 && System.currentTimeMillis() - connectStartTime < 9000)) {
                // close(false) resets the state but keeps the executor so that the delayed retry
                // can run on it.
                close(false);
                try {
                    socket = device.createRfcommSocketToServiceRecord(UUID.fromString(""));
                } catch (IOException e) {
                    close(true);
                    handler.sendEmptyMessage(1);
                    return;
                }
                if (socket != null) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (executor == null) executor = Executors.newCachedThreadPool();
                            executor.execute(() -> connectTo(device));
                        }
                    }, 500);
                } else {
                    handler.removeCallbacks(connectTimeoutRunnable);
                    handler.sendEmptyMessage(1);//connect error
                }
            }
            return;
        }
        InputStream inputStream;
        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            close(true);
            handler.sendEmptyMessage(1);
            return;
        }
        if (state == ConnectionState.CONNECTED && inputStream != null) {//上边socket.connect建立起socket 会经过 state = CONNECTED 标记,实质上就是针对该条件的逻辑
            // The writer starts only if one is not already running.
            if (!writing && executor != null) executor.execute(() -> startWriter());
            sendEmptyFrame(false);
            handler.postDelayed(new Runnable() {// 2 秒后仍未收到设备信息则断开
                @Override
                public void run() {
                    // connected is set only by the parameter reply, so a device that has not
                    // answered within 2 s is dropped.
                    if (!connected && reading) {
                        close(true);
                        handler.sendEmptyMessage(1);
                    }
                }
            }, 2000);
            reading = true;
            while (reading) {//获取返回值
                try {
                    // Reads only what available() reports, so the loop never blocks on the stream
                    // and keeps checking the reading flag.
                    int availableSize = inputStream.available();
                    if (availableSize > 0) {
                        byte[] bytes = new byte[availableSize];
                        int length = inputStream.read(bytes);
                        // A chunk is passed on only when it is longer than 5 bytes and both first
                        // bytes are 0xAA (-86 as a signed byte).
                        if (length > 5 && bytes[0] == -86 && bytes[0] == bytes[1]) {
                            Message message = Message.obtain();
                            message.what = 4;
                            message.obj = bytes;
                            handler.sendMessage(message);
                        }
                    }
                } catch (IOException readerror) {
                    // A read error takes down the whole session, which also stops the writer.
                    disconnect();
                    break;
                }
            }
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException clear) {
                    socket = null;
                }
            }
        } else {
            close(true);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 从队列中取出命令，加上帧头帧尾后写出
     */
    private void writeFrames() {
        // Needs the output stream set by connectTo and a live executor. The loop polls until close
        // clears writing or a write fails.
        if (executor == null || outputStream == null) return;
        byte[] data = null;
        writing = true;
        while (writing && executor != null) {
            data = queue.poll();
            if (data == null) continue;
            try {
                // Example: 8 data bytes become 13 bytes, namely AA AA 08, the 8 data bytes, then
                // 55 55. An empty probe becomes AA AA 00 55 55.
                byte[] command = new byte[data.length + 2 + 3];//返回值字节组加命令前缀 命令全长
                command[0] = (byte) 0xAA;
                command[1] = (byte) 0xAA;
                command[2] = (byte) data.length;//命令长度位
                for (int i = 3; i < data.length + 3; i++) {//命令赋值，从3开始
                    command[i] = data[i - 3];
                }
                for (int i = data.length + 3; i < command.length; i++) {//命令赋值，从命令长度开始
                    command[i] = (byte) 0x55;
                }
                outputStream.write(command);//这里是写出数据，并没有返回值
                // Only print frames chain the next send: data over 23 bytes, exactly 16 bytes, or,
                // in continuous mode, anything whose first byte is not 0x82 (-126). This keeps
                // frames streaming from the writer thread, spaced by writeDelay.
                if (frames != null && (data.length > 23 || data.length == 16 || continuous && command[3] != -126)) {
                    try {
                        if (delayWrites && writeDelay > 0) {
                            Thread.sleep(writeDelay);
                        }
                        sendNext();
                    } catch (InterruptedException ignored) {
                    }
                }
            } catch (Exception e) {
                // A write failure disconnects and ends the loop, after which the stream is closed
                // and nulled.
                disconnect();
                break;
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                outputStream = null;
            }
        }
        outputStream = null;
    }

    private void sendNextFrame() {
        // Any paper or alarm flag, or a pause, holds the frame back; a later reply must clear the
        // flag and call sendNext again.
        if (frames == null) return;
        if (paperWarning) {
            return;
        }
        if (alarm) {
            return;
        }
        if (paperState) {
            return;
        }
        if (idle) {
            return;
        }
        waiting = true;
        // Trims trailing zero bytes. For example, a 10-byte frame whose last nonzero byte is at
        // index 6 is sent as 7 bytes.
        if (continuous && offset == frames.length - 1) {// 去掉末尾的 0
            byte[] frame = frames[offset / slotSize];
            int len = frame.length;
            for (int i = frame.length - 1; i > 0; i--) {
                if (frame[i] != 0) {
                    len = i;
                    break;
                }
            }
            enqueue(Arrays.copyOf(frame, len + 1));
        } else {//正常发送
            enqueue(frames[offset / slotSize]);
        }
        // Advancing by slotSize moves offset / slotSize to the next frame.
        offset += slotSize;
    }

    /**
     * Status request. While a job is in flight it posts progress code 345 instead.
     */
    private void requestNext() {
        if (waiting) {
            Message message = Message.obtain();
            message.what = 16;
            message.arg1 = 345;
            handler.sendMessage(message);
        } else {
            enqueue(new byte[]{});
        }
    }

    /**
     * Reports onPrintEnd and drops the loaded job. Shared DensityCalculator settings are reset
     * only when they are locked.
     */
    private void finishPrint() {
        sending = false;
        handler.sendEmptyMessage(8);
        offset = 0;
        waiting = false;
        idle = false;
        frames = null;
        if (DensityCalculator.isLocked) DensityCalculator.resetSettings();
        lastOffset = 0;
        System.gc();
    }

    /**
     * The title is the part of the name before the first '#', so "P1#A2" gives "P1". A name
     * without '#' is used whole, and a null name stays null.
     */
    private void readDeviceName() {
        if (TextUtils.isEmpty(macAddress)) return;
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        deviceName = adapter.getRemoteDevice(macAddress).getName();
        DensityCalculator.title = !TextUtils.isEmpty(deviceName) && deviceName.contains("#") ? deviceName.split("#")[0] : deviceName;
    }

    /**
     * CONNECTED is set only after socket.connect succeeds; close and openSocket set FREE.
     */
    public enum ConnectionState {
        /**
         * Printer的所有状态
         * 已连接
         * 空闲
         */
        CONNECTED,
        FREE
    }

}
