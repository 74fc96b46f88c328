/*
 * Stand-in for the app's server and the other hosts its code names (gaps/backend-api.md): one
 * HTTP server on loopback that speaks the app's wire protocol. The form API of
 * server/InterfaceServer and the melo XsApi calls (POST with i_type, r_type, requestData encoded
 * by i_type: 0 Base64, 4 AES, else plain JSON; reply encoded the same way; new_key issued on
 * login), the multipart upload, the Fuiou and credit-authorisation forms, the golds GET calls,
 * the H5 pages, images and uploaded files, and, as an HTTP proxy (http.proxyHost/http.proxyPort),
 * the outside hosts the code names (the NetStatus probe of www.baidu.com, the APK of
 * services/MyIntentService). Every answer is computed from StubState and the request.
 *
 * Alone (README): mvn -B -q compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 *     -Dexec.mainClass=com.caltetra.qfq.stub.server.StubServer -Dexec.args=8080
 * In tests: StubServer server = StubServer.start(0); ... server.stop();
 */
package com.caltetra.qfq.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    /** The key the app's KeyHandler starts with after every start. */
    public static final String DEFAULT_KEY = "DEFAULT_KEY_HERE";
    /** The golds keys (Const.GOLDS_FEE_AES_KEY, Const.GOLDS_REPORT_AES_KEY): settings both sides share. */
    public static String goldsFeeKey = "GoldsFeeAesKey16";
    public static String goldsReportKey = "GoldsReportKey16";
    public static final String COOKIE_NAME = "STUBSESSID";

    private final HttpServer http;
    private final ExecutorService executor;
    private final StubState state = new StubState();
    private final Gson gson = new Gson();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Throwable e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
    }

    /** Starts on the given loopback port; 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("[stub-server] listening on " + server.getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, no trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public StubState getState() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Points the JVM's HTTP proxy at this server, so the fixed outside hosts reach it. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        boolean outside = host != null && !host.equals("127.0.0.1") && !host.equals("localhost");
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> query = parseForm(uri.getRawQuery());
        Map<String, String> form = new LinkedHashMap<String, String>();
        Map<String, Part> parts = new LinkedHashMap<String, Part>();
        if ("POST".equals(ex.getRequestMethod())) {
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                parts = parseMultipart(body, contentType);
                for (Part p : parts.values()) {
                    if (p.fileName == null) {
                        form.put(p.name, new String(p.bytes, StandardCharsets.UTF_8));
                    }
                }
            } else {
                form = parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
        Web web = new Web(this, ex, path, query, form, parts);
        synchronized (state) {
            if (outside && host.equals("www.baidu.com")) {
                web.html(200, "baidu", "<p>connectivity probe answered by the stand-in server</p>");
            } else if (form.containsKey("requestData") && !PageOps.isPage(web)) {
                api(web);
            } else {
                PageOps.handle(web);
            }
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes, String cookie) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", cookie);
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * k=v&k=v. The app's Http writes values raw (no URL-encoding): AES output comes URL-encoded
     * already, Base64 of i_type 0 keeps its '+', plain JSON stays as it is. So a piece that does
     * not start a new name= is glued back onto the previous value, and a value starting with '{'
     * is taken raw.
     */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        List<String> pieces = new ArrayList<String>();
        for (String piece : raw.split("&", -1)) {
            if (!pieces.isEmpty() && !piece.matches("(?s)[A-Za-z0-9_.\\-\\[\\]%]+=.*")) {
                int last = pieces.size() - 1;
                pieces.set(last, pieces.get(last) + "&" + piece);
            } else {
                pieces.add(piece);
            }
        }
        for (String piece : pieces) {
            int eq = piece.indexOf('=');
            String k = eq < 0 ? piece : piece.substring(0, eq);
            String v = eq < 0 ? "" : piece.substring(eq + 1);
            map.put(decode(k), v.startsWith("{") ? v : decode(v));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static class Part {
        String name;
        String fileName;
        String type;
        byte[] bytes;
    }

    private static Map<String, Part> parseMultipart(byte[] body, String contentType) {
        Map<String, Part> parts = new LinkedHashMap<String, Part>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            p.bytes = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, p.bytes, 0, p.bytes.length);
            if (p.name != null) {
                parts.put(p.name, p);
            }
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- the API protocol

    private void api(Web web) throws IOException {
        int iType;
        try {
            iType = Integer.parseInt(web.form.get("i_type").trim());
        } catch (Exception e) {
            iType = 4;
        }
        String raw = web.form.get("requestData");
        String key = DEFAULT_KEY;
        String json = null;
        if (raw.trim().startsWith("{")) {
            json = raw; // the client's fallback when encoding threw, and every other i_type
        } else if (iType == 0) {
            try {
                json = new String(Base64.getMimeDecoder().decode(raw.replace(' ', '+')), StandardCharsets.UTF_8);
            } catch (Exception e) {
                json = null;
            }
        } else if (iType == 4) {
            List<String> keys = new ArrayList<String>();
            keys.add(DEFAULT_KEY);
            synchronized (StubState.issuedKeys) {
                for (int i = StubState.issuedKeys.size() - 1; i >= 0; i--) {
                    keys.add(StubState.issuedKeys.get(i));
                }
            }
            for (String k : keys) {
                try {
                    String text = StubAes.decrypt(k, raw.replace(' ', '+'));
                    new JsonParser().parse(text).getAsJsonObject();
                    json = text;
                    key = k;
                    break;
                } catch (Exception e) {
                    // not this key
                }
            }
        } else {
            json = raw;
        }
        Map<String, Object> reply;
        Req r = null;
        JsonObject data = null;
        try {
            JsonElement parsed = json == null ? null : new JsonParser().parse(json);
            data = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (Exception e) {
            data = null;
        }
        if (data == null) {
            reply = fail("请求数据无法解析", -1);
        } else {
            r = new Req(this, web, data);
            try {
                reply = dispatch(r);
                if (reply == null) {
                    reply = fail("未知的接口:" + r.act, -1);
                } else if (r.sessionUser != null && !reply.containsKey("user_login_status")) {
                    reply.put("user_login_status", 1);
                }
            } catch (Fail f) {
                reply = fail(f.getMessage(), f.loginStatus);
            }
        }
        String text = gson.toJson(reply);
        System.out.println("[stub-server] " + (r == null ? "?" : r.act) + " -> " + reply.get("response_code")
                + " " + reply.get("show_err"));
        String out;
        if (iType == 0) {
            out = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        } else if (iType == 4) {
            try {
                out = StubAes.encrypt(key, text);
            } catch (Exception e) {
                out = text;
            }
        } else {
            out = text;
        }
        send(web.ex, 200, "text/plain; charset=utf-8", out.getBytes(StandardCharsets.UTF_8), r == null ? null : r.cookie);
    }

    private Map<String, Object> dispatch(Req r) {
        Map<String, Object> reply = AccountOps.handle(r);
        if (reply == null) reply = AuthOps.handle(r);
        if (reply == null) reply = LoanOps.handle(r);
        if (reply == null) reply = MoneyOps.handle(r);
        if (reply == null) reply = DepositoryOps.handle(r);
        return reply;
    }

    static Map<String, Object> ok(String showErr) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("response_code", 1);
        m.put("show_err", showErr == null ? "" : showErr);
        return m;
    }

    static Map<String, Object> fail(String showErr, int loginStatus) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("response_code", 0);
        m.put("show_err", showErr);
        if (loginStatus >= 0) {
            m.put("user_login_status", loginStatus);
        }
        return m;
    }

    String toJson(Object o) {
        return gson.toJson(o);
    }

    /** A refusal carried back to the app as response_code 0 and show_err. */
    static class Fail extends RuntimeException {
        final int loginStatus;

        Fail(String message) {
            this(message, -1);
        }

        Fail(String message, int loginStatus) {
            super(message);
            this.loginStatus = loginStatus;
        }
    }

    /** One API request: the decoded requestData and the session it names. */
    static class Req {
        final StubServer server;
        final StubState state;
        final Web web;
        final JsonObject data;
        final String act;
        StubState.User sessionUser;
        String cookie;
        String h5Id;

        Req(StubServer server, Web web, JsonObject data) {
            this.server = server;
            this.state = server.state;
            this.web = web;
            this.data = data;
            this.act = s("act");
        }

        /** A request field as text; "" when absent or null. */
        String s(String key) {
            JsonElement e = data.get(key);
            if (e == null || e.isJsonNull()) return "";
            if (e.isJsonPrimitive()) return e.getAsString();
            return e.toString();
        }

        boolean has(String key) {
            return data.has(key) && !data.get(key).isJsonNull();
        }

        /**
         * The account the request names by email, checked against its current token and, when
         * sent, its current global token; otherwise user_login_status 0.
         */
        StubState.User session() {
            StubState.User u = state.usersByMobile.get(s("email"));
            String token = s("token");
            String global = s("global_token");
            if (u == null || token.isEmpty() || !token.equals(u.token)
                    || (!global.isEmpty() && !global.equals(u.globalToken))) {
                throw new Fail("您的账号已在其他设备登录或登录已过期，请重新登录", 0);
            }
            sessionUser = u;
            return u;
        }

        /** The URL of a one-time H5 page for the user; its id is the t parameter. */
        String h5(StubState.User u, String action, String... params) {
            StubState.H5Session s = state.newH5Session(u, action);
            for (int i = 0; i + 1 < params.length; i += 2) {
                s.params.put(params[i], params[i + 1]);
            }
            h5Id = s.id;
            return server.getBaseUrl() + "/h5/" + action + "?t=" + s.id;
        }

        /** As h5(), and the page id also as the one cookie of the reply (melo acts only). */
        String h5WithCookie(StubState.User u, String action, String... params) {
            String url = h5(u, action, params);
            cookie = COOKIE_NAME + "=" + h5Id + "; Path=/";
            return url;
        }
    }

    /** One HTTP exchange as the page handlers see it. */
    static class Web {
        final StubServer server;
        final HttpExchange ex;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final Map<String, Part> parts;

        Web(StubServer server, HttpExchange ex, String path, Map<String, String> query, Map<String, String> form,
            Map<String, Part> parts) {
            this.server = server;
            this.ex = ex;
            this.path = path;
            this.query = query;
            this.form = form;
            this.parts = parts;
        }

        boolean post() {
            return "POST".equals(ex.getRequestMethod());
        }

        /** A parameter from the form, else from the query; "" when absent. */
        String p(String key) {
            String v = form.get(key);
            if (v == null) v = query.get(key);
            return v == null ? "" : v;
        }

        String cookie(String name) {
            List<String> all = ex.getRequestHeaders().get("Cookie");
            if (all == null) return null;
            for (String header : all) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) return kv[1];
                }
            }
            return null;
        }

        void json(int code, Object o) throws IOException {
            send(ex, code, "application/json; charset=utf-8", server.toJson(o).getBytes(StandardCharsets.UTF_8), null);
        }

        void html(int code, String title, String body) throws IOException {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
                    + body + "</body></html>";
            send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
        }

        void bytes(String type, byte[] data) throws IOException {
            send(ex, 200, type, data, null);
        }

        void redirect(String location) throws IOException {
            ex.getResponseHeaders().set("Location", location);
            send(ex, 302, null, new byte[0], null);
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- images

    /** A PNG of one colour, the colour taken from the name: icons, banners, logos. */
    static byte[] png(String name, int width, int height) {
        int rgb = name.hashCode() & 0xffffff;
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0; y < height; y++) {
            int row = y * (1 + width * 3);
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        return png(width, height, raw);
    }

    /** A PNG of RGB rows, each prefixed with filter byte 0. */
    static byte[] png(int width, int height, byte[] raw) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A captcha picture of the digits, drawn with a 3x5 font scaled 6 times (also the crawler gateway's). */
    public static byte[] captchaPng(String digits) {
        int scale = 6, w = (digits.length() * 4 + 1) * scale, h = 7 * scale;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int cx = x / scale, cy = y / scale - 1, i = cx / 4, col = cx % 4 - 1;
                boolean on = false;
                if (i < digits.length() && col >= 0 && col < 3 && cy >= 0 && cy < 5) {
                    on = DIGITS[digits.charAt(i) - '0'].charAt(cy * 3 + col) == '1';
                }
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = raw[o + 1] = raw[o + 2] = (byte) (on ? 0x20 : 0xf0);
            }
        }
        return png(w, h, raw);
    }
}
