/*
 * Checks two things. One is the per-line blocks that BitmapEncoder.encodeBitmap makes from a 16×1
 * image. The other is the results of DensityCalculator.computeSpacing as its static settings
 * change. tearDown puts those settings back after every test.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The label printer's bitmap encoding and copy spacing (the M02F path through app.bluetooth).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LabelEncodingTest {

    @After
    public void tearDown() {
        // DensityCalculator's settings are static fields that the tests assign, so without this
        // reset the next test would start from a changed width, mode or last flag.
        DensityCalculator.clearState();
        DensityCalculator.resetSettings();
        DensityCalculator.isLast = false;
    }

    @Test
    public void encodesEachLineWithHeaderAndPackedBitsAndBlankOffsetLines() {
        Bitmap bitmap = Bitmap.createBitmap(16, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(15, 0, Color.BLACK);

        // With an offset of 1, one blank line follows the single image line, giving two blocks.
        byte[][] blocks = BitmapEncoder.encodeBitmap(bitmap, 1);

        assertEquals(2, blocks.length);
        assertEquals(6, blocks[0].length);
        // marker, line index low/high, line count, then the line's bits (leftmost pixel high bit)
        assertEquals(3, blocks[0][0]);
        assertEquals(0, blocks[0][1]);
        assertEquals(1, blocks[0][3]);
        // The 16 pixels fill 2 data bytes after the 4 header bytes, 6 in all. Black at x=0 is the
        // first byte's high bit (0x80). Black at x=15 is the second byte's low bit (0x01).
        assertEquals((byte) 0x80, blocks[0][4]);
        assertEquals((byte) 0x01, blocks[0][5]);
        // the offset line below the image is white and carries line index 1
        assertEquals(3, blocks[1][0]);
        assertEquals(1, blocks[1][1]);
        assertEquals(0, blocks[1][4]);
        assertEquals(0, blocks[1][5]);
    }

    @Test
    public void spacingDependsOnHeadWidthModeAndLastCopy() {
        // Mode 1 gives no spacing. Mode 2 gives 80 at the default head width and 120 once
        // screenWidth is 576, so the width enters the result.
        assertEquals(0, DensityCalculator.computeSpacing(1, 10f));
        assertEquals(80, DensityCalculator.computeSpacing(2, 10f));
        DensityCalculator.screenWidth = 576;
        assertEquals(120, DensityCalculator.computeSpacing(2, 10f));

        DensityCalculator.spacingEnabled = true;
        DensityCalculator.spacingMode = DensityCalculator.SpacingMode.gap;
        // Gap mode with spacing enabled gives 102; marking the copy as the last brings it to 0.
        assertEquals(102, DensityCalculator.computeSpacing(2, 10f));
        DensityCalculator.isLast = true;
        assertEquals(0, DensityCalculator.computeSpacing(2, 10f));
    }
}
