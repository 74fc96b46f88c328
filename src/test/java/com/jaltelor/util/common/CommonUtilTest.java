package com.jaltelor.util.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltelor.util.android.RootUtil;
import com.jaltelor.util.android.system.AppUtil;
import com.jaltelor.util.android.system.SystemProperties;
import com.jaltelor.util.common.file.FileUtil;
import com.jaltelor.util.common.shell.CmdUtil;
import com.jaltelor.util.common.http.HttpUtil;
import com.jaltelor.util.common.jsonxml.JsonUtil;
import com.jaltelor.util.common.jsonxml.XmlUtil;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The plain-Java calls of com.jaltelor.util, as the README's example uses them. */
public class CommonUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @XStreamAlias("point")
    public static class Point {
        String name;
        int x;

        Point(String name, int x) {
            this.name = name;
            this.x = x;
        }
    }

    @Test
    public void jsonAndXmlConvertBothWays() {
        assertEquals("{\"name\":\"a\",\"x\":1}", JsonUtil.toJson(new Point("a", 1)));
        assertEquals("{\"name\":\"中文\",\"x\":-2}", JsonUtil.toJson(new Point("中文", -2)));
        Point p = JsonUtil.fromJson("{\"name\":\"b\",\"x\":2}", Point.class);
        assertEquals("b", p.name);
        assertEquals(2, p.x);

        String xml = XmlUtil.toXml(new Point("a", 1), Point.class, true);
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<point>\n  <name>a</name>\n  <x>1</x>\n</point>", xml);
        assertEquals(7, XmlUtil.fromXml(xml.replace(">1<", ">7<"), Point.class, true).x);
        assertEquals("c&d", XmlUtil.fromXml(XmlUtil.toXml(new Point("c&d", 3), Point.class, true), Point.class, true).name);
    }

    @Test
    public void httpGetPostAndDownloadAgainstALoopbackServer() throws Exception {
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    try (Socket s = server.accept()) {
                        answer(s);
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }.start();
        String base = "http://127.0.0.1:" + server.getLocalPort();
        HttpUtil http = HttpUtil.getInstance();
        try {
            assertEquals(Collections.singletonList("GET /hello?name=a"), http.doGet(base + "/hello?name=a"));
            assertEquals(Collections.singletonList("GET /page"), http.doGet(base + "/page"));

            Map<String, String> params = new LinkedHashMap<>();
            params.put("user", "13812345678");
            params.put("pwd", "abc123");
            assertEquals(Arrays.asList("POST /login", "user=13812345678&pwd=abc123"),
                    http.doPost(base + "/login", http.getDefaultRequestProperties(), params));
            assertEquals(Arrays.asList("POST /ping", "a=1"),
                    http.doPost(base + "/ping", null, Collections.singletonMap("a", "1")));

            String dir = tmp.getRoot().getPath();
            assertEquals(dir + File.separator + "a.bin", http.dotGetAndDownload(base + "/bytes/3000", dir, "a.bin"));
            assertArrayEquals(bytes(3000), Files.readAllBytes(new File(dir, "a.bin").toPath()));
            http.dotGetAndDownload(base + "/bytes/10", dir + File.separator, "b.bin");
            assertArrayEquals(bytes(10), Files.readAllBytes(new File(dir, "b.bin").toPath()));

            assertEquals(Collections.emptyList(), http.doGet("http://127.0.0.1:1/closed"));
        } finally {
            server.close();
        }
    }

    /** One HTTP/1.1 answer: /bytes/N sends N bytes, anything else echoes the method, path and body. */
    private static void answer(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            head.write(in.read());
        }
        String[] lines = head.toString("ISO-8859-1").split("\r\n");
        int length = 0;
        for (String line : lines) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int i = 0; i < length; i++) {
            body[i] = (byte) in.read();
        }
        String[] request = lines[0].split(" ");
        byte[] reply = request[1].startsWith("/bytes/") ? bytes(Integer.parseInt(request[1].substring(7)))
                : (request[0] + " " + request[1] + "\n" + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply);
        out.flush();
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 7);
        }
        return b;
    }

    @Test
    public void datesStringsAndNumberBases() {
        assertEquals("2024-03-01 23:59:59", DateUtil.makeDayEndTime("2024-03-01 08:30", DateUtil.FORMAT2));
        assertEquals("20240301.083000", DateUtil.format(DateUtil.FORMAT4, DateUtil.parse(DateUtil.FORMAT2, "2024-03-01 08:30")));
        assertNull(DateUtil.parse(DateUtil.FORMAT5, "March"));
        assertEquals("1 day 01:01:01", DateUtil.getFormatedTime(90061000));
        assertEquals("01:02:03", DateUtil.getFormatedTime(3723000));

        assertEquals("007", StringUtil.format0Right(7, 3));
        assertEquals("003.14", StringUtil.format0Right(3.14159, 6, 2));
        assertEquals("ab  |", StringUtil.formatLeftS("ab", 4) + "|");
        assertArrayEquals(new String[] {"ss", "\"a,b\"", "cc"}, StringUtil.split("ss,\"a,b\",cc", ',', '"'));
        assertArrayEquals(new String[] {"1", "", "3"}, StringUtil.split("1,,3", ',', '"'));

        assertEquals("FF", MNumber.to16Scale(255));
        assertEquals(255, MNumber.from16Scale("FF"));
        assertEquals("101", MNumber.to2Scale(5));
        assertEquals(5, MNumber.from2Scale("101"));
        assertEquals("10", MNumber.to8Scale(8));
        assertEquals(8, MNumber.from8Scale("10"));
        assertEquals("AZ", MNumber.to26Scale(52));
        assertEquals(28, MNumber.from26Scale("AB"));
    }

    @Test
    public void onThePcTheLoggerPrintsToStandardOut() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            ILogger log = ILoggerFactory.getILogger(CommonUtilTest.class);
            log.logi("started");
            log.loge("failed", new IllegalStateException("x"));
        } finally {
            System.setOut(out);
        }
        String[] lines = buf.toString().split("\n");
        assertEquals("started", lines[0]);
        assertEquals("failed", lines[1]);
        assertTrue(lines[2].startsWith(CommonUtilTest.class.getName() + ".onThePcTheLoggerPrintsToStandardOut"));
    }

    @Test
    public void filesArePlacedAndRemoved() throws IOException {
        String file = tmp.getRoot() + "/logs/2024/a.log";
        assertTrue(FileUtil.createPathByFileName(file));
        assertTrue(FileUtil.exists(tmp.getRoot() + "/logs/2024"));
        assertEquals("a.log", FileUtil.getFileNameByPath(file));
        assertTrue(new File(file).createNewFile());
        assertTrue(FileUtil.deleteFile(file));
        assertFalse(FileUtil.deleteFile(file));
        assertEquals("\\", FileUtil.getSeparator("C:\\logs"));
        FileUtil.deleteAllFiles(tmp.getRoot() + "/logs");
        assertFalse(FileUtil.exists(tmp.getRoot() + "/logs"));
    }

    /** A command that writes much to stderr before its stdout ends still completes; stdout comes first. */
    @Test(timeout = 30000)
    public void commandWithMuchOutputOnBothStreams() throws Exception {
        File script = tmp.newFile("noisy.sh");
        Files.write(script.toPath(), "i=0; while [ $i -lt 20000 ]; do echo \"warning $i\" >&2; i=$((i+1)); done; echo done\n"
                .getBytes(StandardCharsets.UTF_8));
        String out = CmdUtil.exec("sh " + script.getPath(), CmdUtil.ResultType.BOTH);
        assertTrue(out.startsWith("done\nwarning 0\n"));
        assertTrue(out.endsWith("warning 19999\n"));
    }

    @Test
    public void rootHelpersTakeTheNoRootPathOnThisMachine() {
        assertFalse(RootUtil.execAsRoot("id"));
        assertFalse(RootUtil.remountFileSystem("/system", RootUtil.RemountType.RW));
        assertTrue(SystemProperties.getProps().isEmpty());
        assertNull(SystemProperties.getProp("ro.serialno"));
        assertTrue(AppUtil.getProcesses().isEmpty());
    }
}
