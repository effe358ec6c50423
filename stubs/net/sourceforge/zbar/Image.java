// Stand-in for the ZBar Java binding: an image to scan, as packed ARGB ints ("RGB4") or 8-bit grey ("Y800").
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private int[] intData;
    private byte[] byteData;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    /** Pixels as ints of 0xAARRGGBB, row after row. */
    public void setData(int[] data) {
        intData = data;
        byteData = null;
    }

    /** The image's bytes; for "Y800" one grey byte a pixel, row after row. */
    public byte[] getData() {
        return byteData;
    }

    /** A copy of this image in the given format; "Y800" from "RGB4" or "Y800" is supported. */
    public Image convert(String toFormat) {
        // Y800 is the only target here, while ZBar's own convert handles many formats.
        if (!"Y800".equals(toFormat)) {
            throw new UnsupportedOperationException("cannot convert to " + toFormat);
        }
        byte[] grey = new byte[width * height];
        if ("Y800".equals(format) && byteData != null) {
            System.arraycopy(byteData, 0, grey, 0, grey.length);
        } else if ("RGB4".equals(format) && intData != null) {
            for (int i = 0; i < grey.length; i++) {
                int p = intData[i];
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                grey[i] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
            }
        } else {
            throw new UnsupportedOperationException("cannot convert " + format + " without data to " + toFormat);
        }
        Image out = new Image(width, height, toFormat);
        out.byteData = grey;
        return out;
    }
}
