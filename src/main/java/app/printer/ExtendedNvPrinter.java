/*
 * Turns the current task's bitmap into printer bytes with XNvUtil, passing the public compress
 * flag along with the printer's compression support, package size and head width; a task width of
 * zero gives print length zero.
 */
package app.printer;

import android.graphics.Bitmap;

import com.landarix.printkit.util.XNvUtil;

public class ExtendedNvPrinter extends PrinterDriver {
    public boolean compress;
    @Override
    public byte[] buildPrintData() {
        int printLength = currentTask.getWidth() == 0
                ? 0 : getPrintLength_dot(currentTask.getWidth());
        Bitmap original = currentTask.getBitmap();
        return XNvUtil.bitmap2Nv(original, printLength, currentTask.printType, currentTask.getThreshold(),
                getPrinterSpec().getWidth_dot(), printerInfo.isSupportCompress(), compress, printerInfo.getPackageSize());
    }
}
