/*
 * Answers questions about external storage and app directories through Environment, StatFs and
 * Context. getSDPath throws when external storage is not mounted, and both size methods call it,
 * so they throw in that case too. Sizes are block count times block size, scaled to the requested
 * unit by formatSize. Every directory helper except the database one calls mkdirs before returning
 * an absolute path.
 */
package com.jaltelor.util.android;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.jaltelor.util.android.system.Unit;

import java.io.File;

public class SDCardUtil {
    /**
     * 检查是否存在SDCard
     */
    public static boolean isSDCardExists() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 得到SDCard路径 例如:/mnt/sdcard
     */
    public static String getSDPath() {
        if (!isSDCardExists()) {
            throw new RuntimeException("not found SD card in system...");
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static int getFreeSize(Unit unit) {
        StatFs fs = new StatFs(getSDPath());
        long count = fs.getAvailableBlocks();
        long size = fs.getBlockSize();
        // The product is taken in long: 1,000,000 free blocks of 4096 bytes is 4,096,000,000
        // bytes, beyond int range.
        long freeBytes = count * size;
        return formatSize(freeBytes, unit);
    }

    public static long getTotalSize(Unit unit) {
        StatFs fs = new StatFs(getSDPath());
        long count = fs.getBlockCount();
        long size = fs.getBlockSize();
        long totalSdSize = count * size;
        // The int from formatSize is widened to long, so the total carries the same 32-bit limit
        // as the free size.
        return formatSize(totalSdSize, unit);
    }

    /**
     * Divides by 1024 for each step up, truncating: 4,096,000,000 bytes in MB is
     * 4,096,000,000/1024/1024 = 3906. A unit other than KB, MB or GB returns plain bytes, and the
     * int cast keeps only the low 32 bits, so counts above 2,147,483,647 wrap; a null unit makes
     * the switch throw NullPointerException.
     */
    private static int formatSize(long freeBytes, Unit unit) {
        switch (unit) {
            case KB:
                return (int) (freeBytes / 1024);
            case MB:
                return (int) (freeBytes / 1024 / 1024);
            case GB:
                return (int) (freeBytes / 1024 /1024 /1024);
            default:
                return (int) (freeBytes);
        }
    }

    /**
     * 外存Public图片目录
     */
    public static String getPublicPictureDirectory() {
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the folder when it is absent; its result is ignored, so an existing
        // folder is fine.
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String getPictureDirectory(Context ctx) {
        // getExternalFilesDir gives an app-specific folder and may return null when shared storage
        // is unavailable, in which case the mkdirs call throws NullPointerException.
        File f = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * 获取内部存储Internal Storage的files目录
     */
    public static String getInternalFilesDirectory(Context ctx) {
        File f = ctx.getFilesDir();
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * 获取内部存储的cache目录
     */
    public static String getInternalCacheDirectory(Context ctx) {
        File f = ctx.getCacheDir();
        f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * 获取内部存储中指定数据库文件的路径
     */
    public static String getInternalDatabasePath(Context ctx, String dbName) {
        // Only the path is resolved; no directory is created and the database file need not exist.
        File f = ctx.getDatabasePath(dbName);
        return f.getAbsolutePath();
    }
}
