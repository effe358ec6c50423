/*
 * Draws OCR debug overlays onto bitmaps and saves them as JPEG files under
 * "<storage>/okay/ocr/debug/<stage>/", with a matching .txt file for OCR text. Each draw method
 * allocates a new ARGB_8888 bitmap of the source's size, paints the source at the origin, then
 * adds outlines or text, so the caller's bitmap is left as it was. The save methods chain these
 * draws, ask createFile for a path, and hand the result to saveBitmap. Two static fields are
 * shared by all calls: IS_DEBUG gates saving, and currentTag, set by initTimeStamp, forms the tail
 * of every saved file name, so initTimeStamp is expected to run before the save methods.
 */
package org.opencv.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @desc: ocr调试图片输出工具类
 */
public class OkayDebugImageUtils {

    /**
     * Public and mutable, so any caller can switch saving off at runtime; then saveBitmap and the
     * edge/resize savers return false, the text, split and OCR savers return their input bitmap
     * unchanged, saveBitmapResult returns null, and saveOcrTxt writes nothing.
     */
    public static boolean IS_DEBUG = true;

    /**
     * Log tag shared by every Log call in this class.
     */
    public static final String TAG = "ocr_debug";

    /**
     * 说明：保存图片几个过程图
     * 0.低分辨率
     * 1.边缘检测
     * 2.文本检测
     * 3.最终结果
     */

