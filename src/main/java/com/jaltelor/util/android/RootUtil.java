/*
 * Runs shell commands through su and judges success by the shell's exit code; remountFileSystem
 * fills a fixed mount template and passes it on. exec starts the shell, drains its merged output
 * on a daemon thread so the shell cannot block writing, writes each command as a line followed by
 * exit, and waits for the process to end. An exit code of 0 returns true; any exception is logged
 * with the commands and yields false.
 */
package com.jaltelor.util.android;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 获取超级管理员权限帮助类
 */

@Deprecated
public class RootUtil {
    public static enum RemountType {
        RW, RO;
    }

    /**
     * The first %s takes the mode and the second the directory: RW with "/system" gives "mount -o
     * remount,rw -t yaffs2 /dev/block/mtdblock3 /system".
     */
    private static final String remountCmd = "mount -o remount,%s -t yaffs2 /dev/block/mtdblock3 %s";
    private static final ILogger log = ILoggerFactory.getILogger(RootUtil.class);

    public static boolean remountFileSystem(String dir, RemountType type) {
        // Lowercasing with a fixed locale turns RW and RO into rw and ro whatever the device's
        // default locale is.
        return execAsRoot(String.format(remountCmd, type.toString().toLowerCase(Locale.CHINA), dir));
    }

    /**
     * All commands go to one su session, one per line, so later commands see shell state, such as
     * the working directory, left by earlier ones.
     */
    public static boolean execAsRoot(String... cmd) {
        return exec("/system/xbin/su", cmd);
    }

    // 启动cmdtype进程,逐行写入命令后退出,以退出码判断是否成功
    private static boolean exec(String cmdtype, String... cmd) {
        boolean success = false;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        try {
            // The shell's output, stderr included, is drained so it never blocks on a full pipe.
            Process p = new ProcessBuilder(cmdtype).redirectErrorStream(true).start();
            dos = new DataOutputStream(p.getOutputStream());
            dis = new DataInputStream(p.getInputStream());
            // dis is assigned twice, so the anonymous thread needs this final alias to read from
            // it.
            final DataInputStream output = dis;
            Thread reader = new Thread() {
                @Override
                public void run() {
                    byte[] buffer = new byte[1024];
                    try {
                        while (output.read(buffer) != -1) {
                        }
                    } catch (IOException e) {
                        log.logv(e.getMessage());
                    }
                }
            };
            // A daemon, as a command left running in the background may keep the output open;
            // closing dis at the end stops it.
            reader.setDaemon(true);
            reader.start();

            for (String cmdt : cmd) {
                dos.writeBytes(cmdt + " \n");
            }
            dos.writeBytes(" exit \n");
            dos.flush();
            // A plain exit keeps the status of the last command run, so the result reflects the
            // final command only.
            int exitCode = p.waitFor();

            if (exitCode == 0) {
                success = true;
            }

        } catch (Exception e) {
            // Any exception, including an interrupted wait, is logged along with every command,
            // and success stays false.
            log.logw("Error occured while execAsRoot, msg:" + e.getMessage());
            log.logw("  command: ");
            for (String cmdt : cmd) {
                log.logw("   " + cmdt);
            }
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception e) {
            }
            try {
                if (dos != null) {
                    dos.close();
                }
            } catch (Exception e) {
            }
        }
        return success;
    }
}
