/*
 * Checks, under Robolectric, how QuinApi maps a printer model to a driver class and how the
 * drivers turn tasks into bytes. Each test calls QuinApi.init with the test application first.
 * Then it either takes a driver from QuinApi.createPrinter or subclasses one so that sendBytes
 * records what it receives. The raster checks read the byte arrays directly: an 8-byte header
 * whose byte 6 holds the line count, then one byte per line for an 8-dot-wide bitmap. The queue
 * tests start a driver with initConnection, enqueue tasks with print, and poll taskQueue and
 * currentTask until both are drained before asserting.
 */
package com.landarix.printkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.landarix.printkit.common.PaperType;
import com.landarix.printkit.common.PrintType;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import app.printer.NvPrinter;
import app.printer.NvPrinter2;
import app.printer.PrinterDriver;
import app.printer.PrinterState;
import app.printer.VsonPrinter;

/**
 * QuinApi picks the driver by model; the default driver turns a task's bitmap into raster print data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuinApiPrintDataTest {

    @Test
    public void createsTheDriverForEachModel() {
        QuinApi.init(RuntimeEnvironment.getApplication());
        assertTrue(QuinApi.createPrinter(Printer.MODEL_M08) instanceof NvPrinter2);
        assertTrue(QuinApi.createPrinter(Printer.MODEL_M02F) instanceof VsonPrinter);
        assertTrue(QuinApi.createPrinter(Printer.MODEL_S821K) instanceof PrinterState);
        // Compares the exact class rather than using instanceof, so a subclass of PrinterDriver
        // returned for M02S would fail the check.
        assertEquals(PrinterDriver.class, QuinApi.createPrinter(Printer.MODEL_M02S).getClass());
        // getPrinterModel must recover MODEL_M08 from this name form, prefix and numeric suffix
        // included.
        assertEquals(Printer.MODEL_M08, Printer.getPrinterModel("Mr.M08-1234"));
    }

    @Test
    public void buildsThresholdRasterWithBorderForTheDefaultDriver() {
        QuinApi.init(RuntimeEnvironment.getApplication());
        PrinterDriver driver = (PrinterDriver) QuinApi.createPrinter(Printer.MODEL_M02S);
        // Only initModel is called, with no connection, since only buildPrintData is exercised
        // here.
        driver.initModel(Printer.MODEL_M02S);
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // A single black pixel at column 0 of row 1 makes the leftmost bit of that row's byte the
        // only set bit.
        bitmap.setPixel(0, 1, Color.BLACK);
        // currentTask is set directly because buildPrintData takes no argument and reads the task
        // from that field.
        driver.currentTask = new Task().setBitmap(bitmap).setPrintType(PrintType.PRINT_TYPE_THRESHOLD).setWidth(0);

        byte[] data = driver.buildPrintData();

        // a 4-dot white border on top: 6 lines of 1 byte each after the 8-byte header
        assertEquals(8 + 6, data.length);
        assertEquals(0x1D, data[0]);
        // Byte 4 matches the one byte each line takes for an 8-dot-wide row.
        assertEquals(1, data[4]);
        // Byte 6 is the line count: the 2 bitmap rows plus the 4 border lines give 6.
        assertEquals(6, data[6]);
        assertEquals(0, data[8 + 4]);
        assertEquals((byte) 0x80, data[8 + 5]);
    }

    @Test
    public void printerDriverKeepsPrintingAfterATaskWithOnlyBytes() throws Exception {
        QuinApi.init(RuntimeEnvironment.getApplication());
        PrinterDriver driver = (PrinterDriver) QuinApi.createPrinter(Printer.MODEL_M02S);
        driver.initConnection(Printer.MODEL_M02S, "00:11:22:33:44:55");
        // A bytes-only task goes first and a bitmap task second, so the second must still be taken
        // from the queue after a task with no bitmap.
        driver.print(new Task().setBytes(new byte[]{1, 2}));
        driver.print(new Task().setBitmap(Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888)));

        // Polls up to 100 times at 50 ms, about 5 s, until the queue is empty and no task is
        // current; the null check also ends the loop if the queue is dropped.
        for (int i = 0; i < 100 && driver.taskQueue != null
                && !(driver.taskQueue.isEmpty() && driver.currentTask == null); i++) {
            Thread.sleep(50);
        }

        // A queue that is still present and empty shows both tasks were drained without the queue
        // being torn down.
        assertNotNull(driver.taskQueue);
        assertTrue(driver.taskQueue.isEmpty());
        driver.reset();
    }

    @Test
    public void printerDriverFeedsNothingWhileNoTaskPrints() {
        QuinApi.init(RuntimeEnvironment.getApplication());
        final List<byte[]> sent = new ArrayList<>();
        // The anonymous subclass replaces sendBytes, so every byte array the driver would send is
        // collected in sent.
        PrinterDriver driver = new PrinterDriver() {
            @Override
            public void sendBytes(byte[] data) {
                sent.add(data);
            }
        };
        driver.initModel(Printer.MODEL_M02S);

        // currentTask is left null, so space must send nothing at all.
        driver.space(1f);

        assertTrue(sent.isEmpty());
    }

    @Test
    public void nvPrinterFeedsPaperWhileATaskPrints() {
        QuinApi.init(RuntimeEnvironment.getApplication());
        final List<byte[]> sent = new ArrayList<>();
        NvPrinter printer = new NvPrinter() {
            @Override
            public void sendBytes(byte[] data) {
                sent.add(data);
            }
        };
        printer.initModel(Printer.MODEL_M08F);
        // An empty Task in currentTask is enough to mark a print in progress, so space feeds
        // paper.
        printer.currentTask = new Task();

        printer.space(1f);

        // 1 mm is 8 dots at 0.125 mm a dot: an 8-byte header and 8 blank rows
        assertEquals(1, sent.size());
        assertEquals(8 + 8, sent.get(0).length);
        assertEquals(8, sent.get(0)[6]);
    }

    @Test
    public void nvPrinterPrintsEachPageOfATaskOnItsPaperTypeAndWidth() {
        QuinApi.init(RuntimeEnvironment.getApplication());
        NvPrinter printer = (NvPrinter) QuinApi.createPrinter(Printer.MODEL_M08F);
        // taskQueue is given directly with no initConnection, so the pages print enqueues stay
        // there to be counted.
        printer.taskQueue = new LinkedBlockingDeque<>();
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);

        // Two bitmaps in one task must become two queued tasks, each keeping the task's GAP paper
        // type and width of 50.
        printer.print(new Task().setBitmaps(new ArrayList<>(Arrays.asList(bitmap, bitmap)))
                .setPaperType(PaperType.GAP).setWidth(50f));

        assertEquals(2, printer.taskQueue.size());
        for (Task page : printer.taskQueue) {
            assertEquals(PaperType.GAP, page.paperType);
            assertEquals(50f, page.getWidth(), 0f);
        }
    }

    @Test
    public void nvPrinterPrintsTheNextTaskAfterACancelledOne() throws Exception {
        QuinApi.init(RuntimeEnvironment.getApplication());
        NvPrinter printer = (NvPrinter) QuinApi.createPrinter(Printer.MODEL_M08F);
        printer.initConnection(Printer.MODEL_M08F, "00:11:22:33:44:55");
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        // A cancelled task with a count of 2 is queued ahead of a normal one, and the driver must
        // move past it rather than stall.
        Task cancelled = new Task().setBitmap(bitmap).setCount(2);
        cancelled.isCancel = true;
        printer.print(cancelled);
        printer.print(new Task().setBitmap(bitmap));

        // The same 5 s poll as above; currentTask must also return to null once the second task is
        // done.
        for (int i = 0; i < 100 && !(printer.taskQueue.isEmpty() && printer.currentTask == null); i++) {
            Thread.sleep(50);
        }

        assertTrue(printer.taskQueue.isEmpty());
        assertNull(printer.currentTask);
        printer.reset();
    }
}
