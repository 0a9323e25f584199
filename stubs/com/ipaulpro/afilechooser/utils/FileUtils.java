/*
 * createGetContentIntent asks the system picker for any openable type, and sFileFilter is only
 * stored, never applied by this code; getFile writes a new cache copy on every content URI call.
 */
package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for aFileChooser's FileUtils, which no registry serves: the members this project
 * calls. The chooser is the system's own content picker.
 */
public class FileUtils {
    /**
     * The files a chooser is to offer.
     */
    public static FileFilter sFileFilter;

    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * The file of a file URI; for a content URI, a copy of its content in the cache folder, or
     * null when it can't be read.
     */
    public static File getFile(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("chosen", null, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
