package com.caltetra.qfq;

import static com.caltetra.qfq.AppTestSupport.launch;
import static com.caltetra.qfq.AppTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.caltetra.qfq.activity.MainActivity;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.stub.server.StubState;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.view.HomeCircleViewNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The program's start: the launcher's splash goes on to MainActivity, whose home tab is filled
 * from the server stand-in. Each case prints the screen it reached and writes a PNG of it under
 * target/ (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Prints the activity and the texts it shows, and writes its PNG. */
    static void printScreen(Activity activity, String pngName) throws Exception {
        View decor = activity.getWindow().getDecorView();
        File png = new File("target", pngName);
        AppTestSupport.writePng(decor, png);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + AppTestSupport.shownTexts(decor));
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** The banner pager is laid out and its shown page holds the server's image (Glide's rounded bitmap). */
    static boolean bannerShown(Activity activity) {
        ViewPager banner = (ViewPager) activity.findViewById(R.id.home_viewPager);
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (banner.getWidth() > 0 && page.getLeft() == banner.getScrollX()
                    && ((ImageView) page).getDrawable() instanceof RoundedBitmapDrawable) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loggedOutHomeTab() throws Exception {
        final MainActivity main = launch();
        final HomeCircleViewNew ring = (HomeCircleViewNew) main.findViewById(R.id.homeCircleView);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ring.getAvailableLimit() == 3000f && bannerShown(main);
            }
        });
        printScreen(main, "start-screen.png");
        // 未登录：整圈 260°、3000，显示登录入口
        assertEquals(260f, ring.getInputSweepAngle(), 0.01f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_to_layout).getVisibility());
        assertTrue(main.findViewById(R.id.home_image).isSelected());
    }

    @Test
    public void loggedInHomeTabShowsTheServersUser() throws Exception {
        StubState state = server.getState();
        StubState.User u = AppTestSupport.login(server, "13800000001");
        u.idcard.put("passed", "1");
        state.newCard(u, state.banks.get(0), "6222020200112233445");
        u.depository.opened = 1;

        final MainActivity main = launch();
        final HomeCircleViewNew ring = (HomeCircleViewNew) main.findViewById(R.id.homeCircleView);
        final RecyclerView biz = (RecyclerView) main.findViewById(R.id.biz_rv);
        final float usable = (float) state.creditQuota(u);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return biz.getChildCount() > 0 && ring.getAvailableLimit() == Math.max(1000f, usable) && bannerShown(main);
            }
        });
        printScreen(main, "start-screen-logged-in.png");
        float max = 0;
        for (StubState.LoanType t : state.loanTypes.values()) {
            max = Math.max(max, (float) t.maximum);
        }
        assertEquals(Math.min(260f, usable / max * 260f), ring.getInputSweepAngle(), 0.01f);
        assertEquals(View.GONE, main.findViewById(R.id.login_to_layout).getVisibility());
        // 产品卡：随心分期，新用户按钮“马上借款”
        assertTrue(AppTestSupport.shownTexts(biz).contains("随心分期"));
        assertTrue(AppTestSupport.shownTexts(biz).contains("马上借款"));
        // 银行卡、存管开户状态来自服务器
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceUtils.getBoolean(main, "isBindBankCard", false)
                        && PreferenceUtils.getInt(main, "is_depository_opened", 0) == 1;
            }
        });
        assertEquals(u.id, PreferenceUtils.getString(main, "user_id", ""));
    }

    @Test
    public void withoutNetworkTheAppSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final MainActivity main = launch();
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getString(R.string.check_network_text).equals(AppTestSupport.toastText());
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_to_layout).getVisibility());
    }
}
