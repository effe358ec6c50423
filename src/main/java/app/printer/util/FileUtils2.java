/*
 * Static file helpers: a CRC32 checksum, zip extraction into a directory, big-endian int-to-bytes
 * conversion, and reading a whole file into memory. unzip streams each entry straight to disk and
 * checks every entry path with checkInsideDir before anything is created.
 */
package app.printer.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {

    /**
     * CRC32 values span 32 unsigned bits, so the cast to int is negative for values at or above
     * 2^31.
     */
    public static int crc32(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data, 0, data.length);
        return (int) crc32.getValue();
    }

    // rejects archive entries that would resolve outside the target directory
    private static void checkInsideDir(File target, String descDir) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so an entry like "../x" ends up outside
        // base and is refused; the added separator keeps a sibling such as "out2" from passing as
        // inside "out".
        String base = new File(descDir).getCanonicalPath();
        String path = target.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + target.getPath());
        }
    }

    public static void unzip(File zipFile, String descDir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            String entryName = entry.getName();
            if (entry.isDirectory()) {
                // Directory entry names end with "/"; the last character is cut before the path is
                // built.
                entryName = entryName.substring(0, entryName.length() - 1);
                File dir = new File(descDir + File.separator + entryName);
                checkInsideDir(dir, descDir);
                dir.mkdirs();
            } else {
                File file = new File(descDir + File.separator + entryName);
                checkInsideDir(file, descDir);
                // An existing file is overwritten, since FileOutputStream truncates it.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                int length;
                byte[] b = new byte[1024];
                // On a ZipInputStream, read returns -1 at the end of the current entry, so each
                // file receives only its own bytes.
                while ((length = zis.read(b)) != -1) {
                    fos.write(b, 0, length);
                    fos.flush();
                }
                fos.close();
            }
        }
        zis.close();
    }

    public static byte[] intToBytes(int iSource) {
        byte[] bLocalArr = new byte[4];
        for (int i = 0; i < 4; ++i) {
            // Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
            bLocalArr[i] = (byte) (iSource >> (8 * (4 - i - 1)));
        }
        return bLocalArr;
    }

    public static byte[] readFileBytes(final File file) {
        try {
            InputStream in = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(in, "ISO-8859-1");
            BufferedReader reader = new BufferedReader(isr);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            byte[] data = new byte[1024];
            // Raw bytes are copied from the FileInputStream in 1 KB chunks; any IOException gives
            // null rather than a partial array.
            while ((len = in.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            in.close();
            baos.close();
            byte[] byteArray = baos.toByteArray();

            reader.close();
            isr.close();
            in.close();

            return byteArray;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
