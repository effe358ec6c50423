/*
 * Turns a bitmap into one byte block per output line, over the image height plus offset extra
 * lines that are treated as white. Each block holds a 4-byte header followed by the line's pixels
 * packed 8 to a byte, with 1 for any pixel that is not exactly -1 (opaque white in ARGB) and 0
 * otherwise. Blocks are filled row by row as each byte's 8 bits accumulate.
 */
package app.bluetooth;

import android.graphics.Bitmap;

import java.math.BigInteger;

/** @noinspection ReassignedVariable*/
public class BitmapEncoder {

   /**
    * Parses a base-2 string, so an 8-bit string such as "10000001" gives 129, which becomes byte
    * -127 after the caller's mask and cast.
    */
   public static int binaryToInt(String binary) {
      BigInteger value = new BigInteger(binary, 2);
      return Integer.parseInt(value.toString());
   }

   public static byte[][] encodeBitmap(Bitmap bitmap, int offset) {
      if (!bitmap.isMutable()) bitmap = bitmap.copy(bitmap.getConfig(), true);
      int width = bitmap.getWidth();
      int totalHeight = bitmap.getHeight() + offset;
      // 4 header bytes followed by the packed pixel bits of one line
      int rowLength = width / 8 * 1 + 4;
      // With a divisor of 1 the count always equals totalHeight, one block per line.
      int blockCount = totalHeight / 1;
      if (totalHeight % 1 != 0) blockCount++;
      int imageHeight = totalHeight - offset;
      int[] pixels = new int[imageHeight * width];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, imageHeight);
      StringBuilder bits = new StringBuilder();
      byte[][] blocks = new byte[blockCount][rowLength];
      int column = 4;

      for (int y = 0; y < totalHeight; y++) {
         for (int x = 0; x < width; x++) {
            // lines below the image count as white
            int pixel = y < imageHeight ? pixels[width * y + x] : -1;
            if (pixel == -1) {
               bits.append(0);
            } else {
               bits.append(1);
            }

            if (bits.length() == 8) {
               int block = y / 1;
               // The header is written once per block, when its first byte is still zero.
               if (blocks[block][0] == (byte) 0 && (y % 1 == 0 || totalHeight - y < 1)) {
                  // header: marker, line index (low byte, high byte), line count
                  String hex = String.format("%04x", y);
                  byte low = (byte) (Integer.parseInt(hex.substring(2, 4), 16) & 255);
                  byte high = (byte) (Integer.parseInt(hex.substring(0, 2), 16) & 255);
                  blocks[block][0] = (byte) 3;
                  blocks[block][1] = low;
                  blocks[block][2] = high;
                  int remaining = totalHeight - y;
                  // Inside the loop remaining is at least 1, so the count byte is always 1.
                  blocks[block][3] = remaining >= 1 ? (byte) 1 : (byte) remaining;
               }

               blocks[block][column] = (byte) (binaryToInt(bits.substring(0, bits.length())) & 255);
               ++column;
               // After the last pixel byte the column returns to the first position after the
               // header for the next line.
               if (column == rowLength) {
                  column = 4;
               }

               bits.setLength(0);
            }
         }
      }

      System.gc();
      return blocks;
   }
}
