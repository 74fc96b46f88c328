package com.caltetra.qfq.activity;

import static com.caltetra.qfq.AppTestSupport.launch;
import static com.caltetra.qfq.AppTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltetra.qfq.AppTestSupport;
import com.caltetra.qfq.R;
import com.caltetra.qfq.application.WFQApplication;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.services.MyGTIntentService;
import com.caltetra.qfq.services.MyIntentService;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.stub.server.StubState;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.view.HomeCircleViewNew;

import me.weyye.hipermission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The jobs that start on MainActivity's tabs or at the app's start, against the server stand-in:
 * log out, increase-limit tab, repayment plan, update check, push, device
 * info upload, host switch; and the mistakes their code handles.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    private StubServer server;
    private StubState state;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        state = server.getState();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A logged-in user's MainActivity with the home tab filled from j_index. */
    private MainActivity loggedInMain() throws Exception {
        final MainActivity main = launch();
        final RecyclerView biz = (RecyclerView) main.findViewById(R.id.biz_rv);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return biz.getChildCount() > 0;
            }
        });
        return main;
    }


    private Intent nextStartedActivity(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void logOutRebuildsTheHomeTabLoggedOut() throws Exception {
        AppTestSupport.login(server, "13800000008");
        final MainActivity main = loggedInMain();
        main.findViewById(R.id.me_layout).performClick();
        View exit = main.findViewById(R.id.exit_login);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();

        assertEquals("", PreferenceUtils.getString(main, "token", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_to_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.biz_rv).getVisibility());
        final HomeCircleViewNew ring = (HomeCircleViewNew) main.findViewById(R.id.homeCircleView);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ring.getAvailableLimit() == 3000f;
            }
        });
        assertEquals(260f, ring.getInputSweepAngle(), 0.01f);
        assertTrue(main.findViewById(R.id.home_image).isSelected());
    }

    @Test
    public void increaseLimitTabCardsAndAgreement() throws Exception {
        AppTestSupport.login(server, "13800000022");
        final MainActivity main = loggedInMain();
        main.findViewById(R.id.add_limit_layout).performClick();
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View top = cards.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(AppTestSupport.shownTexts(top).containsAll(Arrays.asList("学信网", "人脸识别", "信用卡")));
        // 卡片按测量的大小摆放：标签在卡片之内，不被裁掉
        View label = top.findViewById(R.id.increase_limit_item_tv_button_text_third);
        Rect bounds = new Rect(0, 0, label.getWidth(), label.getHeight());
        ((ViewGroup) top).offsetDescendantRectToMyCoords(label, bounds);
        assertTrue(bounds.right <= top.getWidth() && bounds.bottom <= top.getHeight());
        // 学信网：暂未开放
        top.findViewById(R.id.increase_limit_item_llyt_frame_first).performClick();
        assertEquals("暂未开放，敬请期待", AppTestSupport.toastText());
        // 信用卡：未认证时进入绑定信用卡
        top.findViewById(R.id.increase_limit_item_llyt_frame_third).performClick();
        assertNotNull(nextStartedActivity(BindCreditCardActivity.class));
        // 授权及保密协议
        main.findViewById(R.id.check_accredit_and_secret).performClick();
        Intent web = nextStartedActivity(WebViewActivity.class);
        assertEquals(Const.SHOUQUAN_SECRECY_SERVER_API_URL, web.getStringExtra("url"));
        assertEquals(1, web.getIntExtra("type", 0));
    }

    @Test
    public void refundTabShowsTheRepaymentPlan() throws Exception {
        StubState.User u = AppTestSupport.login(server, "13800000033");
        final MainActivity main = loggedInMain();
        // 没有借款：显示“我要借款”
        main.findViewById(R.id.refund_layout).performClick();
        // the layout shows "no loans" by default: the answer closes the loading dialog the tap showed
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing() && main.findViewById(R.id.no_refund_view_linear).getVisibility() == View.VISIBLE;
            }
        });

        // 一笔还款中的借款，3 期
        StubState.Deal d = state.newDeal(u, 9001);
        d.typeId = 200000008;
        d.amount = 1200;
        d.months = 3;
        d.status = StubState.Deal.REPAYING;
        for (int k = 0; k < 3; k++) {
            StubState.Instalment i = new StubState.Instalment();
            i.key = k;
            i.dueDay = System.currentTimeMillis() / 1000 + (k + 1) * 30L * 86400;
            i.principal = 400;
            i.interest = 10;
            d.plan.add(i);
        }
        main.findViewById(R.id.home_layout).performClick();
        main.findViewById(R.id.refund_layout).performClick();
        final RecyclerView plan = (RecyclerView) main.findViewById(R.id.recycler_view);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.refund_view_linear).getVisibility() == View.VISIBLE
                        && plan.getAdapter() != null;
            }
        });
        assertEquals(3, plan.getAdapter().getItemCount());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.refundViewPager)).getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.no_refund_view_linear).getVisibility());
    }

    private Dialog waitForUpdateDialog() throws Exception {
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.version_name) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateCheckOffersANewerVersion() throws Exception {
        // 服务器版本与本地相同：不提示
        final MainActivity same = launch();
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((HomeCircleViewNew) same.findViewById(R.id.homeCircleView)).getAvailableLimit() == 3000f
                        && !PreferenceUtils.getString(app, "share_content", "").isEmpty(); // the version answer
            }
        });
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || latest.findViewById(R.id.version_name) == null);
        // storage granted at startup: the download link, set by the check, is not opened
        same.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
        }
        same.finish();

        state.appVersion = "1.3.0";
        MainActivity main = launch();
        Dialog dialog = waitForUpdateDialog();
        assertEquals("1.3.0", ((android.widget.TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.refuse).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        // 立即更新：用浏览器打开下载地址（非 Wi-Fi 时先确认）
        dialog.findViewById(R.id.update).performClick();
        if (dialog.findViewById(R.id.update_without_wifi).getVisibility() == View.VISIBLE) {
            dialog.findViewById(R.id.ok).performClick();
        }
        Intent view = shadowOf(app).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(server.getBaseUrl() + "/download/qfq_1.3.0.apk", view.getDataString());
        main.finish();
    }

    /** Versions compare part by part: local 1.10.0 is older than 2.0.0. */
    @Test
    public void updateCheckComparesEachPartOfTheVersion() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        state.appVersion = "2.0.0";
        launch();
        assertEquals("2.0.0", ((android.widget.TextView) waitForUpdateDialog().findViewById(R.id.version_name)).getText().toString());
    }

    /** A storage request that comes back without results (interrupted) counts as refused: the storage dialog. */
    @Test
    public void interruptedStorageRequestShowsTheStorageDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertTrue(AppTestSupport.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.update_sdcard_permisson_tips)));
    }

    /** The banner turns by itself every 4.5 s, and no more once MainActivity is destroyed. */
    @Test
    public void bannerAutoplayEndsWithTheActivity() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final ViewPager banner = (ViewPager) controller.get().findViewById(R.id.home_viewPager);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getAdapter() != null;
            }
        });
        int page = banner.getCurrentItem();
        AppTestSupport.idleFor(4500);
        assertEquals(page + 1, banner.getCurrentItem());
        controller.destroy();
        AppTestSupport.idleFor(9000);
        assertEquals(page + 1, banner.getCurrentItem());
    }

    @Test
    public void forcedUpgradeCannotBeDismissed() throws Exception {
        state.appVersion = "1.3.0";
        state.forcedUpgrade = 1;
        launch();
        Dialog dialog = waitForUpdateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.refuse).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void pushClientIdAndPassThroughMessage() throws Exception {
        // 应用启动时注册的个推服务下发 cid，cid 上报服务器
        Intent registered = shadowOf(app).getNextStartedService();
        while (registered != null && !registered.getComponent().getClassName().equals(MyGTIntentService.class.getName())) {
            registered = shadowOf(app).getNextStartedService();
        }
        assertNotNull(registered);
        Robolectric.buildService(MyGTIntentService.class, registered).create().startCommand(0, 1);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String cid = WFQApplication.getInstance().getCid();
                return cid != null && state.pushClientIds.contains(cid);
            }
        });

        // 透传消息带着 data 打开启动页
        Intent message = new Intent(app, MyGTIntentService.class).putExtra("payload", "{\"page\":\"home\"}".getBytes("UTF-8"));
        Robolectric.buildService(MyGTIntentService.class, message).create().startCommand(0, 2);
        final Intent[] splash = new Intent[1];
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                splash[0] = nextStartedActivity(SplashActivity.class);
                return splash[0] != null;
            }
        });
        assertEquals("{\"page\":\"home\"}", splash[0].getStringExtra("data"));
        launch(splash[0]);
    }

    @Test
    public void deviceInfoIsUploadedOnceLoggedIn() throws Exception {
        final StubState.User u = AppTestSupport.login(server, "13800000058");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000058");
        loggedInMain();
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "860000000000058".equals(u.imei);
            }
        });
        assertTrue(u.appInfo.contains("\"packageName\":\"" + app.getPackageName() + "\""));
        // 有存储权限时启动 MyIntentService：它从代理（服务器）下载 APK 的千分之一
        Intent service;
        Intent download = null;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(MyIntentService.class.getName())) download = service;
        }
        assertNotNull(download);
        Robolectric.buildIntentService(MyIntentService.class, download).create().handleIntent();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MyDownload").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() >= 1024);
    }

    @Test
    public void deviceInfoWithoutImeiShowsTheAppsMessage() throws Exception {
        final StubState.User u = AppTestSupport.login(server, "13800000059");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("");
        loggedInMain();
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请求失败".equals(AppTestSupport.toastText());
            }
        });
        assertEquals("", u.imei);
    }

    /** The phone-state request for the upload, closed or refused, hides its loading dialog. */
    @Test
    public void deviceInfoRequestClosedOrRefusedHidesTheLoading() throws Exception {
        AppTestSupport.login(server, "13800000057");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Field loading = BaseFragmentActivity.class.getDeclaredField("loadingDialog");
        loading.setAccessible(true);
        for (boolean refuse : new boolean[]{false, true}) {
            MainActivity main = loggedInMain();
            final Intent[] request = new Intent[1];
            waitShown(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return (request[0] = nextStartedActivity(PermissionActivity.class)) != null;
                }
            });
            PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, request[0]).setup().get();
            assertTrue(((Dialog) loading.get(main)).isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (refuse) {
                ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
                root.getChildAt(root.getChildCount() - 1).performClick();
                ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
                permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            } else {
                dialog.cancel();
            }
            AppTestSupport.idleFor(0);
            assertFalse(((Dialog) loading.get(main)).isShowing());
            main.finish();
        }
    }

    /** Interrupts the thread the host switch starts to end the process, so the test run lives on. */
    private static void stopExitThread(Set<Thread> before) throws Exception {
        long end = System.currentTimeMillis() + 900;
        while (System.currentTimeMillis() < end) {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (before.contains(e.getKey())) {
                    continue;
                }
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getClassName().startsWith("com.caltetra.qfq.utils.common.DialogUtil")) {
                        e.getKey().interrupt();
                        e.getKey().join();
                        return;
                    }
                }
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no exit thread");
    }

    @Test
    public void hostSwitchSavesTheHostsConstReads() throws Exception {
        AppTestSupport.login(server, "13800000059");
        MainActivity main = loggedInMain();
        main.findViewById(R.id.me_layout).performClick();
        // “切换API”一项隐藏且未设点击监听，直接交给它的处理
        main.onClick(main.findViewById(R.id.changeAPI));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 格式错误的域名
        ((EditText) dialog.findViewById(R.id.user_defined_api_et)).setText("bad host");
        dialog.findViewById(R.id.next_btn).performClick();
        assertEquals("api域名格式有误", AppTestSupport.toastText());

        String host = "localhost:" + server.getPort();
        ((EditText) dialog.findViewById(R.id.user_defined_api_et)).setText(host);
        dialog.findViewById(R.id.next_btn).performClick();
        ((EditText) dialog.findViewById(R.id.user_defined_h5Api_et)).setText(host);
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        dialog.findViewById(R.id.next_btn).performClick();
        stopExitThread(before);

        assertEquals("请重启app", AppTestSupport.toastText());
        assertEquals("", PreferenceUtils.getString(main, "token", ""));
        assertEquals(host, PreferenceUtils.getString(main, Const.XSSD_API, ""));
        // 重启后按新域名生成服务器地址
        Const.init(main);
        assertEquals("http://" + host + "/mapi/index.php", Const.SERVER_API_URL);
        assertEquals("http://" + host, Const.IMAGE_HOST);
        assertFalse(dialog.isShowing());
    }
}
