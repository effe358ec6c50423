/*
 * Re-encodes an image file into bytes that try to fit under a size limit in KB. compressImage
 * decodes the bitmap and reads the file's MIME type with a bounds-only decode. It keeps PNG or
 * JPEG and returns null for other types. It then lowers the quality step by step and, if the
 * result is still too large, tries again in the other format.
 */
package com.lorvavik.okayapp_lib_http.http.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class FileUtils {
    /**
     * maxBodySize is in KB and is compared by integer division, so a 1,900-byte result counts as 1
     * KB and passes a limit of 1. The returned bytes can still exceed the limit after both passes.
     */
    public static byte[] compressImage(String orgPicPath, int maxBodySize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //获取图片
        Bitmap bitmap = BitmapFactory.decodeFile(orgPicPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //RGB_565模式
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //只读取图片信息以获取类型
        BitmapFactory.decodeFile(orgPicPath, options);
        //初始格式
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Null when the file cannot be decoded, and then no result is produced.
        final String type = options.outMimeType;
        if (type == null) {
            return null;
        }
        // The MIME type is matched by substring, e.g. image/png selects PNG and image/jpeg selects
        // JPEG.
        if (type.indexOf("png") >= 0 || type.indexOf("Png") >= 0 || type.indexOf("PNG") >= 0) {
            format = Bitmap.CompressFormat.PNG;
        } else if (type.indexOf("jpeg") >= 0 || type.indexOf("jpg") >= 0 || type.indexOf("JPG") >= 0
                || type.indexOf("JPEG") >= 0) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            // 图片类型及后缀非法
            return null;
        }

        int options1 = 100;
        boolean compressResult = true;
        bitmap.compress(format, options1, baos);
        // 循环判断压缩后图片是否大于maxBodySize KB,大于继续压缩
        while (baos.toByteArray().length / 1024 > maxBodySize) {
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(format, options1, baos);
            // The decrement comes after the compress call, so the first loop pass re-encodes at
            // 100 again.
            options1 -= 10;
            // Quality steps 100, 90, …, 10; when it reaches 0 the output was last written at 10
            // and may still be too large.
            if (options1 <= 0) {
                // 当压缩到10还没有达标的话,就跳出循环,并改变后缀和图片格式再压缩
                compressResult = baos.toByteArray().length / 1024 <= maxBodySize;
                break;
            }
        }

        // Android ignores the quality value for PNG, so passes in PNG keep the same size, and
        // switching format is what can change it.
        if (!compressResult) {
            // 同时更改压缩格式(jpeg<-->png)
            if (format == Bitmap.CompressFormat.JPEG) {
                format = Bitmap.CompressFormat.PNG;

            } else if (format == Bitmap.CompressFormat.PNG) {
                format = Bitmap.CompressFormat.JPEG;

            }
            options1 = 100;
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            bitmap.compress(format, options1, baos);
            while (baos.toByteArray().length / 1024 > maxBodySize) {
                baos.reset();//重置baos即让下一次的写入覆盖之前的内容
                bitmap.compress(format, options1, baos);
                options1 -= 10;
                if (options1 <= 0) {
                    break;
                }
            }
        }
        // Holds the last encoding written, whether or not it met the limit.
        return baos.toByteArray();
    }
}
