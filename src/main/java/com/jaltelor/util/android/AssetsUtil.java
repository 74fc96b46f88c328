/*
 * Copies entries out of an Android app's assets into a target directory and walks the asset tree.
 * Each instance wraps the AssetManager of the Context given to getInstance. listFiles recurses
 * through the list call, using isFile to tell files, which openFd can open, from directories; the
 * file paths it returns can be passed to copyFileFromAssets, which creates parent folders and
 * streams each entry out. Errors are logged or printed rather than thrown, so failures show up as
 * missing files or shorter lists.
 */
package com.jaltelor.util.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 帮助类，用于处理assets资源目录文件。<p>
 */
public class AssetsUtil {
    private final ILogger log = ILoggerFactory.getILogger(getClass());

    private AssetManager assetManager;

    /**
     * Only the AssetManager is kept; the Context itself is not stored.
     */
    private AssetsUtil(Context ctx) {
        assetManager = ctx.getAssets();
    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static AssetsUtil getInstance(Context ctx) {
        return new AssetsUtil(ctx);
    }

    /**
     * Null or empty input returns at once; otherwise names are copied in order, and a copy failing
     * with an IOException is only logged by the single-file overload, so the rest still run.
     */
    public void copyFileFromAssets(List<String> filenames, String targetDirectory) {
        if (filenames == null || filenames.size() == 0) {
            return;
        }
        for (String filename : filenames) {
            copyFileFromAssets(filename, targetDirectory);
        }
    }

    /**
     * Writes the asset to targetDirectory/filename, keeping its relative folders: "fonts/a.ttf"
     * with target "/data/x" creates "/data/x/fonts" and writes "/data/x/fonts/a.ttf". A null name
     * returns without doing anything.
     */
    public void copyFileFromAssets(String filename, String targetDirectory) {
        if (filename == null) {
            return;
        }

        // Only a slash after the first character marks a subfolder; "/a.txt" has its last slash at
        // index 0, so it takes the else branch and only the target is created.
        if (filename.contains("/") && filename.lastIndexOf("/") != 0) {
            String path = filename.substring(0, filename.lastIndexOf("/"));
            // mkdirs also builds missing parents, including targetDirectory itself; its false
            // result for an existing folder is ignored.
            new File(String.format("%s/%s", targetDirectory, path)).mkdirs();
        } else {
            new File(targetDirectory).mkdirs();
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            String local = String.format("%s/%s", targetDirectory, filename);
            log.logv(String.format("creating '%s'", local));
            byte[] buffer = new byte[1024];
            // Both streams are buffered with the same 1024 bytes used for each read, and copying
            // stops when read returns -1 at the end of the asset.
            bis = new BufferedInputStream(assetManager.open(filename), buffer.length);
            bos = new BufferedOutputStream(new FileOutputStream(local), buffer.length);
            int readLen;
            while ((readLen = bis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, readLen);
            }
            // Flushing inside the try pushes the last partial buffer out where a write error still
            // reaches the IOException handler, rather than in close, whose errors are swallowed.
            bos.flush();
        } catch (IOException ignored) {
            // A missing asset or an unwritable target ends up here and is only logged as a
            // warning; the caller gets no signal.
            log.logw(ignored);
        } finally {
            // Each stream is closed in its own try, so a failing close on the input still lets the
            // output close.
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns paths relative to the assets root, depth first. Files are always added; directories
     * only when ignoreDir is false, and empty ones then only with addEmptyDirInList. Example with
     * both flags false and a root holding directory a (with a/b.txt) and empty directory c: a is
     * added as non-empty, a/b.txt as a file, c is skipped, giving [a, a/b.txt].
     */
    public List<String> listFiles(String path, boolean ignoreDir, boolean addEmptyDirInList) {
        List<String> filenames = new ArrayList<String>();
        try {
            String[] files = assetManager.list(path);
            // A null or empty listing returns the empty list; this is also where recursion into an
            // empty directory stops.
            if (files == null || files.length == 0) {
                log.logv(String.format("list empty, ignored '%s'", path));
                return filenames;
            }
            for (String file : files) {
                // Names from list are relative to path, so they are prefixed except at the root
                // "", giving full asset paths such as "a/b.txt" for isFile and the recursive call.
                if (!"".equals(path)) { // not list root
                    file = String.format("%s/%s", path, file);
                }
                log.logv("- " + file);
                if (isFile(file)) {
                    filenames.add(file);
                    log.logd("add file: " + file);
                } else {
                    if (!ignoreDir) {
                        if (addEmptyDirInList) {
                            filenames.add(file);
                            log.logd("add directory: " + file);
                        } else if (!isEmptyDirectory(file)) {
                            filenames.add(file);
                            log.logd("add none empty directory: " + file);
                        } else {
                            log.logv("ignore empty directory: " + file);
                        }
                    } else {
                        log.logv("ignore directory: " + file);
                    }
                    // Recursion runs for every non-file entry, including ignored or empty ones, so
                    // ignoreDir hides directory names but not their contents.
                    List<String> tmp = listFiles(file, ignoreDir, addEmptyDirInList);
                    filenames.addAll(tmp);// 递归
                }
            }
        } catch (Exception ignored) {
            // An exception at this level is logged and the entries gathered so far are still
            // returned; deeper levels catch their own.
            log.logw(ignored);
        }
        return filenames;
    }

    /**
     * Only a null or zero-length listing counts as empty; a path whose listing throws an
     * IOException reports false.
     */
    public boolean isEmptyDirectory(String path) {
        boolean empty = false;
        try {
            String[] files = assetManager.list(path);
            if (files == null || files.length == 0) {
                empty = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return empty;
    }

    /**
     * Anything openFd cannot open counts as a directory, including a path that does not exist.
     */
    public boolean isDirectory(String path) {
        return !isFile(path);
    }

    /**
     * Probes by opening a file descriptor: success means file, any IOException means not a file,
     * and the descriptor is closed at once because only whether the open succeeded matters.
     */
    public boolean isFile(String path) {
        boolean isFile = true;
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = assetManager.openFd(path);
        } catch (FileNotFoundException e) {
            isFile = false;
        } catch (IOException e) {
            isFile = false;
            e.printStackTrace();
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (Exception e) {
                }
            }
        }
        return isFile;
    }
}
