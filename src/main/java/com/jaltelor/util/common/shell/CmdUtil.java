/*
 * Runs external commands and collects their text output. It can also run commands as root, either
 * by prefixing them with an su binary or by feeding them to an su shell. The static block picks
 * that binary once, at class load: the first known path whose 'su -c "ls"' run writes nothing to
 * stderr, otherwise plain 'su'. exec reads the selected streams to end of file before waiting for
 * the process. The varargs execAsRoot writes commands to the shell's stdin and returns its exit
 * code.
 */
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

    /**
     * Set only by the static block, and never null after it finishes.
     */
    private static String suCommand;

    static {
        String[] suFiles = new String[] {
                "/system/bin/su",
                "/system/xbin/su",
                "/system/xbin/bstk/su" };

        for (String file : suFiles) {
            try {
                String cmd = String.format("%s -c \"ls\"", file);
                String result = CmdUtil.exec(cmd, ResultType.STDERR);
                // Empty stderr counts as a working su. A missing path makes Runtime.exec throw
                // IOException; the catch logs it and the loop tries the next path.
                if (result == null || "".equals(result)) {
                    suCommand = file;
                    log.logv("> suCommand = '" + suCommand + "'");
                    break;
                }
            } catch (Exception e) {
                log.logv(e.getMessage());
            }
        }

        // Runs when no listed path passed; the bare name 'su' is left to the system's executable
        // search.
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

    public static String exec(String command, ResultType rt)
            throws InterruptedException, IOException {
        // A null or empty command returns an empty string without starting a process.
        if (command == null || command.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        BufferedReader stdIn = null;
        BufferedReader stdErr = null;

        try {
            Process process = Runtime.getRuntime().exec(command);
            // rt decides which streams are read. With NONE neither is read: the reader thread
            // exits at once and exec returns an empty string after waitFor.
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

            // stderr is read on its own thread while stdout is read here, so with BOTH a command
            // that fills one pipe while the other is read doesn't block. All of stdout still comes
            // before stderr, so the two are not interleaved.
            final BufferedReader errIn = stdErr;
            final StringBuilder errBuilder = new StringBuilder();
            Thread errReader = new Thread() {
                @Override
                public void run() {
                    String line = null;
                    try {
                        if (errIn != null) {
                            while ((line = errIn.readLine()) != null) {
                                // Blank and whitespace-only lines are dropped, and each kept line,
                                // untrimmed, ends with '\n'. For example, stderr 'a\n\n b\n'
                                // yields 'a\n b\n'.
                                if (line.trim().length() > 0) {
                                    errBuilder.append(line).append("\n");
                                }
                            }
                        }
                    } catch (IOException e) {
                        log.logv(e.getMessage());
                    }
                }
            };
            errReader.start();

            String line = null;
            if (stdIn != null) {
                while ((line = stdIn.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        builder.append(line).append("\n");
                    }
                }
            }

            // join must come before errBuilder is appended. It waits for the reader thread and
            // also makes that thread's writes to errBuilder visible here.
            errReader.join();
            builder.append(errBuilder);

            // waitFor runs only after both streams reach end of file. Its exit status is not used,
            // so exec reports a failing command only through its output.
            process.waitFor();

        } finally {
            // Close failures are ignored so they cannot hide an exception thrown inside the try.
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
        String realCommand = String.format(Locale.getDefault(),
                "%s -c \"%s\"", getSuCommand(), command);
        return exec(realCommand);
    }

    public static int execAsRoot(String... commands)
            throws InterruptedException, IOException {
        if (commands == null || commands.length == 0) {
            // With no commands, su is never started and Integer.MAX_VALUE is returned instead of
            // an exit code.
            return Integer.MAX_VALUE;
        }

        DataOutputStream os = null;
        DataInputStream in = null;

        try {
            // The shell's output, stderr included, is drained so it never blocks on a full pipe.
            Process process = new ProcessBuilder(getSuCommand()).redirectErrorStream(true).start();

            os = new DataOutputStream(process.getOutputStream());
            in = new DataInputStream(process.getInputStream());
            final DataInputStream output = in;
            Thread reader = new Thread() {
                @Override
                public void run() {
                    // The output is read and thrown away; only the exit code is reported.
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
            // closing in at the end stops it.
            reader.setDaemon(true);
            reader.start();

            for (String tmpCmd : commands) {
                log.logv(">" + tmpCmd);
                // Each command is sent as its own line ending in ' \n', and the shell runs them in
                // order.
                os.writeBytes(tmpCmd);
                os.writeBytes(" \n");
            }

            // exit ends the shell so waitFor can return. With no argument, exit takes the status
            // of the last command run, and that becomes the return value.
            os.writeBytes("exit \n");
            os.flush();

            return process.waitFor();
        } finally {
            // These closes run even if waitFor is interrupted or a write fails, so the streams to
            // su are not left open.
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
