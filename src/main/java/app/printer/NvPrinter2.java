/*
 * Drives a printer over a Bluetooth transport by queuing print tasks and letting one worker thread
 * turn each task into byte commands. connect opens the transport, and once it is linked, setup
 * creates the queue, starts the worker and records the model and address; print adds tasks only
 * while that queue exists. For each task the worker sends an init sequence and the density, then
 * for each copy it feeds paper, converts the bitmap with XNvUtil and writes the bytes. currentTask
 * is shared state: feedPaper reads it, so feeds only happen while a task is being printed. reset
 * runs on disconnect and stops the worker by clearing printerInfo and queuing one more task.
 */
package app.printer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.printkit.printer.Task;
import com.landarix.printkit.util.XNvUtil;

import app.printer.core.transport.BluetoothTransport;
import app.printer.core.transport.Transport;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class NvPrinter2 extends Printer {

    /**
     * Tag for logging data that the transport returns.
     */
    public String logTag = NvPrinter2.class.getName();
    public PrintThread worker;
    public Transport transport;
    /**
     * Exists only between setup and the worker's shutdown; print silently drops tasks while it is
     * null.
     */
    public BlockingQueue<Task> taskQueue;
    /**
     * Written by the worker and read by feedPaper, so feeds issued outside a running task are
     * skipped.
     */
    public Task currentTask;

    /**
     * The worker stops on any taken task when printerInfo is null, so clearing printerInfo first
     * makes the queued task end the thread, whatever that task holds.
     */
    public final void reset() {
        printerInfo = null;
        transport = null;
        connected = false;
        try {
            if (taskQueue != null) {
                taskQueue.clear();
                // 放入空任务,使工作线程结束
                taskQueue.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void feedPaper(int dots) {
        // Feeding only happens for paper type 0x0B; every other paper type, or no current task,
        // skips head, rear, gap and task-offset feeds.
        Task task = currentTask;
        if (task == null || task.paperType != 0x0B) {
            return;
        }

        if (dots <= 0) {
            return;
        }
        // Eight header bytes followed by dots zero bytes; data[5] stays zero.
        byte[] data = new byte[8 + dots];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = 0x01;
        // The dot count is split low byte first: 300 dots gives data[6] = 44 and data[7] = 1.
        data[6] = (byte) (dots % 256);
        data[7] = (byte) (dots >> 8);
        sendBytes(data);
    }

    public final void initInfo(String model) {
        printerInfo = new PrinterInfo();
        setModel(model);
    }

    /**
     * The queue and worker must exist before initInfo, because print checks only taskQueue. The
     * "LastSn" string is set to null in the "Printer" preferences, which Android treats as
     * removing it.
     */
    public final void setup(String model, String mac) {
        taskQueue = new LinkedBlockingDeque<>();
        worker = new PrintThread();
        worker.start();
        initInfo(model);
        printerInfo.mac = mac;
        Context context = QuinApi.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("Printer", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("LastSn", null);
        edit.apply();
    }

    public final void sendBytes(byte[] bytes) {
        // The field is read once, so the null check and the write use the same reference even if
        // reset clears the field from a callback.
        Transport transport = this.transport;
        if (transport != null) {
            transport.write(bytes);
        }

    }

    public final void sendInit() {
        byte[] bytes = new byte[]{0x1B, 0x40};
        sendBytes(bytes);
    }

    public class PrintThread extends Thread {
        @Override
        public void run() {
            outer:
            while (true) {
                // Reached after a stop task has set taskQueue to null; continue brings the loop
                // back here so that it exits.
                if (taskQueue == null) {
                    Log.i("WorkThread", "打印机连接断开,工作线程关闭");
                    break;
                }
                Log.i("WorkThread", "遍历中");
                try {
                    // Blocks until a task arrives.
                    currentTask = taskQueue.take();
                    if (currentTask.getBitmap() == null || printerInfo == null) { // 如果是一个空任务,则清空数据,结束线程
                        taskQueue.clear();
                        taskQueue = null;
                        worker = null;
                        continue;
                    }
                    sendInit();
                    setConcentration(currentTask.concentration);
                    int dot = 0;
                    // A width of 0 leaves dot at 0 for bitmap2Nv.
                    if (currentTask.getWidth() != 0) {
                        dot = getPrintLength_dot(currentTask.getWidth());
                    }
                    int headDot = getPrintLength_dot(currentTask.getHeadOffset());
                    int rearDot = getPrintLength_dot(currentTask.rearOffset);
                    for (int i = 0; i < currentTask.getCount(); i++) {
                        // Cancelling abandons this task and the worker goes on to take the next
                        // queued task.
                        if (currentTask.isCancel == true) {
                            currentTask = null;
                            continue outer;
                        }
                        if (i == 0) {
                            feedPaper(headDot);
                        }
                        Bitmap bitmap = currentTask.getBitmap();
                        // Each copy gets 108 white pixels added on its right side before
                        // conversion.
                        int rightEndWidth = 108; // 固定右边距
                        bitmap = XNvUtil.addWhiteBorder(bitmap, 0, 0, rightEndWidth, 0);
                        byte[] bytes = XNvUtil.bitmap2Nv(bitmap, dot, currentTask.printType, currentTask.getThreshold(), getPrinterSpec().getWidth_dot(), printerInfo.isSupportCompress(), printerInfo.getPackageSize());
                        sendBytes(bytes);

                        // The first copy is preceded by the head offset, the last copy is followed
                        // by the rear offset, and 30 dots are fed between copies.
                        if (i == currentTask.getCount() - 1) {
                            feedPaper(rearDot);
                        } else {
                            feedPaper(30);
                        }
                    }
                    // Runs while currentTask is still set, so the paper-type rule in feedPaper
                    // applies here.
                    space(currentTask.taskOffset);
                    // && binds tighter than ||, so the timer runs when printerInfo is present
                    // without print callback support, or for paper type 0x38 in any case.
                    if (printerInfo != null && !printerInfo.isSupportPrintCallback || currentTask.paperType == 0x38) {
                        // 按位图高度估算打印耗时(毫秒)
                        final double delay = currentTask.getBitmap().getHeight() / 0.052;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep((long) delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Printer.StateChangeListener listener = stateChangeListener;
                                if (listener != null) {
                                    listener.onPrintComplete();
                                }
                            }
                        }).start();
                    }
                    // Clearing the task turns later feedPaper calls into no-ops until the next
                    // task is taken.
                    currentTask = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing; connect supplies the transport, queue and worker.
     */
    public NvPrinter2() {

    }

    @Override
    public void connect(final String t, final String s, final ConnectStateChangeListener l) {

        // The old listener is cleared before disconnecting, because its onDisconnected would call
        // reset on this object's state.
        if (transport != null) {
            Log.i("PrinterState", "断开上一次连接");
            transport.setBleConnectionListener((Transport.BleConnectionListener) null);
            transport.disconnect();
        }

        transport = new BluetoothTransport();

        transport.setDataListener(new Transport.DataListener() {
            @Override
            public void onData(byte[] data) {
                Log.d(logTag, "下位机返回的数据--> " + data);
            }
        });

        transport.connect(s, new Transport.BleConnectionListener() {
            @Override
            public void onConnected() {
                connected = true;
                // t is used as the model and s as both the connect address and the stored mac.
                setup(t, s);
                l.onConnected();
            }

            @Override
            public void onConnectFailed() {
                l.onConnectFailed();
            }

            @Override
            public void onDisconnected() {
                l.onDisconnected();
                reset();
            }
        });
    }

    @Override
    public void disconnect() {
        // Clears printerInfo but leaves the queue in place; the worker ends when it next takes a
        // task.
        printerInfo = null;
        connected = false;
        Transport transport = this.transport;
        if (transport != null) {
            transport.disconnect();
        }
    }

    @Override
    public void getLastSn(SnCallback callback) {
        // Always reports null.
        callback.onGetSn(null);
    }

    @Override
    public void getBattery(BatteryCallback callback) {
        super.getBattery(callback);

    }

    @Override
    public void setConcentration(int value) {
        // The value is cast to one byte, so only its low 8 bits are sent; this is sent at the
        // start of every task.
        byte[] bytes = new byte[]{0x1d, (byte)0x83, (byte) value};
        sendBytes(bytes);
    }

    @Override
    public void setPaperType(int value) {

    }

    @Override
    public void setPoweroffTime(int value) {

    }

    @Override
    public void update(File file, UpdateListener listener) {
        // Reports result code 2 at once, without reading the file.
        listener.onUpdateResult(2);
    }

    @Override
    public void cancelUpdate() {

    }

    @Override
    public void print(Task task) {
        // Only a task with a bitmap is queued; the worker treats a task without one as the stop
        // signal.
        if (task.getBitmap() != null) {
            // Guards only this add; the worker clears and nulls taskQueue without taking this
            // lock.
            synchronized (this) {
                if (taskQueue != null) {
                    taskQueue.add(task);
                }
            }
        }
    }

    @Override
    public void space(float mm) {
        // The millimetre length is converted to dots, and the feed follows feedPaper's paper-type
        // and positive-count checks.
        int dot = getPrintLength_dot(mm);
        feedPaper(dot);
    }

}
