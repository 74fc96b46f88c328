package com.caltetra.qfq.activity;

import static com.caltetra.qfq.AppTestSupport.http;
import static com.caltetra.qfq.AppTestSupport.idleFor;
import static com.caltetra.qfq.AppTestSupport.tap;
import static com.caltetra.qfq.AppTestSupport.text;
import static com.caltetra.qfq.AppTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caltetra.qfq.AppTestSupport;
import com.caltetra.qfq.R;
import com.caltetra.qfq.refresh.DepositoryAccountInfo;
import com.caltetra.qfq.refresh.DepositoryAccountOpenStatus;
import com.caltetra.qfq.refresh.UserInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Borrowing jobs: the loan screens the hub opens (with the loan type preference the home
 * tab sets and the user data the home tab loads), fees, confirmation, submission, progress,
 * trustee pay and partner platforms, against the server stand-in in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {

    private static final String MOBILE = "13800138010";

    private StubServer server;
    private StubState.User user;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        StubState st = server.getState();
        // a logged-in user whose real name is approved and who has a bank card
        user = AppTestSupport.login(server, MOBILE);
        user.idcard.put("real_name", "张三");
        user.idcard.put("idno", "110101199001011234");
        user.idcard.put("passed", "1");
        st.newCard(user, st.banks.get(0), "6222020000000000001");
        refreshUserInfo();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---------------------------------------------------------------- jobs

    /** The normal loan shows quota and terms; the 18-yuan data fee stops at the pay page. */
    @Test
    public void normalLoanStopsAtTheDataFeePayPage() throws Exception {
        Activity loan = openLoanScreen(LoanActivity.class, 200000008);
        assertEquals("5000.00元", text(loan, R.id.credit_limit));
        assertEquals("5000.00元", text(loan, R.id.avaliable_limit));
        assertEquals("3,6,12", chips(loan));
        assertEquals("5000", text(loan, R.id.max_limit));

        // the agreement box unticked: the code's message
        tap(loan.findViewById(R.id.next));
        assertEquals(app.getString(R.string.text_agree_loan_protocol_tip), AppTestSupport.toastText());

        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        waitShown(dialogShowing("请您按照提示支付18元资料认证费。"));
        clickInDialog(R.id.right_button);
        ShadowActivity.IntentForResult pay = shadowOf(loan).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(291, pay.requestCode);
        String url = pay.intent.getStringExtra("url");
        assertTrue(url, url.startsWith("https://golds-mapi.loanapp.example/?m=mapi&c=qpay&a=h5&email=" + MOBILE));

        // the pay page: paying there takes no money, the page title says so and the code offers to pay again
        Activity web = Robolectric.buildActivity(WebViewActivity.class, pay.intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        feedTitle(webView, submitPage(url, ""));
        waitShown(dialogShowing("支付失败请重新支付"));
        assertTrue(user.feesPaid.isEmpty());
    }

    /** The dragon loan's 8-yuan fee stops at its pay page; once paid (test only) the capped confirm screen. */
    @Test
    public void dragonLoanFeeThenContractAmountAndConfirm() throws Exception {
        openDepository();
        Activity loan = openLoanScreen(DragonLoanActivity.class, 200000008);
        assertEquals("3,6,12", chips(loan));
        assertEquals("5000.00元", text(loan, R.id.credit_limit));

        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        waitShown(dialogShowing("请您按照提示支付8元资料认证费。"));
        clickInDialog(R.id.right_button);
        ShadowActivity.IntentForResult pay = shadowOf(loan).getNextStartedActivityForResult();
        assertEquals(0x111, pay.requestCode);
        assertTrue(pay.intent.getStringExtra("url").startsWith("https://pay-mapi.lender.example/?m=mapi&c=qpay&a=h5&email="));
        assertTrue(pay.intent.getStringExtra("url").endsWith("&amount=8&type=2"));

        server.getState().setFeePaid(MOBILE, "6");
        tap(loan.findViewById(R.id.next));
        waitShown(dialogShowing("为了提升用户体验"));
        clickInDialog(R.id.right_button);
        Intent next = shadowOf(loan).getNextStartedActivity();
        assertEquals(DragonLoanConfirmActivity.class.getName(), next.getComponent().getClassName());
        // credit 5000 >= 3000 caps the contract amount at 3000
        assertEquals("3000", next.getStringExtra("mAgreementMoney"));
        Activity confirm = Robolectric.buildActivity(DragonLoanConfirmActivity.class, next).setup().get();
        assertEquals("3000", text(confirm, R.id.tv_loanMoney));
        assertEquals("3个月", text(confirm, R.id.reach_date));
        // 3000 at 18 % a year over 3 months, plus 0.6 % management fee a month
        assertEquals("1030.15", text(confirm, R.id.tv_principal_and_interest_monthly));
        assertEquals("18.00", text(confirm, R.id.tv_manage_fee_monthly));
        assertEquals("1048.15", text(confirm, R.id.tv_refund_monthly));
    }

    /** The long increase limit checks the 280-yuan membership fee: unpaid opens its pay page; paid submits. */
    @Test
    public void longIncreaseLimitMembershipFeeThenSubmission() throws Exception {
        Activity loan = openLoanScreen(LongIncreaseLimitLoanActivity.class, 200000001);
        assertEquals("6,12", chips(loan));
        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        final ShadowActivity shadow = shadowOf(loan);
        ShadowActivity.IntentForResult pay = waitForResultStart(shadow);
        assertEquals(GoldsFeePayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(1111, pay.requestCode);
        assertTrue(pay.intent.getStringExtra("url").startsWith(server.getBaseUrl() + "/h5/golds/pay?t="));
        assertEquals("28000", server.getState().goldsOrders.values().iterator().next().money);

        server.getState().setFeePaid(MOBILE, "golds_280");
        tap(loan.findViewById(R.id.next));
        waitShown(dialogShowing("您的申请已提交"));
        clickInDialog(R.id.right_button);
        Activity finish = waitForScreen(loan, SubmitFinishActivity.class);
        StubState.Deal deal = server.getState().lastDeal(user);
        assertEquals(200000001, deal.typeId);
        assertEquals(String.valueOf(deal.id), text(finish, R.id.borrow_number));
        // source_flag: the 280-yuan refund tip
        assertTrue(dialogShowing("280元咨询担保费").call());
    }

    /** From the hub (every auth step passed), the exclusive limit passes the depository checks; its golds fee opens the pay page. */
    @Test
    public void exclusiveLimitFromTheHubGoldsFeeOpensPayPage() throws Exception {
        // Done: personal information, contacts, work information, operator
        user.person.put("passed", "1");
        user.contacts.put("passed", "1");
        user.work.put("passed", "1");
        user.mobileCreditPassed = 1;
        refreshUserInfo();
        openDepository();
        Intent hubIntent = new Intent(app, AuthInfoActivity.class);
        hubIntent.putExtra("loan_type_id", 200000004);
        final Activity hub = Robolectric.buildActivity(AuthInfoActivity.class, hubIntent).setup().get();
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                hub.findViewById(R.id.borrow_now).performClick();
                return shadowOf(hub).peekNextStartedActivity() != null;
            }
        });
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(DragonExclusiveLimitLoanActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(hub.isFinishing());
        // the hub's starts (with a tap that came in while it was closing) leave the shared lists
        while (shadowOf(hub).getNextStartedActivity() != null | shadowOf(hub).getNextStartedActivityForResult() != null) {
        }
        Activity loan = openLoanScreen(DragonExclusiveLimitLoanActivity.class, opened);
        assertEquals("1,3", chips(loan));
        assertEquals("11000.00元", text(loan, R.id.credit_limit));
        // this screen's contract amount is the model's fixed 1000
        assertEquals("1000", text(loan, R.id.max_limit));

        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        ShadowActivity.IntentForResult pay = waitForResultStart(shadowOf(loan));
        assertEquals(GoldsFeePayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(1111, pay.requestCode);
        StubState.GoldsOrder order = server.getState().goldsOrders.values().iterator().next();
        assertEquals("zkd", order.from);
        assertEquals("18800", order.money);
        assertEquals(user.id, order.uid);
    }

    /** The fee page takes no payment (billing stand-in); leaving it asks first and cancels. */
    @Test
    public void feePageTakesNoPaymentAndBackCancels() throws Exception {
        openDepository();
        Activity loan = openLoanScreen(DragonExclusiveLimitLoanActivity.class, 200000004);
        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        ShadowActivity.IntentForResult pay = waitForResultStart(shadowOf(loan));
        String url = pay.intent.getStringExtra("url");

        Activity page = Robolectric.buildActivity(GoldsFeePayActivity.class, pay.intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.depository_reset_pwd_webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(http(url, null, null).contains("会员费 188.00元"));
        assertEquals("支付未完成", submitPage(url, ""));

        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        waitShown(dialogShowing("确认退出？"));
        clickInDialog(R.id.right_button);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    /** Past the fee (paid in the test) the confirm screen shows the amounts; submission creates the loan. */
    @Test
    public void normalLoanConfirmAndSubmitShowsDealNumber() throws Exception {
        Activity finish = submitNormalLoan();
        StubState.Deal deal = server.getState().lastDeal(user);
        assertEquals(200000008, deal.typeId);
        assertEquals(5000, deal.amount, 0.001);
        assertEquals(3, deal.months);
        assertEquals(StubState.Deal.REPAYING, deal.status);
        assertEquals(3, deal.plan.size());
        assertEquals(String.valueOf(deal.id), text(finish, R.id.borrow_number));
        assertEquals("消费购物", text(finish, R.id.borrow_type));
        assertEquals("3", text(finish, R.id.borrow_limit));
    }

    /** Progress shows the loan's steps. */
    @Test
    public void progressShowsTheLoansSteps() throws Exception {
        Activity finish = submitNormalLoan();
        tap(finish.findViewById(R.id.check_progress));
        final Activity progress = waitForScreen(finish, ProgressActivity.class);
        final RecyclerView steps = (RecyclerView) progress.findViewById(R.id.recycler_view);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return steps.getAdapter() != null;
            }
        });
        StubState.Deal deal = server.getState().lastDeal(user);
        assertEquals(String.valueOf(deal.id), text(progress, R.id.borrow_money_number));
        assertEquals(deal.messages.size(), steps.getAdapter().getItemCount());
        assertEquals("5000.00", text(progress, R.id.borrow_money));
    }

    /** An exclusive loan awaiting trustee pay: me tab › progress offers the trustee-pay page; signing it leads to the loan's progress. */
    @Test
    public void trusteePaySignedShowsDragonProgress() throws Exception {
        submitExclusiveLoan();
        final StubState.Deal deal = server.getState().lastDeal(user);
        assertEquals(StubState.Deal.TRUSTEE, deal.status);

        // from the start: storage and phone state granted earlier, the home tab's j_index names the loan
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        PreferenceUtils.putString(app, "deal_progress_id", "");
        MainActivity main = AppTestSupport.launch();
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(deal.id).equals(PreferenceUtils.getString(app, "deal_progress_id", ""));
            }
        });
        tap(main.findViewById(R.id.me_layout));
        tap(main.findViewById(R.id.progress_layout));
        Activity progress = waitForScreen(main, ProgressActivity.class);
        waitShown(dialogShowing(app.getString(R.string.gragon_fail_apply)));
        clickInDialog(R.id.right_button);
        Activity pay = waitForScreen(progress, DradgonPayWebViewActivity.class);
        assertTrue(progress.isFinishing());
        assertEquals(app.getString(R.string.tuoguan_apply), text(pay, R.id.title_text));
        String link = pay.getIntent().getStringExtra("url");
        assertTrue(link, link.startsWith(server.getBaseUrl() + "/h5/trustee/pay?t="));

        // signing: the page's title {"code":1,"msg":…} goes to this loan's progress
        feedTitle((WebView) pay.findViewById(R.id.webview), submitPage(link, "agree=1"));
        assertEquals(StubState.Deal.REPAYING, deal.status);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(DragonProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("pay_result", -1));
        final Activity dragonProgress = Robolectric.buildActivity(DragonProgressActivity.class, next).setup().get();
        final RecyclerView steps = (RecyclerView) dragonProgress.findViewById(R.id.recycler_view);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return steps.getAdapter() != null && steps.getAdapter().getItemCount() == deal.messages.size();
            }
        });
        assertEquals(String.valueOf(deal.id), text(dragonProgress, R.id.borrow_money_number));
    }

    /** An application while a loan is unpaid is refused; the failure screen shows the server's reason. */
    @Test
    public void refusedApplicationShowsTheReason() throws Exception {
        submitNormalLoan();
        refreshUserInfo();
        server.getState().setFeePaid(MOBILE, "6");
        Activity loan = openLoanScreen(LoanActivity.class, 200000008);
        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        Activity confirm = waitForScreen(loan, LoanConfirmActivity.class);
        Activity failure = confirmAndSubmit(confirm, LoanFailureActivity.class);
        assertEquals("您有一笔借款尚未结清，暂不能申请", text(failure, R.id.fail_info));
        assertEquals(View.GONE, failure.findViewById(R.id.take_limit).getVisibility());
    }

    /** The partner list shows the server's platforms; a chosen one opens its page. */
    @Test
    public void partnerPlatformsMatchedAndOneOpened() throws Exception {
        Activity finish = submitNormalLoan();
        tap(finish.findViewById(R.id.check_progress));
        Activity progress = waitForScreen(finish, ProgressActivity.class);
        tap(progress.findViewById(R.id.liuliang_tv));
        consent();
        Activity mate = waitForScreen(progress, MateActivity.class);
        RecyclerView list = (RecyclerView) mate.findViewById(R.id.recycler_view);
        assertEquals(server.getState().partners.size(), list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("快借宝", ((TextView) first.findViewById(R.id.mate_name)).getText().toString());
        assertEquals("额度：1k~5k", ((TextView) first.findViewById(R.id.mate_maney)).getText().toString());

        first.findViewById(R.id.na_money_tv).performClick();
        consent();
        Activity web = waitForScreen(mate, WebViewActivity.class);
        assertEquals("快借宝", web.getIntent().getStringExtra("title"));
        assertTrue(http(web.getIntent().getStringExtra("url"), null, null).contains("下载APP"));
    }

    // ---------------------------------------------------------------- error paths

    /** The confirm screen refuses to submit with the agreement box unticked. */
    @Test
    public void confirmWithoutAgreementShowsTheCodesMessage() throws Exception {
        server.getState().setFeePaid(MOBILE, "6");
        openDepository();
        Activity loan = openLoanScreen(LoanActivity.class, 200000008);
        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        Activity confirm = waitForScreen(loan, LoanConfirmActivity.class);
        dismissDialogs();
        tap(confirm.findViewById(R.id.next));
        assertEquals(app.getString(R.string.text_agree_loan_protocol_tip), AppTestSupport.toastText());
        assertTrue(server.getState().deals.isEmpty());
    }

    /** A term whose service fee the server leaves empty, as the loan screen hands it on: no costs, so no submit. */
    @Test
    public void confirmWithoutAServiceFeeCannotSubmit() throws Exception {
        Intent intent = new Intent(app, LoanConfirmActivity.class).putExtra("mAgreementMoney", "5000.0")
                .putExtra("yearRate", "18").putExtra("borrow_money_limit", "3").putExtra("mServicesFee", "")
                .putExtra("mManageFee", "0.6").putExtra("loan_type_id", 200000008);
        Activity confirm = Robolectric.buildActivity(LoanConfirmActivity.class, intent).setup().get();
        assertFalse(confirm.findViewById(R.id.next).isEnabled());
    }

    /** A term at a zero annual rate: the monthly principal and interest is the amount divided by the months. */
    @Test
    public void zeroRateTermRepaysTheAmountInEqualParts() throws Exception {
        server.getState().loanTypes.get(200000008).rates[0] = 0;
        server.getState().setFeePaid(MOBILE, "6");
        openDepository();
        Activity loan = openLoanScreen(LoanActivity.class, 200000008);
        assertEquals("1666.67", text(loan, R.id.tv_principal_and_interest_monthly));
        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        Activity confirm = waitForScreen(loan, LoanConfirmActivity.class);
        assertEquals("3个月", text(confirm, R.id.reach_date));
        assertEquals("1666.67", text(confirm, R.id.tv_principal_and_interest_monthly));
    }

    /** No platform matches a user the server cannot match: the code's "not found" message. */
    @Test
    public void noPartnerMatchShowsTheCodesMessage() throws Exception {
        user.idcard.put("passed", "0");
        Intent intent = new Intent(app, ProgressActivity.class);
        intent.putExtra("deal_id", "999999");
        Activity progress = Robolectric.buildActivity(ProgressActivity.class, intent).setup().get();
        waitShown(toastIs("借款不存在"));
        tap(progress.findViewById(R.id.liuliang_tv));
        consent();
        waitShown(toastIs("抱歉，暂时未能为您找到合适您的平台"));
    }

    // ---------------------------------------------------------------- flows shared by the jobs

    /** The normal loan with the fee paid (test only) and the depository opened: confirm and submit. */
    private Activity submitNormalLoan() throws Exception {
        server.getState().setFeePaid(MOBILE, "6");
        openDepository();
        Activity loan = openLoanScreen(LoanActivity.class, 200000008);
        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        Activity confirm = waitForScreen(loan, LoanConfirmActivity.class);
        assertEquals("5000.0", text(confirm, R.id.tv_loanMoney));
        assertEquals("3个月", text(confirm, R.id.reach_date));
        // 5000 at 18 % a year over 3 months, plus 0.6 % management fee a month
        assertEquals("1716.91", text(confirm, R.id.tv_principal_and_interest_monthly));
        assertEquals("30.00", text(confirm, R.id.tv_manage_fee_monthly));
        assertEquals("1746.91", text(confirm, R.id.tv_refund_monthly));
        return confirmAndSubmit(confirm, SubmitFinishActivity.class);
    }

    /** The exclusive limit with the golds fee paid (test only): confirm and submit; the loan then waits for trustee pay. */
    private void submitExclusiveLoan() throws Exception {
        server.getState().setFeePaid(MOBILE, "golds_zkd");
        openDepository();
        Activity loan = openLoanScreen(DragonExclusiveLimitLoanActivity.class, 200000004);
        ((CheckBox) loan.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(loan.findViewById(R.id.next));
        waitShown(dialogShowing(app.getString(R.string.confirm_loan_tip_content)));
        clickInDialog(R.id.right_button);
        Activity finish = waitForScreen(loan, SubmitFinishActivity.class);
        assertEquals(View.GONE, finish.findViewById(R.id.check_report).getVisibility());
    }

    /** Ticks the agreement, confirms the amounts dialog (ticking its box) and waits for the next screen. */
    private Activity confirmAndSubmit(Activity confirm, Class<? extends Activity> next) throws Exception {
        dismissDialogs();
        ((CheckBox) confirm.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        tap(confirm.findViewById(R.id.next));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        // in this dialog the left button confirms
        clickInDialog(R.id.left_button);
        return waitForScreen(confirm, next);
    }

    /** The partner consent dialog: tick its agreement and confirm. */
    private void consent() throws Exception {
        waitShown(dialogShowing("为您匹配适合您的其他平台", "本公司将向资金方提供您在平台留存的个人信息"));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_agree_agreement)).setChecked(true);
        clickInDialog(R.id.right_button);
    }

    /** The depository account opened and the borrower signed at the bank, read back as the home tab does. */
    private void openDepository() throws Exception {
        user.depository.opened = 1;
        user.depository.signs.get("sign_borrower")[0] = 1;
        DepositoryAccountOpenStatus.refresh(app);
        DepositoryAccountInfo.refresh(app);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceUtils.getInt(app, "is_depository_opened", 0) == 1
                        && PreferenceUtils.getInt(app, "sign_borrower_status", 0) == 1;
            }
        });
    }

    /** The home tab's user refresh: preferences and the sticky user model the loan screens read. */
    private void refreshUserInfo() throws Exception {
        PreferenceUtils.putString(app, "deal_temp_id", "");
        new UserInfo().onRefresh(app, null, UserInfo.REFRESH);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(user.dealTempId).equals(PreferenceUtils.getString(app, "deal_temp_id", ""));
            }
        });
    }

    /** The loan screen the hub opens for a loan type (the hub's preference), once its terms and fees have loaded. */
    private Activity openLoanScreen(Class<? extends Activity> screen, int loanType) throws Exception {
        PreferenceUtils.putInt(app, "loan_type_id_preference", loanType);
        return openLoanScreen(screen, new Intent(app, screen));
    }

    private Activity openLoanScreen(Class<? extends Activity> screen, Intent intent) throws Exception {
        final Activity loan = Robolectric.buildActivity(screen, intent).setup().get();
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) loan.findViewById(R.id.loan_month_viewgroup)).getChildCount() > 0
                        && text(loan, R.id.bankcard_status).length() > 0;
            }
        });
        // the fee detail of the first term answers last; the amount bar animates for 800 ms
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idleFor(100);
        }
        // and the fee detail's answer itself: the fee table it sets (with no quota left the screen shows no change)
        final Field fees = screen.getDeclaredField("feeMap");
        fees.setAccessible(true);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return fees.get(loan) != null;
            }
        });
        // one frame on screen: the amount bar reports its value when it draws
        View frame = loan.getWindow().getDecorView();
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 1080, 1920);
        frame.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        return loan;
    }

    // ---------------------------------------------------------------- plumbing


    private static String chips(Activity a) {
        ViewGroup g = (ViewGroup) a.findViewById(R.id.loan_month_viewgroup);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((TextView) g.getChildAt(i)).getText());
        }
        return sb.toString();
    }


    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idleFor(300);
    }

    private static void dismissDialogs() {
        idleFor(300);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(AppTestSupport.toastText());
            }
        };
    }

    /** The latest dialog is showing and one of its texts contains one of the given parts. */
    private static Callable<Boolean> dialogShowing(final String... parts) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && contains(d.getWindow().getDecorView(), parts);
            }
        };
    }

    private static boolean contains(View v, String... parts) {
        if (v instanceof TextView) {
            for (String p : parts) {
                if (((TextView) v).getText().toString().contains(p)) return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), parts)) return true;
            }
        }
        return false;
    }



    private static ShadowActivity.IntentForResult waitForResultStart(final ShadowActivity shadow) throws Exception {
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadow.getNextStartedActivityForResult();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits for `from` to start `screen` and builds it from that intent. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T waitForScreen(Activity from, Class<T> screen) throws Exception {
        final ShadowActivity shadow = shadowOf(from);
        final Intent[] found = new Intent[1];
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadow.getNextStartedActivity();
                if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
                return found[0] != null;
            }
        });
        T next = Robolectric.buildActivity(screen, found[0]).setup().get();
        idleFor(300);
        return next;
    }

    /** What WebView would hand the page's chrome client: its title. */
    private static void feedTitle(WebView webView, String title) {
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        idleFor(300);
    }

    /**
     * Presses the page's submit button: posts its form (hidden fields plus the given ones) to its
     * action and returns the title of the page that answers.
     */
    private static String submitPage(String url, String extra) throws Exception {
        String page = http(url, null, null);
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">").matcher(page);
        assertTrue(page, form.find());
        String action = unescape(form.group(1));
        StringBuilder fields = new StringBuilder(extra);
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            fields.append(fields.length() > 0 ? "&" : "").append(hidden.group(1)).append('=')
                    .append(java.net.URLEncoder.encode(unescape(hidden.group(2)), "UTF-8"));
        }
        URL base = new URL(url);
        String answer = http(new URL(base, action).toString(), fields.toString(), null);
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(answer);
        assertTrue(answer, title.find());
        return unescape(title.group(1));
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
