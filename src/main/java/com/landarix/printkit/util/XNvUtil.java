package com.landarix.printkit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.landarix.printkit.common.PrintType;

import io.airlift.compress.lzo.LzoCompressor;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * 图像到打印数据: 加白边, 转为光栅位图数据(8 字节头 + 逐行 1 位/点, 高位在左, 1 为打印),
 * 16 级灰度数据(4 位/点), 以及 miniLZO(LZO1X-1) 压缩
 */
public class XNvUtil {

    /**
     * 光栅数据头的长度: 0x1D 'v' '0' 模式, 每行字节数(低, 高), 行数(低, 高)
     */
    public static final int HEADER_LENGTH = 8;

    /**
     * 在四周加白边, 参数依次为上, 下, 左, 右的点数; 全为 0 时返回原图
     */
    public static Bitmap addWhiteBorder(Bitmap bitmap, int top, int bottom, int left, int right) {
        top = Math.max(top, 0);
        bottom = Math.max(bottom, 0);
        left = Math.max(left, 0);
        right = Math.max(right, 0);
        if (top == 0 && bottom == 0 && left == 0 && right == 0) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth() + left + right, bitmap.getHeight() + top + bottom,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, left, top, null);
        return out;
    }

    public static byte[] bitmap2Nv(Bitmap bitmap, int lengthDot, int printType, int threshold, int widthDot,
                                   boolean supportCompress, int packageSize) {
        return bitmap2Nv(bitmap, lengthDot, printType, threshold, widthDot, supportCompress, false, packageSize);
    }

    /**
     * lengthDot 为目标宽度(点), 0 为保持原宽; 宽度不超过打印头 widthDot. supportCompress 与 compress 都为真时,
     * 头之后的数据按 packageSize 分块以 miniLZO 压缩.
     */
    public static byte[] bitmap2Nv(Bitmap bitmap, int lengthDot, int printType, int threshold, int widthDot,
                                   boolean supportCompress, boolean compress, int packageSize) {
        Bitmap scaled = scale(bitmap, lengthDot, widthDot);
        int[] gray = grayPixels(scaled);
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        if (printType == PrintType.PRINT_TYPE_ERROR_DIFFUSION) {
            diffuse(gray, width, height, threshold);
        }
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[HEADER_LENGTH + rowBytes * height];
        writeHeader(data, 0, rowBytes, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (gray[y * width + x] < threshold) {
                    data[HEADER_LENGTH + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        if (supportCompress && compress) {
            return compressBody(data, packageSize);
        }
        return data;
    }

    /**
     * 16 级灰度: 每点 4 位(0 白 .. 15 黑), 每字节两点, 左点在高 4 位
     */
    public static byte[] get16LevelBytes(Bitmap bitmap, int lengthDot) {
        Bitmap scaled = scale(bitmap, lengthDot, 0);
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        int[] gray = grayPixels(scaled);
        int rowBytes = (width + 1) / 2;
        byte[] data = new byte[HEADER_LENGTH + rowBytes * height];
        writeHeader(data, 0, rowBytes, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int level = (255 - gray[y * width + x]) * 15 / 255;
                int index = HEADER_LENGTH + y * rowBytes + x / 2;
                data[index] |= (byte) (x % 2 == 0 ? level << 4 : level);
            }
        }
        return data;
    }

    /**
     * 误差扩散(Floyd-Steinberg, 阈值 128)得到纯黑白位图: 打印点为黑, 其余为白
     */
    public static Bitmap floydSteinbergFromIOS(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] gray = grayPixels(bitmap);
        diffuse(gray, width, height, 128);
        int[] pixels = new int[gray.length];
        for (int i = 0; i < gray.length; i++) {
            pixels[i] = gray[i] < 128 ? Color.BLACK : Color.WHITE;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * miniLZO(LZO1X-1) 压缩一块数据
     */
    public static byte[] minilzoCompressData(byte[] data) {
        LzoCompressor compressor = new LzoCompressor();
        byte[] out = new byte[compressor.maxCompressedLength(data.length)];
        int length = compressor.compress(data, 0, data.length, out, 0, out.length);
        return Arrays.copyOf(out, length);
    }

    private static byte[] compressBody(byte[] data, int packageSize) {
        int size = packageSize > 0 ? packageSize : data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(data, 0, HEADER_LENGTH);
        for (int offset = HEADER_LENGTH; offset < data.length; offset += size) {
            byte[] block = minilzoCompressData(Arrays.copyOfRange(data, offset, Math.min(offset + size, data.length)));
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }

    private static void writeHeader(byte[] data, int mode, int rowBytes, int height) {
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = (byte) mode;
        data[4] = (byte) (rowBytes & 0xFF);
        data[5] = (byte) ((rowBytes >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
    }

    private static Bitmap scale(Bitmap bitmap, int lengthDot, int widthDot) {
        int target = lengthDot > 0 ? lengthDot : bitmap.getWidth();
        if (widthDot > 0 && target > widthDot) {
            target = widthDot;
        }
        if (target == bitmap.getWidth()) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) target / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, target, height, true);
    }

    /**
     * 透明处按白色计
     */
    private static int[] grayPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int alpha = Color.alpha(c);
            int g = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            pixels[i] = (g * alpha + 255 * (255 - alpha)) / 255;
        }
        return pixels;
    }

    /**
     * Floyd-Steinberg 误差扩散, 结果每点为 0 或 255
     */
    private static void diffuse(int[] gray, int width, int height, int threshold) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int old = gray[i];
                int value = old < threshold ? 0 : 255;
                gray[i] = value;
                int err = old - value;
                if (x + 1 < width) gray[i + 1] += err * 7 / 16;
                if (y + 1 < height) {
                    if (x > 0) gray[i + width - 1] += err * 3 / 16;
                    gray[i + width] += err * 5 / 16;
                    if (x + 1 < width) gray[i + width + 1] += err / 16;
                }
            }
        }
    }
}
