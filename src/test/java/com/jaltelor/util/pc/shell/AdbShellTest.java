package com.jaltelor.util.pc.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * AdbShell's main in its own JVM, as the README runs it: the device stand-in stubs/adb/adb first on
 * the PATH, its devices in a temporary folder.
 */
public class AdbShellTest {

    private static final String SERIALS = "stubs/adb/example/serials.txt";
    private static final String CMDS = "stubs/adb/example/cmds.txt";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int exit;
    private String out;

    private void run(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-cp";
        cmd[2] = new File("target/classes").getAbsolutePath();
        cmd[3] = AdbShell.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().put("PATH", new File("stubs/adb").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        pb.environment().put("ADB_STUB_HOME", tmp.getRoot().getPath());
        Process p = pb.start();
        out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        exit = p.waitFor();
    }

    private String connected() throws IOException {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), "connected").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void badArgumentsPrintTheMessageAndExitMinusOne() throws Exception {
        run("connect");
        assertEquals(255, exit);
        assertTrue(out.startsWith("***usage:  AdbShell <cmdType> <args>"));

        run("connect", "missing.txt");
        assertEquals(255, exit);
        assertEquals("'missing.txt' not exists", out.trim());

        run("restart", SERIALS);
        assertEquals(255, exit);
        assertTrue(out.startsWith("ERROR: unknow cmdType 'restart'\n***usage:"));

        run("execute", SERIALS);
        assertEquals(255, exit);
        assertTrue(out.startsWith("***usage:"));

        run("execute", SERIALS, "missing.txt");
        assertEquals(255, exit);
        assertEquals("'missing.txt' not exists", out.trim());
    }

    @Test
    public void connectsExecutesOnEachDeviceAndDisconnects() throws Exception {
        run("connect", SERIALS);
        assertEquals(0, exit);
        assertTrue(out.contains("connected to 127.0.0.1:5555\n"));
        assertEquals("127.0.0.1:5555\n127.0.0.1:5557\n", connected());

        run("reconnect", SERIALS);
        assertTrue(out.contains("disconnected 127.0.0.1:5557\n"));
        assertTrue(out.contains("connected to 127.0.0.1:5557\n"));

        run("execute", SERIALS, CMDS);
        assertEquals(0, exit);
        for (String serial : new String[] {"127.0.0.1:5555", "127.0.0.1:5557"}) {
            assertTrue(out.contains("=> " + serial + "\n"));
            assertTrue(out.contains(" -> adb -s " + serial + " shell ls sdcard\nserials.txt\n"));
            File pushed = new File(tmp.getRoot(), "devices/" + serial + "/sdcard/serials.txt");
            assertEquals(new File(SERIALS).length(), pushed.length());
        }
        assertTrue(out.endsWith("Complete.\n"));

        run("disconnect", SERIALS);
        assertEquals(0, exit);
        assertEquals("", connected());
    }
}
