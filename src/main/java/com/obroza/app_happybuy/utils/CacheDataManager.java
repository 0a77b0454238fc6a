/*
 * Sums and deletes the files under the app's internal cache directory and, when external storage
 * is mounted, under its external cache directory too. The public methods recurse through
 * folderSize or deleteContents, and formatSize turns the total into a short label.
 */
package com.obroza.app_happybuy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理：应用的内部与外部缓存目录
 */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long folderSize(File file) {
        // A null directory, such as an unavailable external cache, or a missing path counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Empties dir without deleting dir itself. Each child is emptied first because File.delete
        // fails on a non-empty directory.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    /** 如 "0K"、"12.5KB"、"1.2MB"：不足 1KB 记作 "0K" */
    private static String formatSize(long size) {
        // Example: 1536 bytes is 1.5 KB and gives "1.5KB"; 3145728 bytes is 3072 KB, divided once
        // to 3.0, and gives "3.0MB".
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Stops at GB, so larger totals stay in GB, e.g. 2048 GB prints "2048.0GB".
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        return new BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
