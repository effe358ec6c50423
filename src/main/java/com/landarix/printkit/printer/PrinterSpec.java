/*
 * Holds one model's print-head geometry, built by Printer.setModel. dotWidth is about 25.4 / dpi,
 * and width_dot × dotWidth approximates width_mm, e.g. 384 × 0.125 = 48 mm.
 */
package com.landarix.printkit.printer;

public class PrinterSpec {
    public String model;
    /**
     * 一个点对应的宽，单位：mm
     */
    public float dotWidth;
    public float width_mm;
    public int width_dot;
    public int paperBinWidth;
    /**
     * 像素密度
     */
    public int dpi;

    /**
     * width is in millimetres and is stored in width_mm.
     */
    public PrinterSpec(String model, float dotWidth, float width, int widthDot, int dpi) {
        this.model = model;
        this.dotWidth = dotWidth;
        width_mm = width;
        width_dot = widthDot;
        this.dpi = dpi;
    }

    public String getModel() {
        return model;
    }

    /**
     * 获取像素密度。
     * 例如300dpi表示打印机可以在1英寸（约2.54厘米）的长度中打印300个点。
     */
    public int getDpi() {
        return dpi;
    }

    /**
     * 获取打印单个点的物理宽度
     */
    public float getDotWidth() {
        return dotWidth;
    }

    public float getWidth_mm() {
        return width_mm;
    }

    public int getWidth_dot() {
        return width_dot;
    }
}
