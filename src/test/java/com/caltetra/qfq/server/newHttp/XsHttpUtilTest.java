package com.caltetra.qfq.server.newHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.BankCardTypeModel;
import com.caltetra.qfq.model.GoldsFeeResultModel;
import com.caltetra.qfq.model.requestModel.BankCardAttributionReq;
import com.caltetra.qfq.model.requestModel.XiaoshuGoldsReq;
import com.caltetra.qfq.server.KeyHandler;
import com.caltetra.qfq.utils.common.CryptAES;
import com.fenvito.melo.http.interfaces.CookieCallback;
import com.fenvito.melo.http.interfaces.HttpCallback;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

/**
 * XsHttpUtil's calls through the melo client against a loopback server that decodes them as the
 * app's server does.
 */
@RunWith(RobolectricTestRunner.class)
public class XsHttpUtilTest {
    private HttpServer server;
    private String base;
    private String oldApiUrl;
    private String oldGoldsHost;
    /** what the server received, one map per request */
    private final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();
    /** "model", "text" or "hang" */
    private volatile String mode = "model";
    private final CountDownLatch release = new CountDownLatch(1);
    private boolean stopped;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answer(ex);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        oldApiUrl = Const.SERVER_API_URL;
        oldGoldsHost = Const.XIAOSHU_GOLDS_HOST;
        Const.SERVER_API_URL = base + "/mapi/index.php";
        Const.XIAOSHU_GOLDS_HOST = base;
        // XsHttpUtil reads the API host once, as the app does at start-up
        resetXsHttpUtil();
    }

    @After
    public void tearDown() throws Exception {
        release.countDown();
        if (!stopped) {
            server.stop(0);
        }
        Const.SERVER_API_URL = oldApiUrl;
        Const.XIAOSHU_GOLDS_HOST = oldGoldsHost;
        resetXsHttpUtil();
    }

    @Test
    public void callsReachTheServerAsXsApiDeclaresAndRepliesArriveOnTheMainLooperCookiesFirst() throws Exception {
        List<String> events = bankCardAttribution("6222021234567890");
        assertEquals("[main cookies [sid=card7890; path=/], main success 7890]", events.toString());
        Map<String, String> r = received.get(0);
        assertEquals("POST /mapi/index.php", r.get("method") + " " + r.get("path"));
        assertEquals("application/x-www-form-urlencoded", r.get("Content-type").split(";")[0]);
        assertEquals(String.valueOf(System.getProperty("http.agent")), r.get("User-agent"));
        assertEquals("mrt 4 4 Android 633000000", r.get("mrt") + " " + r.get("i_type") + " " + r.get("r_type")
                + " " + r.get("dev_type") + " " + r.get("sor_code"));
        assertTrue(r.containsKey("version") && r.containsKey("version_name"));
        assertEquals("l_uc_check_bankfromcard 6222021234567890", r.get("act") + " " + r.get("bank_card"));

        mode = "text";
        assertEquals("[main cookies [sid=card0001; path=/], main success null]",
                bankCardAttribution("6222020000000001").toString());
        mode = "model";

        // GET on the golds host: one AES_Encrypt'ed query value, @Cookie keeps and resends the host's cookie
        final List<String> golds = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            XiaoshuGoldsReq req = new XiaoshuGoldsReq();
            req.setUid("77");
            req.setFrom("280");
            req.setMoney("28000");
            XsHttpUtil.getInstance(RuntimeEnvironment.getApplication()).fetchGoldsMembershipFeeResult(req)
                    .callback(new HttpCallback<GoldsFeeResultModel>() {
                        @Override
                        public void onSuccess(GoldsFeeResultModel model) {
                            golds.add(onMain() + "success " + model.getPay_result() + " " + model.getPay_url());
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            golds.add(onMain() + "failure " + throwable);
                        }
                    }).execute();
            await(golds, i + 1, 10);
        }
        assertEquals("main success 0 " + base + "/pay/77", golds.get(1));
        Map<String, String> first = received.get(2);
        Map<String, String> second = received.get(3);
        assertEquals("GET /home/pay/zkd_tonglianh5 77 280 28000 null", first.get("method") + " " + first.get("path")
                + " " + first.get("uid") + " " + first.get("from") + " " + first.get("money") + " " + first.get("Cookie"));
        assertEquals("golds=77", second.get("Cookie"));
    }

    @Test
    public void timeoutAndRefusedConnectionArriveAsExceptionHeplerExceptions() throws Exception {
        mode = "hang";
        long start = System.currentTimeMillis();
        assertEquals("[main failure XsTimeoutException]", bankCardAttribution("6222021234567890").toString());
        // XsApi's @Timeout is 30 seconds
        assertTrue(System.currentTimeMillis() - start >= 29000);

        release.countDown();
        server.stop(0);
        stopped = true;
        assertEquals("[main failure XsNetworkException]", bankCardAttribution("6222021234567890").toString());
    }

    private List<String> bankCardAttribution(String card) throws Exception {
        final List<String> events = new CopyOnWriteArrayList<String>();
        BankCardAttributionReq req = new BankCardAttributionReq();
        req.setBank_card(card);
        XsHttpUtil.getInstance(RuntimeEnvironment.getApplication()).fetchBankCardAttribution(req)
                .callback(new CookieCallback() {
                    @Override
                    public void cookies(List<Cookie> cookies) {
                        events.add(onMain() + "cookies " + cookies);
                    }
                })
                .callback(new HttpCallback<BankCardTypeModel>() {
                    @Override
                    public void onSuccess(BankCardTypeModel model) {
                        events.add(onMain() + "success " + (model == null ? null : model.getBid()));
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        events.add(onMain() + "failure " + throwable.getClass().getSimpleName());
                    }
                }).execute();
        await(events, "hang".equals(mode) ? 1 : 2, 40);
        return events;
    }

    /** The server side: decodes the form or query and the AES payload, answers from the request. */
    private void answer(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> r = decodeForm("GET".equals(ex.getRequestMethod()) ? query : read(ex.getRequestBody()));
        r.put("method", ex.getRequestMethod());
        r.put("path", ex.getRequestURI().getPath());
        for (String name : new String[]{"Content-type", "User-agent", "Cookie"}) {
            r.put(name, ex.getRequestHeaders().getFirst(name));
        }
        String reply;
        try {
            if (r.containsKey("token")) {
                r.putAll(jsonMap(CryptAES.AES_Decrypt(Const.GOLDS_FEE_AES_KEY, r.get("token"))));
                ex.getResponseHeaders().add("Set-Cookie", "golds=" + r.get("uid") + "; Path=/");
                reply = "{\"pay_result\":\"0\",\"pay_url\":\"" + base + "/pay/" + r.get("uid") + "\"}";
            } else {
                String key = KeyHandler.getInstance().getKey();
                r.putAll(jsonMap(CryptAES.AES_Decrypt(key, r.get("requestData"))));
                String card = r.get("bank_card");
                ex.getResponseHeaders().add("Set-Cookie", "sid=card" + card.substring(card.length() - 4) + "; Path=/");
                reply = CryptAES.AES_Encrypt_Without_Urlencode(key,
                        "{\"response_code\":1,\"bid\":\"" + card.substring(card.length() - 4) + "\"}");
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        received.add(r);
        if ("text".equals(mode)) {
            reply = "<html>busy</html>";
        } else if ("hang".equals(mode)) {
            try {
                release.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
        }
        byte[] bytes = reply.getBytes("UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> decodeForm(String text) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> jsonMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) new Gson().fromJson(json, Map.class)).entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String onMain() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ";
    }

    /** Runs the main looper until the request thread has delivered n events. */
    private static void await(List<String> events, int n, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (events.size() < n && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void resetXsHttpUtil() throws Exception {
        java.lang.reflect.Field instance = XsHttpUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
