package com.caltetra.qfq.activity;

import static com.caltetra.qfq.AppTestSupport.http;
import static com.caltetra.qfq.AppTestSupport.idleFor;
import static com.caltetra.qfq.AppTestSupport.next;
import static com.caltetra.qfq.AppTestSupport.text;
import static com.caltetra.qfq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltetra.qfq.AppTestSupport;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.stub.server.StubAes;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.stub.server.StubState;
import com.caltetra.qfq.stub.server.StubState.BankCard;
import com.caltetra.qfq.stub.server.StubState.Deal;
import com.caltetra.qfq.stub.server.StubState.Instalment;
import com.caltetra.qfq.stub.server.StubState.User;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.caltetra.qfq.view.cascadingview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Repaying, bank cards and the payment account, recharge,
 * withdraw, fund details and the health report, from MainActivity's refund and me tabs against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    private static final String CARD_NO = "6222020200112233445";
    private static final String TRADE_PWD = "123456";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private StubServer server;
    private StubState st;
    private User user;
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        st = server.getState();
        // the session a login leaves: the user's tokens and name in the preferences LoginActivity writes
        user = st.newUser("13800138000");
        user.password = "abc12345";
        user.idcard.put("passed", "1");
        user.idcard.put("real_name", "张三");
        user.idcard.put("idno", "110101199001011234");
        st.newSession(user);
        PreferenceUtils.putString(ctx, "token", user.token);
        PreferenceUtils.putString(ctx, "global_token", user.globalToken);
        PreferenceUtils.putString(ctx, "user_name", user.mobile);
        PreferenceUtils.putString(ctx, "user_id", user.id);
        // the permissions the user granted at an earlier start
        String[] permissions = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf((Application) ctx).grantPermissions(permissions);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---------------------------------------------------------------- repaying

    @Test
    public void repayTwoInstalmentsFromTheRefundTab() throws Exception {
        openDepository(3000);
        Deal deal = repayingLoan(false);
        MainActivity main = startMain();
        RefundActivity refund = openRefund(main);
        RecyclerViewRows rows = new RecyclerViewRows(refund, R.id.recycler_view);
        rows.click(0, R.id.refund_status_uncheck_blue);
        rows.click(1, R.id.refund_status_uncheck_blue);
        TextView button = refund.findViewById(R.id.refund);
        assertEquals("确认还款2042.00元", button.getText().toString());
        button.performClick();
        confirmDialog();
        waitUntil(() -> deal.plan.get(1).status == 1);
        RefundSuccessActivity success = next(refund, RefundSuccessActivity.class);
        assertEquals("2042.00", text(success, R.id.refund_success_money));
        assertEquals("2/3", text(success, R.id.refund_period));
        assertEquals(0, deal.plan.get(2).status);
        assertEquals(958, user.money, 1e-6);
        // the refund_success broadcast reloads the refund tab: two rows now read repaid
        waitUntil(() -> count(texts(main), "(已还)") == 2);
    }

    @Test
    public void repayingMoreThanTheBalanceShowsTheRechargeDialog() throws Exception {
        openDepository(100);
        Deal deal = repayingLoan(false);
        RefundActivity refund = openRefund(startMain());
        new RecyclerViewRows(refund, R.id.recycler_view).click(0, R.id.refund_status_uncheck_blue);
        refund.findViewById(R.id.refund).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("921.00", ((TextView) dialog.findViewById(R.id.need_money)).getText().toString());
        dialog.findViewById(R.id.go_pay).performClick();
        assertTrue(refund.isFinishing());
        assertEquals(0, deal.plan.get(0).status);
        assertEquals(100, user.money, 1e-6);
    }

    @Test
    public void repayALoanInAdvance() throws Exception {
        openDepository(4000);
        Deal deal = repayingLoan(false);
        RefundActivity refund = openRefund(startMain());
        refund.findViewById(R.id.refund_in_advance).performClick();
        RefundInAdvanceActivity advance = next(refund, RefundInAdvanceActivity.class);
        // the principal left plus the next instalment's interest and fee
        assertEquals("3021.00", text(advance, R.id.pay_money));
        advance.findViewById(R.id.confirm_pay_btn).performClick();
        confirmDialog();
        waitUntil(() -> deal.status == Deal.CLOSED);
        RefundSuccessActivity success = next(advance, RefundSuccessActivity.class);
        assertEquals("3/3", text(success, R.id.refund_period));
        assertEquals(979, user.money, 1e-6);
    }

    // ---------------------------------------------------------------- cards and the payment account

    @Test
    public void bindACardByItsNumberAndOpenThePaymentAccount() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.me_layout).performClick();
        main.findViewById(R.id.bankcardList).performClick();
        BindBankCardActivity bind = next(main, BindBankCardActivity.class);
        assertEquals("张三", text(bind, R.id.act_bind_bankcard_edt_cardholder));
        ((EditText) bind.findViewById(R.id.act_bind_bankcard_edt_card_num)).setText(CARD_NO);
        bind.findViewById(R.id.act_bind_bankcard_tv_next).performClick();
        final FillBankCardInfoActivity fill = next(bind, FillBankCardInfoActivity.class);
        // the bank list answers on its own; coming after the city popup opens, its handler takes that popup's 确定
        final Field banks = FillBankCardInfoActivity.class.getDeclaredField("banknameList");
        banks.setAccessible(true);
        waitUntil(() -> banks.get(fill) != null);
        // the city wheels fill once the Fuiou areas are read from the asset (on a thread): open again until they do
        waitUntil(() -> {
            fill.findViewById(R.id.open_city_linear).performClick();
            PopupWindow cities = shadowOf((Application) ctx).getLatestPopupWindow();
            if ("北京 北京".equals(((TextView) cities.getContentView().findViewById(R.id.current_address)).getText().toString())) {
                return true;
            }
            cities.dismiss();
            return false;
        });
        // the bank comes from the server by the card number
        waitUntil(() -> "中国工商银行".equals(text(fill, R.id.bank_name)));
        View cities = shadowOf((Application) ctx).getLatestPopupWindow().getContentView();
        ((WheelView) cities.findViewById(R.id.province)).setCurrentItem(18);
        ((WheelView) cities.findViewById(R.id.city)).setCurrentItem(2);
        assertEquals("广东 深圳市", ((TextView) cities.findViewById(R.id.current_address)).getText().toString());
        cities.findViewById(R.id.complete).performClick();
        assertEquals("广东深圳市", text(fill, R.id.open_region));
        fill.findViewById(R.id.next).performClick();
        waitUntil(() -> user.fuiouOpened);
        next(fill, FuiouOpenSuccessActivity.class);
        BankCard card = user.cards.get(0);
        assertEquals(CARD_NO, card.number);
        assertEquals("440300", card.bankCity);
        assertEquals("440000", card.regionId);
        // back on the me tab, the card list shows it, masked, with the change-card button
        backToMain();
        waitUntil(() -> PreferenceUtils.getBoolean(ctx, "isBindBankCard", false));
        main.findViewById(R.id.bankcardList).performClick();
        final BankCardListActivity list = next(main, BankCardListActivity.class);
        waitUntil(() -> text(list, R.id.bank_number).contains("*"));
        assertEquals("6222 **** **** 3445", text(list, R.id.bank_number));
        assertEquals("中国工商银行", text(list, R.id.bank_name));
        assertEquals("张三", text(list, R.id.bankcard_holder));
        assertEquals("深圳市", text(list, R.id.open_city));
        assertEquals(ctx.getString(R.string.change_bankcard), text(list, R.id.change_bankcard_btn));
    }

    @Test
    public void openThePaymentAccountFromTheCardList() throws Exception {
        BankCard card = st.newCard(user, st.banks.get(0), CARD_NO);
        card.holder = user.realName();
        card.idno = user.idno();
        card.bankCity = "310000";
        card.city = "上海";
        card.regionId = "310000";
        MainActivity main = startMain();
        // the card list button follows the home's own card answer, not j_index
        waitUntil(() -> PreferenceUtils.getBoolean(ctx, "isBindBankCard", false));
        main.findViewById(R.id.me_layout).performClick();
        main.findViewById(R.id.bankcardList).performClick();
        final BankCardListActivity list = next(main, BankCardListActivity.class);
        // the cached list shows the full number at once; the answer shows it masked
        waitUntil(() -> text(list, R.id.bank_number).contains("*"));
        // the list masks the ID number: the request takes the real one from the preferences
        assertEquals("1101**********1234", text(list, R.id.idno));
        TextView open = list.findViewById(R.id.change_bankcard_btn);
        assertEquals(ctx.getString(R.string.open_fuiou), open.getText().toString());
        open.performClick();
        waitUntil(() -> user.fuiouOpened);
        next(list, FuiouOpenSuccessActivity.class);
        assertEquals(1, user.cards.size());
    }

    // ---------------------------------------------------------------- recharge, withdraw, fund list

    @Test
    public void rechargeThroughTheBankPage() throws Exception {
        openDepository(300);
        MainActivity main = startMain();
        main.findViewById(R.id.me_layout).performClick();
        main.findViewById(R.id.recharge).performClick();
        final RechargeActivity recharge = next(main, RechargeActivity.class);
        waitUntil(() -> "(3445)".equals(text(recharge, R.id.bank_number)));
        assertEquals("300.00", text(recharge, R.id.account_balance));
        ((EditText) recharge.findViewById(R.id.recharge_money)).setText(".");
        recharge.findViewById(R.id.confirm_recharge).performClick();
        assertEquals("请输入正确的充值金额", AppTestSupport.toastText());
        ((EditText) recharge.findViewById(R.id.recharge_money)).setText("200");
        recharge.findViewById(R.id.confirm_recharge).performClick();
        Cg_RechargeOrWithdrawActivity page = next(recharge, Cg_RechargeOrWithdrawActivity.class);
        submitBankPage(page, TRADE_PWD);
        RechargeFinishActivity finish = next(page, RechargeFinishActivity.class);
        assertEquals(ctx.getString(R.string.recharge_success), text(finish, R.id.result));
        assertEquals(500, user.money, 1e-6);
        // the withdraw broadcast reloads the me tab; the fund list has the recharge
        waitUntil(() -> "500.00".equals(text(main, R.id.balance)));
        List<String> funds = fundList(main);
        assertEquals("充值", funds.get(0));
        assertEquals("+200.00", funds.get(2));
    }

    @Test
    public void aRefusedRechargeShowsTheBankPageMessage() throws Exception {
        openDepository(300);
        MainActivity main = startMain();
        main.findViewById(R.id.me_layout).performClick();
        main.findViewById(R.id.recharge).performClick();
        RechargeActivity recharge = next(main, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.recharge_money)).setText("200");
        recharge.findViewById(R.id.confirm_recharge).performClick();
        Cg_RechargeOrWithdrawActivity page = next(recharge, Cg_RechargeOrWithdrawActivity.class);
        submitBankPage(page, "000000");
        RechargeFinishActivity finish = next(page, RechargeFinishActivity.class);
        assertEquals(ctx.getString(R.string.recharge_fail), text(finish, R.id.result));
        assertEquals("交易密码错误", text(finish, R.id.result_content));
        assertEquals(300, user.money, 1e-6);
    }

    @Test
    public void withdrawThroughTheBankPage() throws Exception {
        openDepository(300);
        MainActivity main = startMain();
        WithDrawActivity withdraw = openWithdraw(main);
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("100");
        assertEquals("98.00", text(withdraw, R.id.real_money));
        withdraw.findViewById(R.id.confirm_withdraw).performClick();
        confirmRechargeDialog();
        Cg_RechargeOrWithdrawActivity page = next(withdraw, Cg_RechargeOrWithdrawActivity.class);
        submitBankPage(page, TRADE_PWD);
        RechargeFinishActivity finish = next(page, RechargeFinishActivity.class);
        assertEquals(ctx.getString(R.string.withdraw_success_text), text(finish, R.id.result));
        assertEquals(200, user.money, 1e-6);
        waitUntil(() -> "200.00".equals(text(main, R.id.balance)));
        List<String> funds = fundList(main);
        // newest first: the fee, then the amount paid out
        assertEquals("提现手续费", funds.get(0));
        assertEquals("-2.00", funds.get(2));
        assertEquals("提现", funds.get(3));
        assertEquals("-98.00", funds.get(5));
    }

    @Test
    public void withdrawOverTheBalanceOrNotAboveTheFeeIsRefused() throws Exception {
        openDepository(300);
        WithDrawActivity withdraw = openWithdraw(startMain());
        EditText amount = withdraw.findViewById(R.id.withdraw_money);
        TextView confirm = withdraw.findViewById(R.id.confirm_withdraw);
        amount.setText("500");
        assertEquals(ctx.getString(R.string.withdrawal_amount_is_too_large_text), AppTestSupport.toastText());
        assertFalse(confirm.isClickable());
        amount.setText("1");
        assertFalse(confirm.isClickable());
        amount.setText(".");
        assertFalse(confirm.isClickable());
        // the fee itself passes the screen's check; the server wants more than the fee
        amount.setText("2");
        assertTrue(confirm.isClickable());
        confirm.performClick();
        confirmRechargeDialog();
        waitUntil(() -> "提现金额须大于手续费2.00元".equals(AppTestSupport.toastText()));
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        assertEquals(300, user.money, 1e-6);
    }

    @Test
    public void withdrawStaysRefusedWhileTheServerDisallowsIt() throws Exception {
        openDepository(300);
        user.depository.setPwd = 0;
        WithDrawActivity withdraw = openWithdraw(startMain());
        TextView confirm = withdraw.findViewById(R.id.confirm_withdraw);
        assertEquals("不可提现时间？", confirm.getText().toString());
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("100");
        assertFalse(confirm.isClickable());
    }

    // ---------------------------------------------------------------- health report

    @Test
    public void theHealthReportIsAskedForWithTheEncryptedQuery() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.me_layout).performClick();
        main.findViewById(R.id.check_report).performClick();
        GoldsReportActivity report = next(main, GoldsReportActivity.class);
        WebView web = report.findViewById(R.id.depository_reset_pwd_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = Const.XIAOSHU_GOLDS_HOST + "/gapi/medical/lists?det=";
        assertTrue(url, url.startsWith(prefix));
        String det = URLDecoder.decode(url.substring(prefix.length()), "UTF-8");
        assertEquals("{\"uid\":\"" + user.id + "\",\"from\":\"zkd\"}", StubAes.decrypt(StubServer.goldsReportKey, det));
        String page = http(url, null, null);
        assertEquals("借款健康报告", title(page));
        assertTrue(page.contains("张**"));
    }

    // ---------------------------------------------------------------- plumbing

    /** An opened depository account with a bound card and a trade password, and this balance. */
    private void openDepository(double money) {
        BankCard card = st.newCard(user, st.banks.get(0), CARD_NO);
        card.holder = user.realName();
        card.idno = user.idno();
        card.mobile = user.mobile;
        user.depository.opened = 1;
        user.depository.accountNo = "9" + user.id + "00000001";
        user.depository.mobile = user.mobile;
        user.depository.card = card;
        user.depository.setPwd = 1;
        user.depository.tradePassword = TRADE_PWD;
        user.money = money;
    }

    /** A paid-out loan of 3000 in three instalments of 1000 + 15 interest + 6 fee, the first maybe overdue. */
    private Deal repayingLoan(boolean firstOverdue) {
        Deal d = st.newDeal(user, user.dealTempId);
        d.typeId = 200000008;
        d.amount = 3000;
        d.months = 3;
        d.status = Deal.REPAYING;
        Calendar c = Calendar.getInstance();
        if (firstOverdue) c.add(Calendar.MONTH, -2);
        for (int k = 0; k < 3; k++) {
            c.add(Calendar.MONTH, 1);
            Instalment i = new Instalment();
            i.key = k;
            i.dueDay = c.getTimeInMillis() / 1000;
            i.principal = 1000;
            i.interest = 15;
            i.manage = 6;
            d.plan.add(i);
        }
        return d;
    }

    /** MainActivity after its start: its onResume fetched the balance (j_index) and the depository status. */
    private MainActivity startMain() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> PreferenceUtils.getString(ctx, "money", "").equals(String.format(java.util.Locale.US, "%.2f", user.money))
                && PreferenceUtils.getInt(ctx, "is_depository_opened", 0) == user.depository.opened);
        return mainController.get();
    }

    /** Back on MainActivity from the screens above it: it is resumed again. */
    private void backToMain() {
        mainController.pause().stop().restart().start().resume();
        idleFor(0);
    }

    private RefundActivity openRefund(MainActivity main) throws Exception {
        main.findViewById(R.id.refund_layout).performClick();
        final TextView refundNow = main.findViewById(R.id.refund_now);
        waitUntil(() -> refundNow != null && refundNow.isShown());
        refundNow.performClick();
        return next(main, RefundActivity.class);
    }

    private WithDrawActivity openWithdraw(MainActivity main) throws Exception {
        main.findViewById(R.id.me_layout).performClick();
        main.findViewById(R.id.withdraw).performClick();
        final WithDrawActivity withdraw = next(main, WithDrawActivity.class);
        // the card and the fee table, then the withdraw configuration of onResume, whose tips page
        // loads once its fee is set (the layout already says 确定)
        final WebView tips = withdraw.findViewById(R.id.withdraw_webview);
        waitUntil(() -> "300.00".equals(text(withdraw, R.id.account_balance)) && shadowOf(tips).getLastLoadedUrl() != null);
        return withdraw;
    }

    /** The fund list's rows flattened: type, time, amount for each entry, newest first. */
    private List<String> fundList(MainActivity main) throws Exception {
        main.findViewById(R.id.fund_list_layout).performClick();
        final FundListActivity funds = next(main, FundListActivity.class);
        waitUntil(() -> texts(funds).contains("充值") || texts(funds).contains("提现"));
        List<String> rows = new ArrayList<String>();
        ViewGroup list = new RecyclerViewRows(funds, R.id.fund_list_recycler).layout();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            rows.add(((TextView) item.findViewById(R.id.fund_list_item_tv_fund_type)).getText().toString());
            rows.add(((TextView) item.findViewById(R.id.fund_list_item_tv_time)).getText().toString());
            rows.add(((TextView) item.findViewById(R.id.fund_list_item_tv_amount)).getText().toString());
        }
        return rows;
    }

    /**
     * What the WebView does with the bank's page: loads it with the session cookie the screen set,
     * submits its form with the trade password, and hands the result page's title to the screen.
     */
    private void submitBankPage(Cg_RechargeOrWithdrawActivity screen, String password) throws Exception {
        WebView web = screen.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        String cookie = CookieManager.getInstance().getCookie(url);
        String page = http(url, null, cookie);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        Matcher t = Pattern.compile("name=\"t\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find() && t.find());
        String result = http(server.getBaseUrl() + action.group(1), "t=" + t.group(1) + "&password=" + password, cookie);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title(result));
        idleFor(0);
    }

    private static String title(String page) {
        Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(page);
        assertTrue(page, m.find());
        return m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** Clicks the right ("确认") button of DialogUtil's default dialog. */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.right_button).performClick();
        idleFor(250);
    }

    /** The withdraw notice: its confirm button waits five seconds, its action 200 ms more. */
    private static void confirmRechargeDialog() {
        idleFor(5000);
        confirmDialog();
    }




    /** The texts shown on the screen after a layout pass, as the next frame would draw them. */
    private static List<String> texts(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<String>();
        for (View v : views(decor, 0)) {
            if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static int count(List<String> texts, String part) {
        int n = 0;
        for (String s : texts) if (s.contains(part)) n++;
        return n;
    }

    /** The views under root with the id, or all of them for id 0. */
    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<View>();
        if (id == 0 || root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The rows a screen's RecyclerView has laid out. */
    private static class RecyclerViewRows {
        private final ViewGroup list;

        RecyclerViewRows(Activity a, int id) {
            list = a.findViewById(id);
        }

        ViewGroup layout() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list;
        }

        void click(int row, int id) {
            layout().getChildAt(row).findViewById(id).performClick();
            idleFor(0);
        }
    }
}
