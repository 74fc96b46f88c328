/*
 * Stand-in for the crawler gateway that com.bravirel.app.crawler talks to (ServerUrl): an HTTP
 * server on loopback that answers the gateway methods the library calls (POST form with "method",
 * reply {"code":0,"msg":...,"data":...}) and the scanning phone's QR confirm, serves the web login
 * and QR pages it names as entrance_url, and a websocket (GatewayWebSocket) on which it pushes a
 * session's login. Every answer is computed from GatewayState and the request: the accounts'
 * passwords, the picture and SMS codes issued, the steps each session has done. Error codes are
 * the ones the library's handlers know: 201 (done, nothing to show), 210101 wrong picture code,
 * 211101 wrong SMS code, 506006 wrong service password; 1000-1004 for requests the gateway cannot
 * serve.
 *
 * Alone: mvn -B -q compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 *     -Dexec.mainClass=com.bravirel.stub.gateway.GatewayServer -Dexec.args="8090 8091"
 * In tests: GatewayServer gateway = GatewayServer.start(0, 0); gateway.useAsGateway(); ... gateway.stop();
 */
package com.bravirel.stub.gateway;

import com.caltetra.qfq.stub.server.StubServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GatewayServer {

    /** The settings com.bravirel.app.crawler.ServerUrl reads. */
    public static final String KEY_GATEWAY_URL = "crawler.gateway.url";
    public static final String KEY_WEBSOCKET_URL = "crawler.websocket.url";

    static final int OK = 0;
    static final int DONE = 201;
    static final int WRONG_PIC_CODE = 210101;
    static final int WRONG_SMS_CODE = 211101;
    static final int WRONG_PASSWORD = 506006;
    static final int UNKNOWN_METHOD = 1000;
    static final int UNKNOWN_TYPE = 1001;
    static final int BAD_PHONE = 1002;
    static final int NO_SESSION = 1003;
    static final int NO_ACCOUNT = 1004;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final GatewayWebSocket webSocket;
    private final GatewayState state = new GatewayState();
    private final Gson gson = new Gson();

    private GatewayServer(int httpPort, int wsPort) throws IOException {
        webSocket = new GatewayWebSocket(wsPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Throwable e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
    }

    /** Starts on the given loopback ports (HTTP, websocket); 0 takes a free one. */
    public static GatewayServer start(int httpPort, int wsPort) throws IOException {
        return new GatewayServer(httpPort, wsPort);
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8091;
        GatewayServer server = start(httpPort, wsPort);
        System.out.println("[gateway] " + server.getGatewayUrl() + " and " + server.getWebSocketUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String getGatewayUrl() {
        return getBaseUrl() + "/gateway";
    }

    public String getWebSocketUrl() {
        return "ws://127.0.0.1:" + webSocket.getPort() + "/ws";
    }

    /** Points the crawler's settings (ServerUrl) at this gateway. */
    public void useAsGateway() {
        System.setProperty(KEY_GATEWAY_URL, getGatewayUrl());
        System.setProperty(KEY_WEBSOCKET_URL, getWebSocketUrl());
    }

    public GatewayState getState() {
        return state;
    }

    /** How many websocket connections the gateway has accepted. */
    public int webSocketConnections() {
        return webSocket.connectionsAccepted();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        webSocket.stop();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        if (path.equals("/gateway")) {
            Reply reply = call(form);
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("code", reply.code);
            body.put("msg", reply.msg);
            body.put("data", reply.data);
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body));
        } else if (path.startsWith("/login/")) {
            send(exchange, 200, "text/html; charset=utf-8", loginPage(form));
        } else if (path.endsWith(".html")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            send(exchange, 200, "text/html; charset=utf-8", page(name, "本页由网关提供：" + name));
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
        }
    }

    static class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static Reply ok(Object data) {
        return new Reply(OK, "", data);
    }

    static Reply error(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** A gateway method, chosen by the last part of "method" (the library sends both "init" and "crawler.api.x.y"). */
    Reply call(Map<String, String> f) {
        String method = f.get("method");
        if (method == null) {
            return error(UNKNOWN_METHOD, "缺少方法名");
        }
        method = method.substring(method.lastIndexOf('.') + 1);
        if (method.equals("getLoginWay")) {
            return getLoginWay(f);
        } else if (method.equals("init")) {
            return init(f);
        } else if (method.equals("sdkGetLoginRule")) {
            return loginRule(f);
        } else if (method.equals("login")) {
            return login(f);
        } else if (method.equals("refreshPicCode")) {
            return refreshPicCode(f);
        } else if (method.equals("sendSms")) {
            return sendSms(f);
        } else if (method.equals("verify")) {
            return verify(f);
        } else if (method.equals("getResetPassRule")) {
            return resetPassRule(f);
        } else if (method.equals("sendResetSms")) {
            return sendResetSms(f);
        } else if (method.equals("resetPassword")) {
            return resetPassword(f);
        } else if (method.equals("confirmQr")) {
            return confirmQr(f);
        }
        return error(UNKNOWN_METHOD, "未知方法 " + method);
    }

    private Reply getLoginWay(Map<String, String> f) {
        String type = f.get("type");
        String way = type == null ? null : state.loginWay(type);
        if (way == null) {
            return error(UNKNOWN_TYPE, "不支持的类型");
        }
        GatewayState.Session s = state.newSession(type, way);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("session", s.id);
        data.put("login_way", way);
        if (way.equals("3")) {
            data.put("init_url", "crawler.api.mobile.sdkGetLoginRule");
        } else {
            data.put("init_url", "crawler.api." + type + ".init");
        }
        return ok(data);
    }

    /** The web login rule (ways 2 and 5): the page to open. */
    private Reply init(Map<String, String> f) {
        GatewayState.Session s = state.session(f.get("session"));
        if (s == null) {
            return error(NO_SESSION, "会话已失效，请重新开始");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("session", s.id);
        data.put("entrance_url", getBaseUrl() + "/login/" + s.module + "?session=" + s.id);
        data.put("protocol_url", getBaseUrl() + "/protocol.html");
        return ok(data);
    }

    /** The form login rule: phone and service password (operators) or account and password. */
    private Reply loginRule(Map<String, String> f) {
        GatewayState.Session s = state.session(f.get("session"));
        String cellphone = f.get("cellphone");
        boolean operator = cellphone != null;
        if (operator && !cellphone.matches("1\\d{10}")) {
            return error(BAD_PHONE, "请输入正确的手机号");
        }
        if (s == null) {
            String module = operator ? "mobile" : f.get("module");
            s = state.newSession(module, operator ? "3" : f.get("login_way"));
        }
        s.account = cellphone;
        s.passwordOk = false;
        s.loggedIn = false;
        Map<String, Object> data = links(s);
        List<Map<String, Object>> params = new ArrayList<Map<String, Object>>();
        if (operator) {
            data.put("tips", "请输入手机号" + cellphone + "的服务密码");
            data.put("prompt", "服务密码可拨打运营商客服电话获取");
            params.add(param(5, "cellphone", "手机号", "请输入手机号", cellphone));
            params.add(param(7, "password", "服务密码", "请输入服务密码", null));
            data.put("next", next("crawler.api.mobile.login", params));
        } else {
            params.add(param(1, "account", "账号", "手机号/邮箱", null));
            params.add(param(7, "password", "登录密码", "请输入登录密码", null));
            data.put("next", next("crawler.api." + s.module + ".login", params));
        }
        return ok(data);
    }

    /** Step one: the password. Operators go on to the picture and SMS codes. */
    private Reply login(Map<String, String> f) {
        GatewayState.Session s = state.session(f.get("session"));
        if (s == null) {
            return error(NO_SESSION, "会话已失效，请重新开始");
        }
        boolean operator = f.containsKey("cellphone");
        String account = operator ? f.get("cellphone") : f.get("account");
        String password = account == null ? null : state.password(account);
        if (password == null || !password.equals(f.get("password"))) {
            return error(WRONG_PASSWORD, operator ? "服务密码错误，请重新输入或找回密码" : "账号或密码错误");
        }
        s.account = account;
        s.passwordOk = true;
        if (!operator) {
            return loggedIn(s);
        }
        List<Map<String, Object>> params = new ArrayList<Map<String, Object>>();
        Map<String, Object> pic = param(8, "pic_code", "图片验证码", "请输入图片中的数字", captchaBase64(state.issuePicCode(s)));
        pic.put("refresh_method", "crawler.api.mobile.refreshPicCode");
        pic.put("refresh_param", new ArrayList<Object>());
        params.add(pic);
        Map<String, Object> sms = param(9, "sms_code", "短信验证码", "请输入短信验证码", null);
        sms.put("refresh_method", "crawler.api.mobile.sendSms");
        sms.put("refresh_param", new ArrayList<Object>());
        params.add(sms);
        Map<String, Object> data = links(s);
        data.put("next", next("crawler.api.mobile.verify", params));
        return ok(data);
    }

    private Reply refreshPicCode(Map<String, String> f) {
        GatewayState.Session s = state.session(f.get("session"));
        if (s == null || !s.passwordOk) {
            return error(NO_SESSION, "请先输入服务密码");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("session", s.id);
        data.put("pic_code", captchaBase64(state.issuePicCode(s)));
        return ok(data);
    }

    private Reply sendSms(Map<String, String> f) {
        GatewayState.Session s = state.session(f.get("session"));
        if (s == null || !s.passwordOk) {
            return error(NO_SESSION, "请先输入服务密码");
        }
        state.issueSmsCode(s);
        return error(DONE, "短信验证码已发送");
    }

    /** Step two: the picture code, then the SMS code. */
    private Reply verify(Map<String, String> f) {
        GatewayState.Session s = state.session(f.get("session"));
        if (s == null || !s.passwordOk) {
            return error(NO_SESSION, "请先输入服务密码");
        }
        if (s.picCode == null || !s.picCode.equals(f.get("pic_code"))) {
            s.picCode = null;
            return error(WRONG_PIC_CODE, "图片验证码错误");
        }
        if (s.smsCode == null || !s.smsCode.equals(f.get("sms_code"))) {
            s.picCode = null;
            return error(WRONG_SMS_CODE, "短信验证码错误");
        }
        return loggedIn(s);
    }

    /** The scanning phone confirms the QR it read (way 5): the session whose QR shows the token logs in. */
    private Reply confirmQr(Map<String, String> f) {
        GatewayState.Session s = state.qrSession(f.get("token"));
        if (s == null) {
            return error(NO_SESSION, "二维码已失效，请刷新后重新扫码");
        }
        return loggedIn(s);
    }

    private Reply loggedIn(GatewayState.Session s) {
        s.loggedIn = true;
        s.picCode = null;
        s.smsCode = null;
        // 开始抓取
        webSocket.broadcast("{\"session\":\"" + s.id + "\",\"status\":1}");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("session", s.id);
        return ok(data);
    }

    /** The reset form: the code is sent at once, then the new password twice. */
    private Reply resetPassRule(Map<String, String> f) {
        String cellphone = f.get("cellphone");
        if (cellphone == null || state.password(cellphone) == null) {
            return error(NO_ACCOUNT, "该手机号未开通服务");
        }
        state.issueResetCode(cellphone);
        List<Map<String, Object>> params = new ArrayList<Map<String, Object>>();
        params.add(param(18, "cellphone", "手机号", null, cellphone));
        Map<String, Object> sms = param(9, "sms_code", "短信验证码", "请输入短信验证码", null);
        sms.put("refresh_method", "crawler.api.mobile.sendResetSms");
        List<Object> refresh = new ArrayList<Object>();
        refresh.add(keyValue("cellphone", cellphone));
        sms.put("refresh_param", refresh);
        params.add(sms);
        params.add(param(13, "new_password", "新服务密码", "请输入6位数字", null));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("next", next("crawler.api.mobile.resetPassword", params));
        return ok(data);
    }

    private Reply sendResetSms(Map<String, String> f) {
        String cellphone = f.get("cellphone");
        if (cellphone == null || state.password(cellphone) == null) {
            return error(NO_ACCOUNT, "该手机号未开通服务");
        }
        state.issueResetCode(cellphone);
        return error(DONE, "短信验证码已发送");
    }

    private Reply resetPassword(Map<String, String> f) {
        String cellphone = f.get("cellphone");
        String code = cellphone == null ? null : state.resetCode(cellphone);
        if (code == null || !code.equals(f.get("sms_code"))) {
            return error(WRONG_SMS_CODE, "短信验证码错误");
        }
        String password = f.get("new_password");
        if (password == null || password.isEmpty()) {
            return error(WRONG_PASSWORD, "请输入新服务密码");
        }
        state.setPassword(cellphone, password);
        state.clearResetCode(cellphone);
        return ok(null);
    }

    private Map<String, Object> links(GatewayState.Session s) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("session", s.id);
        data.put("user_protocol_url", getBaseUrl() + "/protocol.html");
        data.put("unauthorable_url", getBaseUrl() + "/help.html");
        data.put("find_password_url", getBaseUrl() + "/find_password.html");
        data.put("can_find_passsword", "1");
        return data;
    }

    private static Map<String, Object> param(int type, String key, String title, String hint, String value) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("type", type);
        p.put("key", key);
        p.put("title", title);
        p.put("hint", hint);
        p.put("value", value);
        return p;
    }

    private static Map<String, Object> next(String method, List<Map<String, Object>> params) {
        Map<String, Object> next = new LinkedHashMap<String, Object>();
        next.put("method", method);
        next.put("param", params);
        next.put("hidden", new ArrayList<Object>());
        return next;
    }

    private static Map<String, String> keyValue(String key, String value) {
        Map<String, String> kv = new LinkedHashMap<String, String>();
        kv.put("key", key);
        kv.put("value", value);
        return kv;
    }

    // ---------------------------------------------------------------- pages

    /** entrance_url: the QR page (way 5, the QR as img#qrcode) or the login form (way 2), which logs the session in. */
    private String loginPage(Map<String, String> f) {
        GatewayState.Session s = state.session(f.get("session"));
        if (s == null) {
            return page("登录", "会话已失效，请重新开始");
        }
        if ("5".equals(s.loginWay)) {
            return page("扫码登录", "<img id=\"qrcode\" src=\"data:image/png;base64," + captchaBase64(s.qrToken)
                    + "\"><p>请用支付宝扫一扫</p>");
        }
        String error = "";
        if (f.containsKey("account")) {
            String password = state.password(f.get("account"));
            if (password != null && password.equals(f.get("password"))) {
                s.account = f.get("account");
                loggedIn(s);
                return page("登录成功", "登录成功");
            }
            error = "<p>账号或密码错误</p>";
        }
        return page("登录", error + "<form method=\"post\" action=\"/login/" + s.module + "?session=" + s.id + "\">"
                + "<input name=\"account\" placeholder=\"账号\"><input name=\"password\" type=\"password\" placeholder=\"密码\">"
                + "<button type=\"submit\">登录</button></form>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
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

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A PNG of the digits (StubServer's captcha), Base64 without line breaks. */
    static String captchaBase64(String digits) {
        return Base64.getEncoder().encodeToString(StubServer.captchaPng(digits));
    }
}
