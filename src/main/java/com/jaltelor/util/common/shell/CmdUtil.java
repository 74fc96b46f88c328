package com.jaltelor.util.common.shell;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 运行控制命令.
 */
public class CmdUtil {

    private final static ILogger log = ILoggerFactory.getILogger(CmdUtil.class);

    public enum ResultType {
        STDOUT, STDERR, BOTH, NONE
    }

    private static String suCommand;

    static {
        // Probes each su path by running "ls" through it; the first with no stderr output is kept.
        // A missing path makes exec throw, which is caught so the next path is tried.
        String[] suFiles = new String[] {
                "/system/bin/su",
                "/system/xbin/su",
                "/system/xbin/bstk/su" };

        for (String file : suFiles) {
            try {
                String cmd = String.format("%s -c \"ls\"", file);
                String result = CmdUtil.exec(cmd, ResultType.STDERR);
                if (result == null || "".equals(result)) {
                    suCommand = file;
                    log.logv("> suCommand = '" + suCommand + "'");
                    break;
                }
            } catch (Exception e) {
                log.logv(e.getMessage());
            }
        }

        if (suCommand == null || "".equals(suCommand)) {
            log.logw("cannot ensure su command, init as default 'su'.");
            suCommand = "su";
        }
    }

    public static String getSuCommand() {
        return suCommand;
    }

    public static String exec(String command) throws InterruptedException,
            IOException {
        return exec(command, ResultType.BOTH);
    }

    /**
     * A null or empty command returns "" without starting a process. Blank lines are dropped and
     * each kept line ends in "\n".
     */
    public static String exec(String command, ResultType rt)
            throws InterruptedException, IOException {
        if (command == null || command.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        BufferedReader stdIn = null;
        BufferedReader stdErr = null;

        try {
            Process process = Runtime.getRuntime().exec(command);
            switch (rt) {
                case STDOUT:
                    stdIn = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    break;

                case STDERR:
                    stdErr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    break;
                case BOTH:
                    stdIn = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    stdErr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    break;
                case NONE:
                    default:
                        break;
            }

            String line = null;
            // All of stdout is read before stderr, so with BOTH the two are not interleaved.
            if (stdIn != null) {
                while ((line = stdIn.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        builder.append(line).append("\n");
                    }
                }
            }

            if (stdErr != null) {
                while ((line = stdErr.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        builder.append(line).append("\n");
                    }
                }
            }

            // The exit code is waited for but not returned.
            process.waitFor();

        } finally {
            if (stdIn != null) {
                try {
                    stdIn.close();
                } catch (Exception e) {
                }
            }

            if (stdErr != null) {
                try {
                    stdErr.close();
                } catch (Exception e) {
                }
            }
        }

        return builder.toString();
    }

    public static String execAsRoot(String command)
            throws InterruptedException, IOException {
        // Wraps the command as su -c "command", using the su path chosen at class load.
        String realCommand = String.format(Locale.getDefault(),
                "%s -c \"%s\"", getSuCommand(), command);
        return exec(realCommand);
    }

    /**
     * Sends every command, then exit, to one su shell so they share a root session, and returns
     * that shell's exit code. No commands gives Integer.MAX_VALUE without starting a process.
     */
    public static int execAsRoot(String... commands)
            throws InterruptedException, IOException {
        if (commands == null || commands.length == 0) {
            return Integer.MAX_VALUE;
        }

        DataOutputStream os = null;
        DataInputStream in = null;

        try {
            Process process = Runtime.getRuntime().exec(getSuCommand());

            os = new DataOutputStream(process.getOutputStream());
            in = new DataInputStream(process.getInputStream());

            for (String tmpCmd : commands) {
                log.logv(">" + tmpCmd);
                os.writeBytes(tmpCmd);
                os.writeBytes(" \n");
            }

            // Without exit the shell keeps reading input and waitFor would not return.
            os.writeBytes("exit \n");
            os.flush();

            return process.waitFor();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
