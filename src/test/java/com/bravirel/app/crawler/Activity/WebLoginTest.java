package com.bravirel.app.crawler.Activity;

import static com.caltetra.qfq.AppTestSupport.clearSingleton;
import static com.caltetra.qfq.AppTestSupport.http;
import static com.caltetra.qfq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerLoginLauncher;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.stub.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rong360.crawler.R;

/**
 * The web logins through the library's public call, against the gateway stand-in: the web login
 * and the Alipay QR screen open on the gateway's entrance_url and end in a login success when the
 * gateway pushes the session's login on its websocket; an empty type reports an init error.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {

    private GatewayServer gateway;
    private CrawlerStatus status;
    private final List<Integer> reported = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        // the socket is a process singleton; each test has its own gateway
        clearSingleton(websocket.WebSocketManager.class, "sInstance");
        gateway = GatewayServer.start(0, 0);
        gateway.useAsGateway();
        status = new CrawlerStatus();
        status.taskid = "task-web";
    }

    @After
    public void tearDown() {
        gateway.stop();
        System.clearProperty(GatewayServer.KEY_GATEWAY_URL);
        System.clearProperty(GatewayServer.KEY_WEBSOCKET_URL);
    }

    @Test
    public void webLoginOnTheEntrancePageEndsInSuccess() throws Exception {
        gateway.getState().addAccount("buyer", "secret");
        status.type = "taobao";
        Intent intent = start();
        assertEquals(CrawlerWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CrawlerWebViewActivity> controller = Robolectric.buildActivity(CrawlerWebViewActivity.class, intent).setup();

        WebView webView = (WebView) controller.get().findViewById(R.id.aarweb_view);
        String entrance = shadowOf(webView).getLastLoadedUrl();
        assertEquals(gateway.getBaseUrl() + "/login/taobao?session=" + status.sessionid, entrance);
        // no page runs under Robolectric: send the page's login form as the page would
        awaitLogin(entrance, "account=buyer&password=secret");
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertEquals(Arrays.asList(CrawlerStatus.STATUS_CRAWLER_START, CrawlerStatus.STATUS_PAGE_START,
                CrawlerStatus.STATUS_SUCCESS_LOGIN), reported);
    }

    @Test
    public void alipayQrScreenShowsItsCodeAndEndsInSuccessWhenScanned() throws Exception {
        status.type = "alipay";
        Intent intent = start();
        assertEquals(CrawlerAlipayWebViewActivity.class.getName(), intent.getComponent().getClassName());
        CrawlerAlipayWebViewActivity activity = Robolectric.buildActivity(CrawlerAlipayWebViewActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.aarweb_view);
        String entrance = shadowOf(webView).getLastLoadedUrl();
        assertEquals(gateway.getBaseUrl() + "/login/alipay?session=" + status.sessionid, entrance);
        // no page script runs under Robolectric: hand the page's QR image to the screen's bridge as its script would
        Matcher qr = Pattern.compile("id=\"qrcode\" src=\"([^\"]+)\"").matcher(http(entrance, null, null));
        assertTrue(qr.find());
        ((CrawlerAlipayWebViewActivity.QrCodeBridge) shadowOf(webView).getJavascriptInterface("crawler")).onQrCode(qr.group(1));
        final ImageView qrView = (ImageView) activity.findViewById(R.id.barcode);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return qrView.getVisibility() == View.VISIBLE;
            }
        });
        assertNotNull(((BitmapDrawable) qrView.getDrawable()).getBitmap());

        // the scanning phone confirms the token it read off the QR
        awaitLogin(gateway.getGatewayUrl(), "method=confirmQr&token=" + gateway.getState().qrToken(status.sessionid));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTypeReportsInitError() throws Exception {
        status.type = "";
        new CrawlerLoginLauncher(RuntimeEnvironment.getApplication(), status).start(recorder());
        assertEquals(Arrays.asList(CrawlerStatus.STATUS_ERROR_INIT), reported);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the library as a caller would; returns the screen it opens. */
    private Intent start() throws Exception {
        new CrawlerLoginLauncher(RuntimeEnvironment.getApplication(), status).start(recorder());
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Once the screen listens on the gateway's websocket, logs the session in by this request and waits for the success. */
    private void awaitLogin(String url, String form) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.webSocketConnections() > 0;
            }
        });
        http(url, form, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reported.contains(CrawlerStatus.STATUS_SUCCESS_LOGIN);
            }
        });
        assertTrue(gateway.getState().isLoggedIn(status.sessionid));
    }

    private CrawlerCallBack recorder() {
        return new CrawlerCallBack() {
            @Override
            public void onStatus(CrawlerStatus s) {
                reported.add(s.status);
            }
        };
    }
}
