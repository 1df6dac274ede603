package com.dalsalor.common.utils;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /** Deletes a file, or a directory with everything in it. True when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            // Null or missing counts as deleted.
            return true;
        }
        if (file.isDirectory()) {
            // listFiles gives null on an I/O or permission error. The directory then still has its
            // children, so delete fails and false is returned.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // The children's results are ignored; any child left behind makes this delete return
        // false.
        return file.delete();
    }

    /** The size of the file at a path in readable units ("512B", "1.50KB", "2.31MB"); "0B" when there is none. */
    public static String getFileSize(String path) {
        if (path == null) {
            return "0B";
        }
        File file = new File(path);
        long size = file.isFile() ? file.length() : 0;
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // For example, 1536 bytes → "1.50KB" and 1023 bytes → "1023B". Locale.US keeps the
            // decimal point a dot.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