    public static String getFileName(String pathandname) {

        // Both separators are looked up from the end. For "/a/b.c/img", "." is found before the
        // last "/", so the name is treated as having no extension.
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end > start) {
            // start + 1 skips the slash and end stops before the last dot, so
            // "/sdcard/dir/pic.jpg" (start 11, end 15) gives "pic", and "/x/a.b.jpg" gives "a.b".
            return pathandname.substring(start + 1, end);
        } else {
            // Returns null when the path has no "/" or no "." after it. Callers building names get "null"
            // from string concatenation.
            return null;
        }

    }

    /**
     * Suffix shared by every saved file name; until initTimeStamp runs it is empty, so createFile
     * yields names such as "00_resize_" with no extension.
     */
    public static String currentTag = "";

    /**
     * Rebuilds currentTag for one processing run; later save calls in all stage directories share
     * this tag, so the images of one run can be matched by name.
     */
    public static void initTimeStamp(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("MMdd_HHmmss", Locale.CHINA);
            String time = formatter.format(new Date());
            // Second resolution only: two calls with the same path within one second give the same
            // tag, and later saves overwrite the earlier files. For "/sdcard/dir/pic.jpg" the tag
            // follows the pattern "pic_MMdd_HHmmss.jpg".
            currentTag = getFileName(filePath) + "_" + time + ".jpg";
        } else {
            // With no path, a millisecond timestamp alone names the run, giving
            // "yyyyMMdd_HHmmssSSS.jpg".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA);
            filePath = formatter.format(new Date());
            currentTag = filePath + ".jpg";
        }
    }

    /**
     * Builds the output file for one stage directory, for example "01_edge", and creates that
     * directory when needed. It returns a File even when mkdirs fails; a missing directory then
     * shows up in saveBitmap as FileNotFoundException, and false is returned.
     */
    private static File createFile(String dirName) {


        File bfloder;


        // Falls back to the download cache directory when external storage is not mounted, so a
        // path is still produced.
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {

            bfloder = Environment.getExternalStorageDirectory();

        } else {
            Log.e(TAG, "存储卡不可用！！！");
            bfloder = Environment.getDownloadCacheDirectory();

        }

        // The trailing "/" makes no difference to File; the stage name becomes the last directory
        // level.
        File file = new File(bfloder.getAbsolutePath() + "/okay/ocr/debug/" + dirName + "/");

        if (!file.exists()) {

            if (!file.mkdirs())
                Log.e(TAG, "create File failed");

        }

        // With dirName "01_edge" and tag "pic_X.jpg" the file is "01_edge_pic_X.jpg"; every stage
        // reuses the same tag, so only the prefix tells them apart.
        String filename = dirName + "_" + currentTag;
        return new File(file, filename);

    }

    /**
     * Lists the plain files directly inside dirName, for example a folder of test images; returns
     * an empty list when external storage is not mounted or the directory cannot be listed.
     */
    public static ArrayList<File> scanTestFolderDir(String dirName){

        // Trimming lets a path read with stray spaces or a newline still resolve.
        File file = new File(dirName.trim());

        ArrayList<File> fileList = new ArrayList<>();

        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {

            // listFiles returns null when dirName is not a readable directory, and nothing is
            // added then. Only plain files are kept; subdirectories are skipped, not recursed.
            File[] items = file.listFiles();
            for (File item : items != null ? items : new File[0]) {

                // Every entry is logged, directories included, before the isFile filter.
                Log.e(TAG, "file path:" + item.getAbsolutePath());

                if (item.isFile()) {
                    fileList.add(item);
                }

            }

        }


        return fileList;

    }


    /**
     * 说明：保存图片文件
     * isResize: true表示不需要压缩
     */

    public static boolean saveBitmap(Bitmap bitmap, File file, boolean isResize) {

        // The flag check is repeated here so direct callers of saveBitmap are gated as well, not
        // only the stage savers.
        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return false;

        boolean flag = false;

        try {

            FileOutputStream fos = new FileOutputStream(file);
            // Quality is 100 when isResize is true and 50 otherwise; every caller in this class
            // passes false, so saved debug images use quality 50. The result is whatever compress
            // reports.
            flag = bitmap.compress(Bitmap.CompressFormat.JPEG, isResize ? 100 : 50, fos);

        } catch (FileNotFoundException e) {

            e.printStackTrace();
            Log.e(TAG, "saveBitmap() FileNotFoundException");

        }

        return flag;
    }


    /**
     * Writes logStr to "<external storage>/okay/ocr/debug/config.json" and returns that path, or
     * "" on any exception; unlike the image savers it ignores IS_DEBUG and the mount state.
     */
    public static String saveToLocal(String logStr) {

        File sd = new File(Environment.getExternalStorageDirectory() + "/okay/ocr/debug/");

        try {
            // The debug directory is created when missing, and config.json is written on every
            // call.
            if (!sd.exists()) {
                //如果文件夹不存在
                //自动生成不存在的文件夹
                sd.mkdirs();
            }
            File file = new File(sd, "config.json");
            //保存配置
            OutputStream os = new FileOutputStream(file);
            // FileOutputStream truncates, so each call replaces the whole file; getBytes uses the
            // platform default charset.
            os.write(logStr.getBytes());
            os.close();
            return file.getPath();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * resize过程保存的图片，不压缩，同时不添加文字说明
     */
    public static boolean saveBitmapResize(Bitmap bitmap) {

        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return false;

        // Stage 00 directory; the bitmap is saved as given, with no overlay.
        File file = createFile("00_resize");

        if (file == null) {
            Log.e(TAG, "saveBitmapResize() createFile(\"resize\") == null");
            return false;
        }

        Log.i(TAG, "saveBitmapResize(): " + file.getAbsolutePath());

        return saveBitmap(bitmap, file, false);

    }


    /**
     * 边缘检测保存的图片
     */
    public static boolean saveBitmapEdge(Bitmap bitmap, Point[] edge, String msg) {

        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return false;

        // Only the first four points are drawn, as a closed loop 0→1→2→3→0; an array shorter than
        // four throws ArrayIndexOutOfBoundsException.
        if (edge != null)
            bitmap = drawScanResult(bitmap, edge, msg); // 绘制线框

        if (msg != null && msg.length() > 0)
            bitmap = drawTip(bitmap, msg); // 写字

        File file = createFile("01_edge");

        if (file == null) {
            Log.e(TAG, "saveBitmapEdge() createFile(\"edge\") == null");
            return false;
        }

        Log.i(TAG, "saveBitmapEdge(): " + file.getAbsolutePath());

        return saveBitmap(bitmap, file, false);

    }

    /**
     * Same as the three-argument version but with no text, so only the quadrilateral is drawn.
     */
    public static boolean saveBitmapEdge(Bitmap bitmap, Point[] edge) {

        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return false;

        if (edge != null)
            bitmap = drawScanResult(bitmap, edge, null); // 绘制线框

        File file = createFile("01_edge");

        if (file == null) {
            Log.e(TAG, "saveBitmapEdge() createFile(\"edge\") == null");
            return false;
        }

        Log.i(TAG, "saveBitmapEdge(): " + file.getAbsolutePath());

        return saveBitmap(bitmap, file, false);

    }

    /**
     * Precondition: cornerPt holds at least four non-null points in drawing order. Lines are red
     * with stroke width 4, and the optional message is drawn over the lines by drawTip.
     */
    public static Bitmap drawScanResult(Bitmap bitmap, Point[] cornerPt, String msg) {

        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        // The identity Matrix copies the source pixel for pixel into the new bitmap, so the
        // overlay coordinates match the source coordinates.
        canvas.drawBitmap(bitmap, new Matrix(), paint);
        canvas.drawLine(cornerPt[0].x, cornerPt[0].y, cornerPt[1].x, cornerPt[1].y, paint);
        canvas.drawLine(cornerPt[1].x, cornerPt[1].y, cornerPt[2].x, cornerPt[2].y, paint);
        canvas.drawLine(cornerPt[2].x, cornerPt[2].y, cornerPt[3].x, cornerPt[3].y, paint);
        canvas.drawLine(cornerPt[3].x, cornerPt[3].y, cornerPt[0].x, cornerPt[0].y, paint);
        if (msg != null && msg.length() > 0)
            bmp = drawTip(bmp, msg);
        return bmp;

    }

    /**
     * 文本检测保存的图片
     */
    public static Bitmap saveBitmapTextRec(Bitmap bitmap, ArrayList<Point> rectPt, ArrayList<Point> connPt,// 绘制的内容
                                           String msg) {

        // Returns the bitmap it was given when saving is off, so callers can chain the result
        // without a null check.
        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return bitmap;

        // Each draw returns a fresh bitmap built from the previous one, so the blue boxes, green
        // connections and text pile up in this order, each layer over the last.
        if (rectPt != null && rectPt.size() > 0) // Android绘制四边形矩形框 drawLine
            bitmap = drawOcrResult(bitmap, rectPt, true);

        if (connPt != null && connPt.size() > 0)
            bitmap = drawOcrResult(bitmap, connPt, false);

        if (msg != null && msg.length() > 0)
            bitmap = drawTip(bitmap, msg);

        File file = createFile("02_text");

        if (file == null) {
            Log.e(TAG, "saveBitmapTextRec() createFile(\"text\") == null");
            return bitmap;
        }

        Log.i(TAG, "saveBitmapTextRec(): " + file.getAbsolutePath());
        saveBitmap(bitmap, file, false); // 保存图片

        // Returns the annotated bitmap even when the file could not be written; saveBitmap's
        // result is not checked.
        return bitmap;

    }


    /**
     * Reads cornerPt as consecutive groups of four points, one quadrilateral per group; isBlue
     * picks blue or green lines of width 4.
     */
    public static Bitmap drawOcrResult(Bitmap bitmap, ArrayList<Point> cornerPt, boolean isBlue) {


        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        if (isBlue)
            paint.setColor(Color.BLUE); // 区域线框颜色
        else
            paint.setColor(Color.GREEN);
        canvas.drawBitmap(bitmap, new Matrix(), paint);


        // Integer division drops any leftover points: 10 points give 2 quadrilaterals (points
        // 0–7), and points 8 and 9 are not drawn.
        for (int i = 0; i < cornerPt.size() / 4; i++) {
            canvas.drawLine(cornerPt.get(4 * i + 0).x, cornerPt.get(4 * i + 0).y, cornerPt.get(4 * i + 1).x, cornerPt.get(4 * i + 1).y, paint);
            canvas.drawLine(cornerPt.get(4 * i + 1).x, cornerPt.get(4 * i + 1).y, cornerPt.get(4 * i + 2).x, cornerPt.get(4 * i + 2).y, paint);
            canvas.drawLine(cornerPt.get(4 * i + 2).x, cornerPt.get(4 * i + 2).y, cornerPt.get(4 * i + 3).x, cornerPt.get(4 * i + 3).y, paint);
            canvas.drawLine(cornerPt.get(4 * i + 3).x, cornerPt.get(4 * i + 3).y, cornerPt.get(4 * i + 0).x, cornerPt.get(4 * i + 0).y, paint);
        }


        return bmp;

    }

    /**
     * 说明：最终结果图片
     */
    public static Bitmap saveBitmapResult(Bitmap bitmap, Point[] edge, String msg) {

        // Unlike the text and split savers, this returns null when saving is off.
        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return null;

        if (msg != null && msg.length() > 0)
            bitmap = drawTip(bitmap, msg); // 写字

        // Drawn after the text, so the red outline lies over the message; drawScanResult gets a
        // null message so the text is drawn only once.
        if (edge != null)
            bitmap = drawScanResult(bitmap, edge, null); // 绘制线框

        File file = createFile("03_result");

        if (file == null) {
            Log.e(TAG, "saveBitmapResult() createFile(\"result\") == null");
            return null;
        }

        Log.i(TAG, "saveBitmapResult(): " + file.getAbsolutePath());

        saveBitmap(bitmap, file, false); // 保存图片

        return bitmap;

    }


    /**
     * Text-only variant of the result saver; it writes to the same "03_result" directory and name,
     * so with one tag it overwrites the other variant's file.
     */
    public static Bitmap saveBitmapResult(Bitmap bitmap, String msg) {

        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return null;

        if (msg != null && msg.length() > 0)
            bitmap = drawTip(bitmap, msg); // 写字

        File file = createFile("03_result");

        if (file == null) {
            Log.e(TAG, "saveBitmapResult() createFile(\"result\") == null");
            return null;
        }

        Log.i(TAG, "saveBitmapResult(): " + file.getAbsolutePath());

        saveBitmap(bitmap, file, false); // 保存图片

        return bitmap;

    }


    /**
     * 说明：在图片中写字
     */
    public static Bitmap drawTip(Bitmap bitmap, String tip) {

        // Draws tip as a single red line of 65-unit text centred in the bitmap; it is not wrapped,
        // so text wider than the bitmap is cut off at both sides.
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        Paint paint = new Paint();
        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(15);
        paint.setTextSize(65);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED); // 字体颜色
        paint.setTextAlign(Paint.Align.CENTER); // 水平居中

        canvas.drawBitmap(bitmap, new Matrix(), paint); // 画布绘制底图


        // draw text in the center of a bitmap
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Shifts the baseline so the glyph box is centred vertically: if top were -60 and bottom
        // 15, offY = 75/2 - 15 = 22.5, and the box runs from centre - 37.5 to centre + 37.5.
        float offY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom; // 更新偏移量
        // ==RectF(float left, float top, float right, float bottom)==
        RectF insideRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float centerX = insideRect.centerX();
        float centerY = insideRect.centerY() + offY;
        // Paint.Align.CENTER makes centerX the middle of the text, so only the vertical position
        // needs offY.
        canvas.drawText(tip, centerX, centerY, paint);

        return bmp;

    }

    /**
     * 切题保存的图片
     */
    public static Bitmap drawSplitResult(Bitmap bitmap, ArrayList<Point> splitPt) {

        // Outlines each four-point group in red (stroke width 5) and writes its 1-based index at
        // the group's centre, using the FILL paint1 for text and the STROKE paint for lines.
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED); // 区域线框颜色
        paint.setStyle(Style.STROKE);

        Paint paint1 = new Paint();
        paint1.setStyle(Style.FILL);
        paint1.setStrokeWidth(15);
        paint1.setTextSize(65);
        paint1.setAntiAlias(true);
        paint1.setColor(Color.RED); // 字体颜色
        paint1.setTextAlign(Paint.Align.CENTER); // 水平居中
        canvas.drawBitmap(bitmap, new Matrix(), paint); // 画布绘制底图
        Paint.FontMetrics fontMetrics = paint1.getFontMetrics();
        float offY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom; // 更新偏移量

        // As in drawOcrResult, leftover points beyond a multiple of four are ignored.
        for (int i = 0; i < splitPt.size() / 4; i++) {


            canvas.drawLine(splitPt.get(4 * i + 0).x, splitPt.get(4 * i + 0).y, splitPt.get(4 * i + 1).x, splitPt.get(4 * i + 1).y, paint);
            canvas.drawLine(splitPt.get(4 * i + 1).x, splitPt.get(4 * i + 1).y, splitPt.get(4 * i + 2).x, splitPt.get(4 * i + 2).y, paint);
            canvas.drawLine(splitPt.get(4 * i + 2).x, splitPt.get(4 * i + 2).y, splitPt.get(4 * i + 3).x, splitPt.get(4 * i + 3).y, paint);
            canvas.drawLine(splitPt.get(4 * i + 3).x, splitPt.get(4 * i + 3).y, splitPt.get(4 * i + 0).x, splitPt.get(4 * i + 0).y, paint);


            // ==RectF(float left, float top, float right, float bottom)==
            RectF insideRect = new RectF(splitPt.get(4 * i + 0).x, splitPt.get(4 * i + 0).y, splitPt.get(4 * i + 2).x, splitPt.get(4 * i + 2).y);
            // The label centre comes from points 0 and 2 taken as opposite corners; RectF.centerX
            // and centerY average the two values, so their order does not matter. For (10,20) and
            // (110,220) the label is centred at (60,120).
            float centerX = insideRect.centerX();
            float centerY = insideRect.centerY() + offY;

            canvas.drawText(Integer.toString(i + 1), centerX, centerY, paint1);

        }

        return bmp;

    }


    /**
     * Outlines and numbers each rectangle in splitRect, then outlines dataOfSubGraph rectangles
     * without labels; splitRect must not be null.
     */
    public static Bitmap drawSplitResult(Bitmap bitmap, ArrayList<RectF> splitRect, List<RectF> dataOfSubGraph, ArrayList<String> ocrTexts) {

        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED); // 区域线框颜色
        paint.setStyle(Style.STROKE);

        Paint paint1 = new Paint();
        paint1.setStyle(Style.FILL);
        paint1.setStrokeWidth(15);
        paint1.setTextSize(65);
        paint1.setAntiAlias(true);
        paint1.setColor(Color.RED); // 字体颜色
        paint1.setTextAlign(Paint.Align.CENTER); // 水平居中
        canvas.drawBitmap(bitmap, new Matrix(), paint); // 画布绘制底图
        Paint.FontMetrics fontMetrics = paint1.getFontMetrics();
        float offY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom; // 更新偏移量

        for (int i = 0; i < splitRect.size(); i++) {

            RectF tempRect = splitRect.get(i);

            canvas.drawRect(tempRect,paint);

            float centerY = tempRect.centerY() + offY;

            // Int plus String concatenates, so index 0 with text "abc" prints "1abc"; when
            // ocrTexts is null or shorter than splitRect, only the number is printed.
            if (ocrTexts != null && ocrTexts.size() > i) // 序号后附加对应文本
                canvas.drawText( (i + 1) + ocrTexts.get(i), tempRect.centerX(), centerY, paint1);
            else
                canvas.drawText(Integer.toString(i + 1), tempRect.centerX(), centerY, paint1);

        }

        // Sub-graph boxes are drawn after the labels, so their outlines lie over any text they
        // cross.
        if(dataOfSubGraph != null)
            for(RectF rectF : dataOfSubGraph) {

                canvas.drawRect(rectF,paint);

            }


        return bmp;

    }


    /**
     * 切题保存的图片
     */
    public static Bitmap saveBitmapSplit(Bitmap bitmap, ArrayList<Point> splitPt, String msg) {

        // Returns the input bitmap when saving is off, as saveBitmapTextRec does.
        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return bitmap;

        if (splitPt != null && splitPt.size() > 0) // Android绘制四边形矩形框 drawLine
            bitmap = drawSplitResult(bitmap, splitPt);

        if (msg != null && msg.length() > 0)
            bitmap = drawTip(bitmap, msg); // 写字

        File file = createFile("04_split");

        if (file == null) {
            Log.e(TAG, "saveBitmapSplit() createFile(\"split\") == null");
            return bitmap;
        }

        Log.i(TAG, "saveBitmapSplit(): " + file.getAbsolutePath());

        saveBitmap(bitmap, file, false); // 保存图片

        return bitmap;

    }


    /**
     * ocr保存的图片
     */
    public static Bitmap drawOcrResult(Bitmap bitmap, ArrayList<Point> ocrPt, ArrayList<String> ocrTexts) {


        // Draws each four-point group as a red outline with stroke width 5; leftover points past a
        // multiple of four are ignored, as in the other point-list drawers.
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED); // 区域线框颜色

        Paint paint1 = new Paint();
        paint1.setStyle(Style.FILL);
        paint1.setStrokeWidth(15);
        paint1.setTextSize(65);
        paint1.setAntiAlias(true);
        paint1.setColor(Color.RED); // 字体颜色
        paint1.setTextAlign(Paint.Align.CENTER); // 水平居中
        canvas.drawBitmap(bitmap, new Matrix(), paint); // 画布绘制底图
        Paint.FontMetrics fontMetrics = paint1.getFontMetrics();

        for (int i = 0; i < ocrPt.size() / 4; i++) {


            canvas.drawLine(ocrPt.get(4 * i + 0).x, ocrPt.get(4 * i + 0).y, ocrPt.get(4 * i + 1).x, ocrPt.get(4 * i + 1).y, paint);
            canvas.drawLine(ocrPt.get(4 * i + 1).x, ocrPt.get(4 * i + 1).y, ocrPt.get(4 * i + 2).x, ocrPt.get(4 * i + 2).y, paint);
            canvas.drawLine(ocrPt.get(4 * i + 2).x, ocrPt.get(4 * i + 2).y, ocrPt.get(4 * i + 3).x, ocrPt.get(4 * i + 3).y, paint);
            canvas.drawLine(ocrPt.get(4 * i + 3).x, ocrPt.get(4 * i + 3).y, ocrPt.get(4 * i + 0).x, ocrPt.get(4 * i + 0).y, paint);


            // ==RectF(float left, float top, float right, float bottom)==
            RectF insideRect = new RectF(ocrPt.get(4 * i + 0).x, ocrPt.get(4 * i + 0).y, ocrPt.get(4 * i + 2).x, ocrPt.get(4 * i + 2).y);
            insideRect.centerY();

        }

        return bmp;

    }

    /**
     * ocr保存的图片
     */
    public static Bitmap saveBitmapOcr(Bitmap bitmap, ArrayList<Point> ocrPt, ArrayList<String> ocrTexts) {

        // Writes the OCR overlay to "05_ocr" and, when texts are present, a .txt file with the
        // same base name beside it.
        if (!IS_DEBUG) // debug模式关闭, 避免保存图片
            return bitmap;

        Bitmap bmp = null;

        // With no points, a fixed message is drawn in the centre instead, so a file is still saved
        // for the run.
        if (ocrPt != null && ocrPt.size() > 0) // Android绘制四边形矩形框 drawLine
            bmp = drawOcrResult(bitmap, ocrPt, ocrTexts);
        else
            bmp = drawTip(bitmap, "OCR内容为空~");

        File file = createFile("05_ocr");

        if (file == null) {
            Log.e(TAG, "saveBitmapSplit() createFile(\"ocr\") == null");
            return bmp;
        }

        Log.i(TAG, "saveBitmapOcr(): " + file.getAbsolutePath());

        saveBitmap(bmp, file, false); // 保存图片

        // The text file is written only after the image path was obtained, and only for a
        // non-empty list.
        if(ocrTexts != null && ocrTexts.size() > 0)
            saveOcrTxt(ocrTexts); // 保存文本及字符个数

        return bmp;

    }


    /*创建文件*/
    private static File createTxtFile(String dirName) {

        // Like createFile, but returns null when external storage is not mounted instead of
        // falling back to another directory.
        File file, bfloder = null;

        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {

            bfloder = Environment.getExternalStorageDirectory();

        } else {
            Log.e(TAG, "存储卡不可用！！！");
            return null;
        }

        file = new File(bfloder.getAbsolutePath() + "/okay/ocr/debug/" + dirName + "/");

        if (!file.exists()) {

            if (!file.mkdirs())
                Log.e(TAG, "create File failed");

        }

        String txt = dirName + "_" + currentTag ;
        // Replaces the last ".jpg" with ".txt", so "05_ocr_pic_X.jpg" becomes "05_ocr_pic_X.txt".
        // This needs currentTag to contain ".jpg", which initTimeStamp always sets; with the
        // initial empty tag, lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        txt = txt.substring(0,txt.lastIndexOf(".jpg")) + ".txt";

        return new File(file, txt);

    }


    /**
     * Precondition: ocrTexts is not null, since it is iterated before any check; saveBitmapOcr
     * only calls this with a non-empty list.
     */
    public static void saveOcrTxt(ArrayList<String> ocrTexts) {

        if (!IS_DEBUG) // debug模式关闭, 避免保存文本
            return ;

        StringBuilder builder = new StringBuilder();

        for (String item : ocrTexts) {
            builder.append(item).append("\r\n");
        }

        // The count includes the two "\r\n" characters added per item: ["ab", "cde"] builds
        // "ab\r\ncde\r\n", so 2 blocks and 9 characters are reported.
        long count = builder.toString().length();
        builder.append("\n\n总文本块个数：" + ocrTexts.size()).append("\n总字符数：" + count);

        File file = createTxtFile("05_ocr");
        if (file == null)
            return;
        FileWriter fw = null;
        try {
            // FileWriter uses the default charset and replaces any existing file of the same name.
            fw = new FileWriter(file.getAbsoluteFile());
            fw.write(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // flush and close run in finally so the text reaches the file even after a failed
            // write; errors from closing are only printed.
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }


}
