package com.caltetra.qfq.activity;

import static com.caltetra.qfq.AppTestSupport.idleFor;
import static com.caltetra.qfq.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.caltetra.qfq.AppTestSupport;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.model.SaveDetailInfoModel;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.stub.server.StubState;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.PermissionActivity;

/**
 * Help, service and sharing through the real screens, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
    private static final String MOBILE = "13800138013";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Me tab › share icon › each of the four targets; the share SDK stand-in answers "not shared". */
    @Test
    public void shareTheAppToEachTarget() throws Exception {
        login(server, MOBILE);
        final MainActivity main = openMeTab();
        // the share texts come from the version reply
        AppTestSupport.waitUntil(() -> "随心分期，借款快至当天到账".equals(PreferenceUtils.getString(app, "share_content", "")));
        View share = main.findViewById(R.id.right_img);
        // the me tab hides the title bar: the share icon is seen on its own
        assertTrue(share.isShown());

        String[] targets = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间"};
        String[] platforms = {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"};
        for (int i = 0; i < targets.length; i++) {
            ShadowLog.clear();
            AppTestSupport.tap(share);
            idleFor(0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView grid = (GridView) dialog.findViewById(R.id.dialogLayout);
            assertEquals(4, grid.getAdapter().getCount());
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(targets[i], ((TextView) item.findViewById(R.id.item_name)).getText().toString());
            grid.performItemClick(item, i, i);
            idleFor(0);
            assertFalse(dialog.isShowing());
            assertTrue(logged("UMShare", "platform:" + platforms[i] + "; eCode:40000"));
        }
    }

    /** Me › service: the dialer, the WeChat account (copy, save the picture) and the online chat. */
    @Test
    public void contactCustomerService() throws Exception {
        login(server, MOBILE);
        // storage for downloads granted at an earlier start, so the home tab asks nothing on a second visit
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openMeTab();
        AppTestSupport.waitUntil(() -> !PreferenceUtils.getString(app, "money", "").isEmpty());

        // 电话
        serviceDialog(main).findViewById(R.id.customer_service_dialog_llyt_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // 微信公众号: copy the account and open WeChat (not installed here)
        shadowOf(app).checkActivities(true);
        serviceDialog(main).findViewById(R.id.customer_service_dialog_llyt_wechat).performClick();
        idleFor(0);
        clickDelayed(ShadowDialog.getLatestDialog(), R.id.right_button);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("servicewx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您手机没有安装微信", AppTestSupport.toastText());
        shadowOf(app).checkActivities(false);

        // 保存图片: after the storage permission, the picture goes into the gallery
        serviceDialog(main).findViewById(R.id.customer_service_dialog_llyt_wechat).performClick();
        idleFor(0);
        clickDelayed(ShadowDialog.getLatestDialog(), R.id.left_button);
        PermissionActivity permission = answerPermission(main, true);
        assertTrue(permission.isFinishing());
        assertEquals("图片已保存到相册", AppTestSupport.toastText());
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
                resolver.getInsertStatements().get(0).getUri().getAuthority());
        assertEquals("zkdfwh.jpg", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        // 在线客服: the chat screen with the user's id and name from j_index
        serviceDialog(main).findViewById(R.id.customer_service_online).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(com.m7.imkfsdk.MainActivity.class.getName(), chat.getComponent().getClassName());
        StubState.User user = server.getState().usersByMobile.get(MOBILE);
        assertEquals(user.id, chat.getStringExtra("userId"));
        assertEquals(MOBILE, chat.getStringExtra("userName"));

        // home › 客服: the same chat
        main.findViewById(R.id.home_layout).performClick();
        idleFor(0);
        main.findViewById(R.id.kefu_layout).performClick();
        Intent homeChat = shadowOf(main).getNextStartedActivity();
        assertEquals(com.m7.imkfsdk.MainActivity.class.getName(), homeChat.getComponent().getClassName());
        assertEquals(user.id, homeChat.getStringExtra("userId"));
    }

    /** Storage refused: no picture saved, the settings hint shown instead. */
    @Test
    public void savingTheServicePictureWithoutStoragePermission() throws Exception {
        login(server, MOBILE);
        MainActivity main = openMeTab();
        serviceDialog(main).findViewById(R.id.customer_service_dialog_llyt_wechat).performClick();
        idleFor(0);
        clickDelayed(ShadowDialog.getLatestDialog(), R.id.left_button);
        answerPermission(main, false);
        idleFor(0);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(app.getString(R.string.save_pic_sdcard_permisson_tips),
                ((TextView) hint.findViewById(R.id.content)).getText().toString());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    /** Me › about: the version, each help row opens its page from Const, the hotline dials. */
    @Test
    public void aboutAndHelpPages() throws Exception {
        MainActivity main = openMeTab();
        main.findViewById(R.id.about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("V1.2.9", ((TextView) about.findViewById(R.id.act_about_tv_current_version)).getText().toString());

        int[] rows = {R.id.act_about_item_basic_question, R.id.act_about_item_application_help, R.id.act_about_item_verifying_help,
                R.id.act_about_item_repayment_help, R.id.act_about_item_xiaoshu_introduction};
        String[] titles = {about.getString(R.string.basic_question), about.getString(R.string.application_help),
                about.getString(R.string.verifying_help), about.getString(R.string.repayment_help), about.getString(R.string.xiaoshu_introduction)};
        String[] urls = {Const.ABOUT_URL_BASIC_QUESTION, Const.ABOUT_URL_APPLICATION_HELP, Const.ABOUT_URL_VERIFYING_HELP,
                Const.ABOUT_URL_REPAYMENT_HELP, Const.ABOUT_URL_XIAOSHU_INTRODUCTION};
        for (int i = 0; i < rows.length; i++) {
            View row = about.findViewById(rows[i]);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.about_item_tv_text)).getText().toString());
            row.performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(2, page.getIntExtra("type", -1));
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.title_text)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals(200, status(urls[i]));
        }

        about.findViewById(R.id.lly_customer_service_phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000123456", dial.getDataString());
    }

    /** The generic web page: its JS bridge, a download link, an outside link. */
    @Test
    public void webPageBridgeDownloadAndLinks() throws Exception {
        String url = server.getBaseUrl() + "/resource/xy/sqxy.html";
        WebViewActivity web = openWebPage("推广协议", url);
        WebView webView = (WebView) web.findViewById(R.id.webview);
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";_from_app"));

        // the page's bridge: act "renewal" is handled and does nothing else; an unknown act is ignored
        WebViewActivity.JsInterface bridge = (WebViewActivity.JsInterface) shadowOf(webView).getJavascriptInterface("JavaInterface");
        bridge.callNative("{\"act\":\"renewal\"}");
        bridge.callNative("{\"act\":\"unknown\"}");
        idleFor(0);
        assertFalse(web.isFinishing());
        assertNull(shadowOf(web).getNextStartedActivity());

        // a download: confirmed, then handed to the browser
        String apk = server.getBaseUrl() + "/download/partner_1.apk";
        shadowOf(webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1024);
        idleFor(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("正在离开随心分期进行下载", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        clickDelayed(confirm, R.id.right_button);
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(apk, browser.getDataString());
        assertEquals(200, status(apk));

        // http links stay in the page; others go to the system and the page closes
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.getBaseUrl() + "/about/introduction.html"));
        assertFalse(web.isFinishing());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertEquals("weixin://dl/business", shadowOf(web).getNextStartedActivity().getDataString());
        assertTrue(web.isFinishing());
    }

    /** Errors: a load error offers a reload, SSL errors cancel, no network loads nothing. */
    @Test
    public void webPageErrors() throws Exception {
        final String url = Const.ABOUT_URL_REPAYMENT_HELP;
        WebViewActivity web = openWebPage(null, url);
        assertEquals(app.getString(R.string.app_name), ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        WebView webView = (WebView) web.findViewById(R.id.webview);

        shadowOf(webView).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<String, String>();
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        TextView reload = (TextView) web.findViewById(R.id.bg_text);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(app.getString(R.string.reload), reload.getText().toString());
        webView.loadUrl("about:blank");
        reload.performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        final boolean[] cancelled = {false, false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }

            @Override
            public void proceed() {
                cancelled[1] = true;
            }
        };
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("127.0.0.1", "untrusted", new Date(), new Date()), url));
        assertTrue(cancelled[0]);
        assertFalse(cancelled[1]);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewActivity offline = openWebPage("关于", url);
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, offline.findViewById(R.id.pb).getVisibility());
    }

    /** The submitted-application screen's links: the partner agreement page, progress and report. */
    @Test
    public void submitFinishLinks() throws Exception {
        SaveDetailInfoModel model = new SaveDetailInfoModel();
        model.typeId = 200000008;
        model.setDeal_id("7");
        model.setBorrow_amount("3000");
        model.setNo_referral_mj_name("匹配更多借款平台");
        Intent intent = new Intent(app, SubmitFinishActivity.class);
        intent.putExtra("SaveDetailInfoModel", model);
        SubmitFinishActivity finish = Robolectric.buildActivity(SubmitFinishActivity.class, intent).setup().get();

        TextView partner = (TextView) finish.findViewById(R.id.take_limit);
        assertEquals("匹配更多借款平台", partner.getText().toString());
        partner.performClick();
        idleFor(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement).performClick();
        Intent page = shadowOf(finish).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("推广协议", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        assertEquals("https://agent.lending.example/resource/xy/sqxy.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        finish.findViewById(R.id.check_progress).performClick();
        Intent progress = shadowOf(finish).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals("7", progress.getStringExtra("deal_id"));
        finish.findViewById(R.id.check_report).performClick();
        assertEquals(GoldsReportActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
    }

    /** The orphan screens open from their manifest entries. */
    @Test
    public void orphanScreensOpen() throws Exception {
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        assertTrue(textShown(protocol.getWindow().getDecorView(), app.getString(R.string.service_agreement)));

        PreferenceUtils.putString(app, "user_phone", MOBILE);
        PuhuiUserActivity puhui = Robolectric.buildActivity(PuhuiUserActivity.class).setup().get();
        assertEquals("亲爱的用户" + MOBILE + "，您是普惠用户",
                ((TextView) puhui.findViewById(R.id.act_puhui_user_tips_tv_tips)).getText().toString());
        puhui.findViewById(R.id.act_puhui_user_tips_tv_back).performClick();
        assertTrue(puhui.isFinishing());
    }

    // ---- plumbing ----


    private MainActivity openMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(0);
        main.findViewById(R.id.me_layout).performClick();
        idleFor(0);
        return main;
    }

    private Dialog serviceDialog(MainActivity main) {
        main.findViewById(R.id.service).performClick();
        idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private WebViewActivity openWebPage(String title, String url) {
        Intent intent = new Intent(app, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The dialog buttons call back 200 ms after the tap. */
    private void clickDelayed(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** The storage permission dialog that HiPermission opens, its button, and the user's answer. */
    private PermissionActivity answerPermission(Activity from, boolean grant) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(textShown(dialog.getWindow().getDecorView(), "存储卡"));
        List<TextView> texts = new ArrayList<TextView>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        for (TextView t : texts) {
            if ("开启".equals(t.getText().toString())) {
                t.performClick();
            }
        }
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idleFor(0);
        return permission;
    }


    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static boolean textShown(View root, String text) {
        List<TextView> texts = new ArrayList<TextView>();
        collectTexts(root, texts);
        for (TextView t : texts) {
            if (text.equals(t.getText().toString()) && t.isShown()) {
                return true;
            }
        }
        return false;
    }

    private static void collectTexts(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    private static int status(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
