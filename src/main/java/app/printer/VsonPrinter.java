/*
 * Drives a Bluetooth printer through the PrinterSession singleton. connect() registers a
 * SessionCallback that tracks connection, battery, paper and overheat events, while print() only
 * enqueues Tasks. One background PrintThread, started in the constructor, takes tasks one at a
 * time, encodes each bitmap and sends the job only when the session's onReady callback fires. The
 * printing flag is shared between that thread and the session callbacks: it is set before a job
 * starts and cleared on completion, on a state error, on print error state 1, on disconnect or on
 * an exception, and the thread polls it so jobs do not overlap.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.PrinterInfo;
import com.landarix.printkit.printer.Task;
import com.landarix.printkit.util.XNvUtil;

import app.sdk.callback.PrintProgressCallback;
import app.sdk.callback.PrintStateCallback;
import app.sdk.callback.SessionCallback;
import app.sdk.core.BitmapEncoder;
import app.sdk.core.DensityCalculator;
import app.sdk.core.PrinterSession;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class VsonPrinter extends Printer {

    private Task currentTask;

    /**
     * Set by a low-power event; the next battery reading at or below 20 then fires onLowPower once
     * and clears it.
     */
    private boolean lowPowerNotified = false;

    private PrintThread printThread;

    private Context context;

    private BlockingQueue<Task> taskQueue;

    /**
     * True while a job is in flight; the print thread sleeps in 200 ms steps until a callback
     * clears it.
     */
    private boolean printing = false;

    /**
     * Maps a task's concentration to the grayscale value given to PrinterSession.print: 1 gives
     * 30, 3 gives 40, 4 gives 45, and 2 or any other value, including 0 or negatives, falls to the
     * default of 50.
     */
    private int toDensity(int concentration) {
        int density;
        switch (concentration) {
            case 1:
                density = 30;
                break;

            case 2:
            default:
                density = 50;
                break;

            case 3:
                density = 40;
                break;

            case 4:
                density = 45;
                break;
        }
        return density;
    }

    /**
     * The print thread starts here and blocks on take() from then on, so each instance owns
     * exactly one consumer thread.
     */
    public VsonPrinter(Context context) {
        Log.d("ddd", "new VsonPrinter");
        this.context = context;
        taskQueue = new LinkedBlockingDeque<>();
        printThread = new PrintThread();
        printThread.start();
    }

    /**
     * Runs from onDisconnected: clears the busy flag and printer info, drops every queued task,
     * and only prints any exception.
     */
    private void resetState() {
        try {
            printing = false;
            printerInfo = null;
            PrinterSession.getInstance().disconnect();
            if (taskQueue != null) {
                taskQueue.clear();
                // an empty task wakes up the print thread waiting on the queue
                taskQueue.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(String name, final String address,
                        final ConnectStateChangeListener listener) {
        // Discovery is cancelled and the thread pauses 300 ms before connecting; if
        // getDefaultAdapter returns null or the sleep is interrupted, the exception is printed and
        // the connect still goes ahead.
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            bluetoothAdapter.cancelDiscovery();
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String devName = name;
        // Only connect-related events reach the caller's listener; the others go to
        // stateChangeListener or batteryCallback.
        PrinterSession.getInstance().connect(context, address, new SessionCallback() {
            @Override
            public void onCode(int code) {
            }

            @Override
            public void onBinding() {
                Log.d("ddd", "M02F开始绑定");
            }

            @Override
            public void onConnected(String model) {
                Log.d("ddd", "M02F连接成功");
                // Printer info is set up and the saved LastSn cleared before connected is set and
                // the listener told.
                rememberDevice(devName, address);
                connected = true;
                listener.onConnected();
            }

            @Override
            public void onDisconnected() {
                Log.d("ddd", "M02F蓝牙连接断开");
                connected = false;
                // resetState also empties the queue, so tasks queued for the lost link are never
                // printed.
                resetState();
                listener.onDisconnected();
            }

            @Override
            public void onBindFailed() {
                Log.d("ddd", "M02F绑定失败");
                listener.onConnectFailed();
            }

            @Override
            public void onConnectFailed() {
                Log.d("ddd", "M02F连接失败");
                connected = false;
                listener.onConnectFailed();
            }

            @Override
            public void onConnecting() {
                Log.d("ddd", "M02F正在连接");
            }

            @Override
            public void onPrintError(int state, int result) {
                String msg = "";
                // Only states 1, 2 and 345 are logged, and only state 1 also clears printing so
                // the print thread can move on; any other state returns at once.
                switch (state) {
                    case 1:
                        printing = false;
                        msg += "打印中，不能启动新任务";
                        break;
                    case 2:
                        msg += "打印中，非准确电量：";
                        break;
                    case 345:
                        msg += "打印中，安卓不支持查询";
                        break;
                    default:
                        return;
                }
                Log.d("ddd", msg);
            }

            @Override
            public void onLowPower(boolean isLowPower) {
                Log.d("ddd", "低电量.." + isLowPower);
                if (isLowPower) {
                    lowPowerNotified = true;
                    // A low-power event carries no level, so a battery query is issued and
                    // onBattery decides whether to notify.
                    PrinterSession.getInstance().queryBattery();
                }
            }

            @Override
            public void onOverheat(boolean isOverheat) {
                Log.d("ddd", "机器过热.." + isOverheat);
                if (stateChangeListener != null) {
                    stateChangeListener.onOverheaStatetChange(isOverheat);
                }
            }

            @Override
            public void onPaperStateChange(boolean isPaperReady) {
                Log.d("ddd", "缺纸.." + isPaperReady);
                if (stateChangeListener != null) {
                    stateChangeListener.onPaperStateChange(!isPaperReady);
                }
            }

            @Override
            public void onBattery(boolean charging, int level) {
                Log.d("ddd", "电量 ： " + level);

                // The callback is one-shot: it is cleared after the first reading, so later
                // readings are not delivered to it.
                if (batteryCallback != null) {
                    batteryCallback.onBattery(level);
                    batteryCallback = null;
                }

                // Example: after a low-power event, a reading of 20 notifies and clears the flag,
                // while 25 leaves the flag set for the next report.
                if (lowPowerNotified) {
                    if (level <= 20) {
                        Log.d("ddd", "低电量通知 ： " + level);
                        lowPowerNotified = false;
                        if (stateChangeListener != null) {
                            stateChangeListener.onLowPower(level);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void disconnect() {
        printerInfo = null;
        PrinterSession.getInstance().disconnect();
        connected = false;
    }

    @Override
    public void getBattery(BatteryCallback callback) {
        super.getBattery(callback);
        PrinterSession.getInstance().queryBattery();
    }

    @Override
    public void getLastSn(SnCallback cb) {
        cb.onGetSn(null);
    }

    @Override
    public void space(float height) {
    }

    /**
     * Only enqueues, under the instance lock; the queue is unbounded, so add does not block and
     * the print thread does the work.
     */
    @Override
    public void print(Task task) {
        if ((task.getBitmap() != null) || (task.getBytes() != null) || taskQueue != null) {
            synchronized (this) {
                if (taskQueue != null) {
                    taskQueue.add(task);
                }
            }
        }
    }

    @Override
    public void setPaperType(int paperType) {
    }

    @Override
    public void setPoweroffTime(int poweroffTime) {
    }

    @Override
    public void setConcentration(int concentration) {
    }

    /**
     * Writes a null LastSn to the "Printer" preferences, which removes the key, so no value from
     * an earlier device remains.
     */
    private void rememberDevice(String devName, String address) {
        setupInfo(devName, address);
        QuinApi.getContext().
                getSharedPreferences("Printer", Context.MODE_PRIVATE)
                .edit()
                .putString("LastSn", null)
                .apply();
    }

    private void setupInfo(String name, String address) {
        printerInfo = new PrinterInfo();
        printerInfo.mac = address;
        printerInfo.setPoweroffTime(12);
        setModel(name);
    }

    /**
     * Each pass takes one task, waits for the previous job to finish, encodes the bitmap and arms
     * the session for the next job.
     */
    private class PrintThread extends Thread {
        @Override
        public void run() {
            while (taskQueue != null) {
                try {
                    currentTask = taskQueue.take();
                    int waitingPrinting = 0;

                    // Waits at most 300 checks of 200 ms, about 60 seconds; on timeout the
                    // remaining queued tasks are dropped and the current one is printed anyway.
                    while (printing) {
                        Thread.sleep(200);
                        if (++waitingPrinting > 300) {
                            taskQueue.clear();
                            break;
                        }
                    }
                    {
                        // Marked busy before the session is touched, so the next loop pass waits
                        // even before this job has started.
                        printing = true;
                        Task task = currentTask;

                        Bitmap b = task.getBitmap();
                        b = XNvUtil.floydSteinbergFromIOS(b);
                        // Density is derived from the task's count and the constant 10.0; the same
                        // value goes to the encoder and, later, to the print call.
                        int printingDensity = DensityCalculator.densityFor(task.getCount(), 10.0F);
                        byte[][] bytes = BitmapEncoder.encode(b, printingDensity);

                        Log.d("ddd", "开始打印任务");
                        // Nothing is sent yet: onReady triggers the print, so bytes and
                        // printingDensity are captured here for later.
                        PrinterSession.getInstance().setStateCallback(new PrintStateCallback() {
                            @Override
                            public void onStateError() {
                                Log.d("ddd", "打印机onStateNg");
                                printing = false;
                                PrinterSession.getInstance().disconnect();
                            }

                            @Override
                            public void onReady() {
                                int grayscale = toDensity(task.concentration);
                                int printingLevel = DensityCalculator.levelFor(15.0F);

                                PrinterSession.getInstance().print(
                                        task.getCount(),
                                        grayscale,
                                        printingDensity,
                                        printingLevel,
                                        bytes,
                                        new PrintProgressCallback() {
                                            @Override
                                            public void onStart() {
                                                Log.d("ddd", "开始打印……");
                                            }

                                            @Override
                                            public void onTransferring() {
                                                Log.d("ddd", "传输中……");
                                            }

                                            @Override
                                            public void onComplete() {
                                                // Clearing the flag here is what releases the print
                                                // thread's wait loop for the next task.
                                                printing = false;
                                                Log.d("ddd", "打印结束……");
                                                if (stateChangeListener != null) {
                                                    stateChangeListener.onPrintComplete();
                                                }
                                            }
                                        });
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while a job is prepared clears the busy flag so later tasks
                    // are not held up, and the loop goes on.
                    printing = false;
                    e.printStackTrace();
                }
            }
        }
    }
}
