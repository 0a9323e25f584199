/*
 * Static helpers for checking the external storage state and for copying files. One copyFile
 * overload moves bytes between streams the caller opened, through their channels. The other opens
 * both files from path strings, copies in a buffered loop, and closes both streams itself.
 */
package org.ixtenix.common.helpers;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileHelper {
    public static boolean isSDCardWriteable() {
        // True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and
        // gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public static void copyFile(FileInputStream fromFile, FileOutputStream toFile)
            throws IOException {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();
            // Copies from position 0 over the source's full size, whatever the input stream's
            // current read position is.
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            // The nested finally still closes toChannel when closing fromChannel throws.
            try {
                if (fromChannel != null) {
                    fromChannel.close();
                }
            } finally {
                if (toChannel != null) {
                    toChannel.close();
                }
            }
        }
    }

    /**
     * Copies through a 1 KB buffer. The target file is created or overwritten. Both streams are
     * closed, also when the copy fails.
     */
    public static void copyFile(String from, String to) throws IOException {
        // The source is opened before the target, so a missing source throws before the target
        // file is created or truncated.
        FileInputStream inputStream = new FileInputStream(new File(from));
        try {
            OutputStream outputStream = new FileOutputStream(to);
            try {
                byte[] buf = new byte[1024];
                int len;

                // read returns -1 at end of file, which ends the loop.
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }
}
