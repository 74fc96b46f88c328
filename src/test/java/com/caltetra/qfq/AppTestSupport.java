package com.caltetra.qfq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.activity.MainActivity;
import com.caltetra.qfq.activity.SplashActivity;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.server.InterfaceServer;
import com.caltetra.qfq.server.newHttp.XsHttpUtil;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.stub.server.StubState;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.jaltelor.util.android.net.NetStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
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
        // 每个测试是一个新进程：应用的单例（melo 客户端、接口服务、网络状态）按这次的应用和地址重建
        clearSingleton(XsHttpUtil.class, "mInstance");
        clearSingleton(InterfaceServer.class, "instance");
        clearSingleton(NetStatus.class, "instance");
        server.useAsHttpProxy();
        return server;
    }

    public static void clearSingleton(Class<?> cls, String field) throws Exception {
        Field instance = cls.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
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

    /**
     * A user the server knows, logged in as a login leaves the app: the session preferences saved.
     */
    public static StubState.User login(StubServer server, String mobile) {
        StubState.User u = server.getState().newUser(mobile);
        server.getState().newSession(u);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(context, "token", u.token);
        PreferenceUtils.putString(context, "global_token", u.globalToken);
        PreferenceUtils.putString(context, "user_name", u.mobile);
        PreferenceUtils.putString(context, "user_id", u.id);
        PreferenceUtils.putString(context, "user_phone", u.mobile);
        return u;
    }

    /** The text of the screen's TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the view as laid out into a PNG file (needs the NATIVE graphics mode). */
    public static void writePng(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Starts the launcher activity and follows the splash to MainActivity. */
    public static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts SplashActivity with the intent and follows it to MainActivity. */
    public static MainActivity launch(Intent splashIntent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper and its clock (animations) until the condition holds. */
    public static void waitShown(final Callable<Boolean> condition) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        });
    }

    /** The text of the last toast shown (the app's toasts carry their own view), null if none. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = (TextView) toast.getView().findViewById(R.id.text);
        return text.getText().toString();
    }

    /**
     * A fresh default EventBus (no sticky events of an earlier test) that finds an activity's
     * subscriber methods in the order a device gives: ART lists a class's methods sorted by name
     * (then parameter type), so sticky events reach e.g. RealNameInfoActivity config first, then
     * user; HotSpot's reflection order differs.
     */
    public static void installEventBusInArtOrder() {
        EventBus bus = EventBus.builder().addIndex(new SubscriberInfoIndex() {
            @Override
            public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
                Method[] methods = subscriberClass.getDeclaredMethods();
                Arrays.sort(methods, new Comparator<Method>() {
                    @Override
                    public int compare(Method a, Method b) {
                        int byName = a.getName().compareTo(b.getName());
                        return byName != 0 ? byName : Arrays.toString(a.getParameterTypes()).compareTo(Arrays.toString(b.getParameterTypes()));
                    }
                });
                List<SubscriberMethodInfo> infos = new ArrayList<SubscriberMethodInfo>();
                for (Method m : methods) {
                    Subscribe s = m.getAnnotation(Subscribe.class);
                    if (s != null && m.getParameterTypes().length == 1) {
                        infos.add(new SubscriberMethodInfo(m.getName(), m.getParameterTypes()[0], s.threadMode(), s.priority(), s.sticky()));
                    }
                }
                return infos.isEmpty() ? null : new SimpleSubscriberInfo(subscriberClass, true, infos.toArray(new SubscriberMethodInfo[0]));
            }
        }).build();
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, bus);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A user's tap: only a shown, enabled, clickable view takes it. */
    public static void tap(View view) {
        if (!view.isShown() || !view.isEnabled() || !view.isClickable()) {
            throw new AssertionError("not tappable: " + view);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for posts delayed by the app. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the next activity the app starts from this one and gives its intent. */
    public static Intent nextStarted(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for the activity the app starts from this one, checks its class and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent started = nextStarted(from);
        if (started.getComponent() == null || !cls.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started + ", not " + cls.getName());
        }
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** GETs a page, or POSTs a form (not null) to it, with a cookie (or null); the body, error pages included. */
    public static String http(String url, String form, String cookie) throws Exception {
        // the stand-in serves the outside hosts over plain HTTP, as the proxy
        HttpURLConnection c = (HttpURLConnection) new URL(url.replaceFirst("^https://", "http://")).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
