/*
 * Computes a 16-bit CRC with polynomial 0x1021, starting value 0 and bits taken most-significant
 * first, and splits a value into two big-endian bytes.
 */
package app.printer.util;

public class Crc16 {


    public static int crc16(byte[] data) {

        int crc = 0x0000;
        int polynomial = 0x1021;

        for (int index = 0; index < data.length; index++) {
            byte b = data[index];
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) {
                    crc ^= polynomial;
                }
            }
        }
        // The left shifts leave bits above 15 in the int; this mask keeps the low 16.
        crc &= 0xffff;
        return crc;
    }

    public static byte[] shortToBytes(int s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++) {
            int offset = (buf.length - 1 - i) * 8;
            buf[i] = (byte) ((s >> offset) & 0xff);
        }
        return buf;
    }
}
