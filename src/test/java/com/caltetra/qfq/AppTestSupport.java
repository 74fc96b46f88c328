package com.caltetra.qfq;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * What the job tests share: the server stand-in in-process, and waiting for a request thread's answer.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the server stand-in on a free port and points the app at it the way the host switcher does:
     * through the host preferences that Const reads at start-up; outside hosts reach it as the HTTP proxy.
     */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        String host = "127.0.0.1:" + server.getPort();
        PreferenceUtils.putString(context, Const.XSSD_API, host);
        PreferenceUtils.putString(context, Const.XSSD_H5, host);
        Const.init(context);
        server.useAsHttpProxy();
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads); fails after 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
