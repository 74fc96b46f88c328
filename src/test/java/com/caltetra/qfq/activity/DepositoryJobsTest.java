package com.caltetra.qfq.activity;

import static com.caltetra.qfq.AppTestSupport.http;
import static com.caltetra.qfq.AppTestSupport.next;
import static com.caltetra.qfq.AppTestSupport.text;
import static com.caltetra.qfq.AppTestSupport.toastText;
import static com.caltetra.qfq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltetra.qfq.AppTestSupport;
import com.caltetra.qfq.R;
import com.caltetra.qfq.interfacesimplements.processers.DepositorySignAutoTightnessProcesser;
import com.caltetra.qfq.model.DepositoryUrlResultModel;
import com.caltetra.qfq.model.ResponseModel;
import com.caltetra.qfq.model.requestModel.RequestData;
import com.caltetra.qfq.server.newHttp.DataCallBackFull;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.stub.server.StubState;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.fenvito.melo.http.interfaces.CookieCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;

/**
 * The depository (custody) account jobs, through the real screens against the server stand-in.
 * The bank's H5 pages are what the stand-in serves; the test is the user's browser: it opens the URL the
 * screen's WebView loaded with the cookies the app gave the WebView, submits the form, and hands the
 * result page's title to the screen's WebChromeClient as a WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositoryJobsTest {
    private static final String MOBILE = "13800138000";
    private static final String CARD = "6222021234567890";
    private static final String TRADE_PWD = "123456";

    private StubServer server;
    private StubState state;
    private StubState.User user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        state = server.getState();
        user = AppTestSupport.login(server, MOBILE);
        user.password = "pass1234";
        user.idcard.put("passed", "1");
        user.idcard.put("real_name", "张三");
        user.idcard.put("idno", "110101199003071234");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openTheAccountThenSignAsBorrower() throws Exception {
        DepositoryCreateAndSignActivity screen = Robolectric.buildActivity(DepositoryCreateAndSignActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.depository_create_account_webView);
        fillPage(web, "card_no", CARD, "mobile", MOBILE, "password", TRADE_PWD, "password_confirm", TRADE_PWD);
        // the page was opened with the session cookie of the create_account reply
        assertTrue(CookieManager.getInstance().getCookie(shadowOf(web).getLastLoadedUrl()).startsWith(StubServer.COOKIE_NAME));
        assertEquals(1, user.depository.opened);
        assertEquals(CARD, user.depository.card.number);

        // the screen re-queries the opening; once the status has come back the user taps refresh
        waitUntil(() -> PreferenceUtils.getInt(screen, "is_depository_opened", 0) == 1);
        screen.findViewById(R.id.refresh_btn).performClick();
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().contains("/h5/depository/sign_borrower"));
        fillPage(web, "password", TRADE_PWD);

        Activity done = next(screen, DepositorySignBorrowerCallBackSuccessActivity.class);
        waitUntil(() -> text(done, R.id.status).equals("放款手续费和还款金额签约成功"));
        assertEquals(1, user.depository.signs.get("sign_borrower")[0]);
    }

    @Test
    public void withoutRealNameTheServersRefusalIsShown() throws Exception {
        user.idcard.put("passed", "0");
        Robolectric.buildActivity(DepositoryCreateAndSignActivity.class).setup();
        waitUntil(() -> "请先完成实名认证".equals(toastText()));
        assertEquals(0, user.depository.opened);
    }

    @Test
    public void theAccountScreenShowsTheServersAccount() throws Exception {
        StubState.Depository d = opened();
        d.signs.get("sign_transfer")[0] = 1;
        d.signs.get("sign_authorization")[0] = 1;
        d.signs.get("sign_authorization")[1] = 0;
        Activity screen = account().get();
        assertEquals("张三", text(screen, R.id.account_name_tv));
        assertEquals(d.accountNo, text(screen, R.id.account_number_tv));
        assertEquals("中国工商银行", text(screen, R.id.account_open_branch));
        assertEquals(MOBILE, text(screen, R.id.account_bind_phone_number_tv));
        assertEquals("解绑银行卡", text(screen, R.id.unbind_bank_card_btn));
        assertEquals("已设置", text(screen, R.id.transaction_pwd_tv));
        assertEquals("签约过期", text(screen, R.id.auth_sign_tv));
        assertEquals("已签约", text(screen, R.id.transfer_fee_sign_tv));
        assertEquals("未签约", text(screen, R.id.borrower_fee_sign_tv));
    }

    @Test
    public void setTheTransactionPassword() throws Exception {
        StubState.Depository d = opened();
        d.setPwd = 0;
        d.tradePassword = null;
        ActivityController<? extends Activity> account = account();
        assertEquals("未设置", text(account.get(), R.id.transaction_pwd_tv));
        account.get().findViewById(R.id.transaction_pwd_linear).performClick();
        Activity page = next(account.get(), DepositoryResetPwdWebActivity.class);
        fillPage(page.findViewById(R.id.depository_reset_pwd_webView), "password", "654321", "password_confirm", "654321");
        assertTrue(page.isFinishing());
        assertEquals("交易密码设置成功", toastText());
        assertEquals("654321", d.tradePassword);
        account.pause().resume();
        waitUntil(() -> text(account.get(), R.id.transaction_pwd_tv).equals("已设置"));
    }

    @Test
    public void bindACardToTheAccount() throws Exception {
        StubState.Depository d = opened();
        d.card = null;
        ActivityController<? extends Activity> account = account();
        assertEquals("绑定银行卡", text(account.get(), R.id.unbind_bank_card_btn));
        account.get().findViewById(R.id.unbind_bank_card_btn).performClick();
        Activity page = next(account.get(), DepositoryBindBankCarWebActivity.class);
        fillPage(page.findViewById(R.id.depository_reset_pwd_webView), "card_no", "6228480000000001", "mobile", MOBILE);
        assertTrue(page.isFinishing());
        assertEquals("银行卡绑定成功", toastText());
        assertEquals("中国农业银行", d.card.bank.name);
        account.pause().resume();
        waitUntil(() -> text(account.get(), R.id.unbind_bank_card_btn).equals("解绑银行卡"));
    }

    @Test
    public void unbindTheCardWithTheCodeSentToTheReservedMobile() throws Exception {
        StubState.Depository d = opened();
        Activity account = account().get();
        account.findViewById(R.id.unbind_bank_card_btn).performClick();
        final Activity screen = next(account, DepositoryUnbindBankCardActivity.class);
        waitUntil(() -> text(screen, R.id.bank_num).equals(CARD) && text(screen, R.id.bank_phone_number).equals(MOBILE));
        screen.findViewById(R.id.code_btn).performClick();
        waitUntil(() -> state.lastCode(MOBILE, "depository") != null);

        // a wrong code: the server's refusal in the error line, the card stays
        ((TextView) screen.findViewById(R.id.bank_phone_number_code)).setText(wrong(state.lastCode(MOBILE, "depository")));
        screen.findViewById(R.id.unbind_btn).performClick();
        waitUntil(() -> text(screen, R.id.error_tv).equals("验证码错误或已过期"));
        assertEquals(CARD, d.card.number);

        ((TextView) screen.findViewById(R.id.bank_phone_number_code)).setText(state.lastCode(MOBILE, "depository"));
        screen.findViewById(R.id.unbind_btn).performClick();
        Activity result = next(screen, DepositoryUnBindBankCardResultActivity.class);
        assertEquals("银行卡解绑成功", text(result, R.id.result_content));
        assertEquals("确定", text(result, R.id.confirm_btn));
        assertNull(d.card);
    }

    @Test
    public void changeTheReservedMobile() throws Exception {
        StubState.Depository d = opened();
        Activity account = account().get();
        account.findViewById(R.id.account_bind_phone_number_linear).performClick();
        final Activity screen = next(account, DepositoryChangeMobileActivity.class);
        assertEquals(MOBILE, text(screen, R.id.old_mobile_tv));
        String newMobile = "13900139000";
        ((TextView) screen.findViewById(R.id.login_pwd_et)).setText("pass1234");
        ((TextView) screen.findViewById(R.id.new_mobile_et)).setText(newMobile);
        screen.findViewById(R.id.mobile_code_btn).performClick();
        waitUntil(() -> state.lastCode(newMobile, "depository") != null);

        // a wrong code: the server's show_err, the screen stays
        ((TextView) screen.findViewById(R.id.mobile_code_et)).setText(wrong(state.lastCode(newMobile, "depository")));
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil(() -> "验证码错误或已过期".equals(toastText()));
        assertFalse(screen.isFinishing());

        ((TextView) screen.findViewById(R.id.mobile_code_et)).setText(state.lastCode(newMobile, "depository"));
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("预留手机号修改成功", toastText());
        assertEquals(newMobile, d.mobile);
    }

    @Test
    public void signTheBorrowerFeeFromTheAccountScreen() throws Exception {
        opened();
        Activity account = account().get();
        account.findViewById(R.id.borrower_fee_sign_linear).performClick();
        Activity page = next(account, DepositorySignBorrowerActivity.class);
        fillPage(page.findViewById(R.id.depository_transfer_fee_webView), "password", TRADE_PWD);
        Activity done = next(page, DepositorySignBorrowerCallBackSuccessActivity.class);
        waitUntil(() -> text(done, R.id.status).equals("放款手续费和还款金额签约成功"));
        assertEquals(1, PreferenceUtils.getInt(done, "sign_borrower_status", 0));
    }

    @Test
    public void aWrongTransactionPasswordEndsOnTheFailScreen() throws Exception {
        opened();
        Activity page = Robolectric.buildActivity(DepositorySignBorrowerActivity.class).setup().get();
        fillPage(page.findViewById(R.id.depository_transfer_fee_webView), "password", "000000");
        Activity fail = next(page, DepositorySignBorrowerCallBackFailActivity.class);
        assertEquals("交易密码错误", text(fail, R.id.status));
        assertEquals(0, user.depository.signs.get("sign_borrower")[0]);
    }

    @Test
    public void signTheSettlementTransferFee() throws Exception {
        opened();
        Activity account = account().get();
        account.findViewById(R.id.transfer_fee_sign_linear).performClick();
        Activity page = next(account, DepositorySignTransferFeeWebActivity.class);
        fillPage(page.findViewById(R.id.depository_transfer_fee_webView), "password", TRADE_PWD);
        Activity done = next(page, DepositoryTransferFeeCallBackSuccessActivity.class);
        waitUntil(() -> text(done, R.id.status).equals("签约成功"));
        assertEquals(1, user.depository.signs.get("sign_transfer")[0]);
    }

    @Test
    public void signTheBusinessAuthorisation() throws Exception {
        opened();
        ActivityController<? extends Activity> account = account();
        account.get().findViewById(R.id.auth_sign_linear).performClick();
        Activity page = next(account.get(), DepositoryBusinessAuthWebActivity.class);
        fillPage(page.findViewById(R.id.depository_transfer_fee_webView), "password", TRADE_PWD);
        assertTrue(page.isFinishing());
        assertEquals("业务授权签约成功", toastText());
        account.pause().resume();
        waitUntil(() -> text(account.get(), R.id.auth_sign_tv).equals("已签约"));
    }

    /** Nothing in the app starts this signing: its processer, the page and the success screen as they stand. */
    @Test
    public void signAutomaticTender() throws Exception {
        opened();
        final StringBuilder cookies = new StringBuilder();
        final DepositoryUrlResultModel[] reply = new DepositoryUrlResultModel[1];
        new DepositorySignAutoTightnessProcesser().setCookiesCallback(new CookieCallback() {
            @Override
            public void cookies(List<Cookie> list) {
                for (Cookie cookie : list) {
                    cookies.append(cookie.toString());
                }
            }
        }).setCallBack(new DataCallBackFull<DepositoryUrlResultModel>() {
            @Override
            public void onApiSuccess(DepositoryUrlResultModel data) {
                reply[0] = data;
            }

            @Override
            public void onApiFailure(ResponseModel data) {
            }

            @Override
            public void onFinish() {
            }
        }).setContext(RuntimeEnvironment.getApplication()).setRequestData(new RequestData()).execute();
        waitUntil(() -> reply[0] != null);
        String title = submitPage(reply[0].getUrl(), cookies.toString(), "password", TRADE_PWD);
        assertTrue(title, title.contains("\"act\":\"depository_sign_automatic_tightness_success\""));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositorySignAutoTightnessCallBackSuccessActivity.class);
        intent.putExtra("show_err", "自动投标签约成功");
        Activity done = Robolectric.buildActivity(DepositorySignAutoTightnessCallBackSuccessActivity.class, intent).setup().get();
        waitUntil(() -> text(done, R.id.status).equals("免密提现签约成功"));
    }

    // ---------------------------------------------------------------- plumbing

    /** An opened account on the server: the card bound, the reserved mobile, transaction password set. */
    private StubState.Depository opened() {
        StubState.Depository d = user.depository;
        d.opened = 1;
        d.accountNo = "91000012345678";
        d.mobile = MOBILE;
        d.card = state.newCard(user, state.bankOfCard(CARD), CARD);
        d.card.mobile = MOBILE;
        d.setPwd = 1;
        d.tradePassword = TRADE_PWD;
        return d;
    }

    /**
     * The account screen as the user reaches it: the app starts, queries the account's status on resume,
     * the user opens the me tab and taps the depository account; once its first query has answered.
     */
    private ActivityController<? extends Activity> account() throws Exception {
        // storage and phone state granted at an earlier start, so the app asks nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> PreferenceUtils.getInt(main, "is_depository_opened", 0) == 1);
        main.findViewById(R.id.me_layout).performClick();
        main.findViewById(R.id.cunguan_account).performClick();
        final ActivityController<? extends Activity> c = started(main, DepositoryAccountInfoActivity.class);
        waitUntil(() -> !text(c.get(), R.id.account_bind_phone_number_tv).isEmpty());
        return c;
    }

    /** The screen that activity started next, created from the intent it sent. */
    private static ActivityController<? extends Activity> started(Activity from, Class<? extends Activity> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** The user in the page the WebView was given: fills the form, submits, the title goes to the screen. */
    private void fillPage(final WebView web, String... fields) throws Exception {
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        String title = submitPage(url, CookieManager.getInstance().getCookie(url), fields);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * GET the page, POST its form with the fields; the title of the result page. A page handed out with
     * the reply's session cookie is opened by that cookie alone.
     */
    private String submitPage(String url, String cookie, String... fields) throws Exception {
        boolean session = cookie != null && cookie.startsWith(StubServer.COOKIE_NAME + "=");
        String page = http(session ? url.substring(0, url.indexOf('?')) : url, null, cookie);
        StringBuilder form = new StringBuilder("t=" + find(page, "name=\"t\" value=\"([^\"]+)\""));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        String result = http(server.getBaseUrl() + find(page, "action=\"([^\"]+)\""), form.toString(), cookie);
        return find(result, "<title>(.*?)</title>").replace("&quot;", "\"").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        return m.group(1);
    }


    /** A code that is surely not the one sent. */
    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }
}
