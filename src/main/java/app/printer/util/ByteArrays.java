/*
 * Compares two byte arrays element by element; null on either side or a length mismatch gives
 * false, so two nulls count as unequal.
 */
package app.printer.util;

public class ByteArrays {
    public static boolean equalBytes(byte[] buffer, byte[] bufferSample) {
        if (buffer == null || bufferSample == null || buffer.length != bufferSample.length) {
            return false;
        }
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] != bufferSample[i]) {
                return false;
            }
        }
        return true;
    }
}
