/*
 * Mutable settings for one print job. Every setter returns this so calls can be chained, and no
 * setter validates its value. The constructor gives a usable default job, so a caller usually only
 * needs to set the image (bitmap, bitmaps or bytes) and any values that differ from the defaults.
 */
package com.landarix.printkit.printer;

import android.graphics.Bitmap;

import com.landarix.printkit.common.PaperType;
import com.landarix.printkit.common.PrintLevel;
import com.landarix.printkit.common.PrintType;

import java.util.ArrayList;

public class Task {
    public boolean isFirstBitmap;
    /** 打印份数 */
    public int count;
    /** 浓度 */
    public int concentration;
    /** 待打印的目标宽度，单位：mm。 */
    public float width;
    /** 打印处理类型，0：无处理，1：误差扩散算法（默认算法），2：阈值法。 */
    public @PrintType int printType;
    /** 纸张类型:0x0a：间歇纸。0x0b：连续纸。0x26：黑标纸。0x38：卡纸。 */
    public @PaperType int paperType;
    /** 打印图片类别:（度）2、16、32。（2：二色，16：十六色，32:三十二色） */
    public @PrintLevel int printLevel;
    public Bitmap bitmap;
    public ArrayList<Bitmap> bitmaps;
    /** 阈值 */
    public int threshold;
    public byte[] bytes;
    public boolean isCancel;
    /** 头部走纸 */
    public float headerOffset;
    /** 尾部走纸长度 */
    public float rearOffset;
    /**
     * Defaults to 4 in the constructor; its unit is not documented, unlike headerOffset and
     * rearOffset.
     */
    public float taskOffset;
    public boolean isScale;

    /**
     * Defaults are one copy, concentration 3, error diffusion, continuous paper, level 2 and
     * threshold 127. The header offset is 0, the rear feed is 8 mm and the task offset is 4. width
     * 0 means no target width has been set. isScale and isCancel keep Java's false default.
     */
    public Task() {
        count = 1;
        concentration = 3;
        width = 0;
        printType = PrintType.PRINT_TYPE_ERROR_DIFFUSION;
        paperType = PaperType.CONTINUOUS;
        printLevel = PrintLevel.PRINT_LEVEL_2;
        // The threshold only matters when printType is PRINT_TYPE_THRESHOLD, according to the
        // printType comment.
        threshold = 127;
        headerOffset = 0;
        rearOffset = 8f;
        taskOffset = 4f;
        isFirstBitmap = false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns headerOffset; the getter and setter names drop the "er".
     */
    public float getHeadOffset() {
        return headerOffset;
    }

    public int getThreshold() {
        return threshold;
    }

    public float getWidth() {
        return width;
    }

    public boolean isScale() {
        return isScale;
    }

    public Task setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public Task setBitmaps(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        return this;
    }

    public Task setBytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public Task setConcentration(int concentration) {
        this.concentration = concentration;
        return this;
    }

    public Task setCount(int count) {
        this.count = count;
        return this;
    }

    public Task setHeadOffset(float headerOffset) {
        this.headerOffset = headerOffset;
        return this;
    }

    public Task setIsFirstBitmap(boolean first) {
        isFirstBitmap = first;
        return this;
    }

    public Task setPaperType(int paperType) {
        this.paperType = paperType;
        return this;
    }

    /**
     * Like setPaperType, this accepts any int; the annotation sits only on the field.
     */
    public Task setPrintLevel(int printLevel) {
        this.printLevel = printLevel;
        return this;
    }

    public Task setPrintType(int printType) {
        this.printType = printType;
        return this;
    }

    public Task setRearOffset(float rearOffset) {
        this.rearOffset = rearOffset;
        return this;
    }

    public Task setScale(boolean scale) {
        isScale = scale;
        return this;
    }

    public Task setTaskOffset(float taskOffset) {
        this.taskOffset = taskOffset;
        return this;
    }

    /**
     * No range check is done; the stored value is used as is.
     */
    public Task setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public Task setWidth(float width) {
        this.width = width;
        return this;
    }

    public boolean isFirstBitmap() {
        return isFirstBitmap;
    }
}
