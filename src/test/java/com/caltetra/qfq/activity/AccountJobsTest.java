package com.caltetra.qfq.activity;

import static com.caltetra.qfq.AppTestSupport.login;
import static com.caltetra.qfq.AppTestSupport.tap;
import static com.caltetra.qfq.AppTestSupport.text;
import static com.caltetra.qfq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.AppTestSupport;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.BroadcastConsts;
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

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Account jobs through the real screens against the server stand-in in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String PHONE = "13812345678";

    private StubServer server;
    private StubState state;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        state = server.getState();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The phone decides the next screen; a registered one logs in, a new one registers. */
    @Test
    public void enterPhoneOpensRegisterForNewAndLoginForRegisteredPhones() throws Exception {
        state.newUser("13900000001").password = "abc123";

        MainActivity main = home();
        tap(main.findViewById(R.id.refund_layout)); // a tab that needs a login (Util.checkLogin)
        follow(EnterPhoneActivity.class);
        tap(main.findViewById(R.id.login_to_layout));
        EnterPhoneActivity enter = follow(EnterPhoneActivity.class);
        type(enter, R.id.act_enter_phone_edt_phone, PHONE);
        tap(enter.findViewById(R.id.act_enter_phone_tv_next_step));
        follow(RegisterActivity.class);
        assertEquals(PHONE, PreferenceUtils.getString(app, "user_phone", ""));

        type(enter, R.id.act_enter_phone_edt_phone, "13900000001");
        tap(enter.findViewById(R.id.act_enter_phone_tv_next_step));
        LoginActivity login = follow(LoginActivity.class);
        assertTrue(text(login, R.id.login_tips).contains("13900000001"));
    }

    /** A new phone registers with the SMS code sent on opening and ends logged in. */
    @Test
    public void newPhoneRegistersWithSmsCodeAndIsLoggedIn() throws Exception {
        final MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_to_layout).getVisibility());
        tap(main.findViewById(R.id.login_to_layout));
        EnterPhoneActivity enter = follow(EnterPhoneActivity.class);
        type(enter, R.id.act_enter_phone_edt_phone, PHONE);
        tap(enter.findViewById(R.id.act_enter_phone_tv_next_step));
        RegisterActivity register = follow(RegisterActivity.class);
        waitUntil(codeSent(PHONE, "register"));
        tap(register.findViewById(R.id.tv_service)); // the agreement text
        follow(ServiceWebActivity.class);

        type(register, R.id.code, state.lastCode(PHONE, "register"));
        type(register, R.id.pwd, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_service)).setChecked(true);
        tap(register.findViewById(R.id.register_btn));
        waitUntil(finished(register));

        StubState.User user = state.usersByMobile.get(PHONE);
        assertEquals("abc123", user.password);
        assertEquals(user.token, PreferenceUtils.getString(app, "token", ""));
        assertEquals(user.globalToken, PreferenceUtils.getString(app, "global_token", ""));
        assertTrue(enter.isFinishing());
        assertTrue(homeBroadcast(BroadcastConsts.REGISTER));
        waitUntil(new Callable<Boolean>() { // the home tab rebuilt for the new account
            @Override
            public Boolean call() {
                return main.findViewById(R.id.login_to_layout).getVisibility() == View.GONE;
            }
        });
    }

    /** Password login; a wrong password shows the server's show_err and leaves no session. */
    @Test
    public void passwordLoginAndWrongPassword() throws Exception {
        StubState.User user = state.newUser(PHONE);
        user.password = "abc123";
        LoginActivity login = loginScreenFor(PHONE);
        tap(login.findViewById(R.id.switch_pwd_login));

        type(login, R.id.pwd, "wrong1");
        tap(login.findViewById(R.id.login_btn));
        waitUntil(toastShown("账号或密码错误"));
        assertEquals("", PreferenceUtils.getString(app, "token", ""));
        assertFalse(login.isFinishing());

        type(login, R.id.pwd, "abc123");
        tap(login.findViewById(R.id.switch_code_login));
        type(login, R.id.code, "");
        tap(login.findViewById(R.id.switch_pwd_login));
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        tap(login.findViewById(R.id.login_btn));
        waitUntil(finished(login));
        assertEquals(user.token, PreferenceUtils.getString(app, "token", ""));
        assertEquals(user.id, PreferenceUtils.getString(app, "user_id", ""));
        assertTrue(homeBroadcast(BroadcastConsts.LOGIN));
    }

    /** SMS-code login; a wrong code shows the server's show_err. */
    @Test
    public void smsCodeLoginAndWrongCode() throws Exception {
        StubState.User user = state.newUser(PHONE);
        LoginActivity login = loginScreenFor(PHONE);
        tap(login.findViewById(R.id.code_btn));
        waitUntil(toastShown("验证码已发送"));

        type(login, R.id.code, "000000".equals(state.lastCode(PHONE, "login")) ? "111111" : "000000");
        tap(login.findViewById(R.id.login_btn));
        waitUntil(toastShown("验证码错误或已过期"));
        assertFalse(login.isFinishing());

        type(login, R.id.code, state.lastCode(PHONE, "login"));
        tap(login.findViewById(R.id.login_btn));
        waitUntil(finished(login));
        assertEquals(user.token, PreferenceUtils.getString(app, "token", ""));
        assertEquals(user.globalToken, PreferenceUtils.getString(app, "global_token", ""));
    }

    /** New user: the code login creates the account and the dialog leads to the pay password. */
    @Test
    public void smsCodeLoginOfNewUserLeadsToPasswordSecurity() throws Exception {
        LoginActivity login = loginScreenFor(PHONE);
        tap(login.findViewById(R.id.code_btn));
        waitUntil(codeSent(PHONE, "login"));
        type(login, R.id.code, state.lastCode(PHONE, "login"));
        tap(login.findViewById(R.id.login_btn));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.usersByMobile.containsKey(PHONE) && !PreferenceUtils.getString(app, "token", "").isEmpty();
            }
        });

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.setPaypwd).performClick();
        follow(PwdsecurityActivity.class);
        assertTrue(login.isFinishing());
    }

    /** The login password is reset by SMS code; afterwards the old one is refused. */
    @Test
    public void resetLoginPasswordThenOldPasswordIsRefused() throws Exception {
        state.newUser(PHONE).password = "old123";
        LoginActivity login = loginScreenFor(PHONE);
        tap(login.findViewById(R.id.switch_pwd_login));
        tap(login.findViewById(R.id.forgot_pwd));
        LoginPwdActivity reset = follow(LoginPwdActivity.class);
        assertEquals(PHONE, text(reset, R.id.phone));

        tap(reset.findViewById(R.id.get_code));
        waitUntil(codeSent(PHONE, "reset_pwd"));
        type(reset, R.id.code, state.lastCode(PHONE, "reset_pwd"));
        type(reset, R.id.new_pwd, "new456");
        type(reset, R.id.confirm_pwd, "new456");
        tap(reset.findViewById(R.id.save));
        waitUntil(finished(reset));
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertEquals(state.usersByMobile.get(PHONE).token, PreferenceUtils.getString(app, "token", ""));

        LoginActivity again = loginScreenFor(PHONE);
        tap(again.findViewById(R.id.switch_pwd_login));
        type(again, R.id.pwd, "old123");
        tap(again.findViewById(R.id.login_btn));
        waitUntil(toastShown("账号或密码错误"));
        type(again, R.id.pwd, "new456");
        tap(again.findViewById(R.id.login_btn));
        waitUntil(finished(again));
    }

    /** Password security › pay password: SMS code, then six digits twice on the keypad. */
    @Test
    public void payPasswordIsSetOnTheKeypad() throws Exception {
        StubState.User user = login(server, PHONE);
        tap(meTab().findViewById(R.id.pwd_security));
        PwdsecurityActivity security = follow(PwdsecurityActivity.class);
        tap(security.findViewById(R.id.pay_pwd));
        PayPwdOneActivity one = follow(PayPwdOneActivity.class);
        assertEquals(PHONE, text(one, R.id.phone));
        tap(one.findViewById(R.id.get_code));
        waitUntil(codeSent(PHONE, "reset_pay_pwd"));
        type(one, R.id.code, state.lastCode(PHONE, "reset_pay_pwd"));
        tap(one.findViewById(R.id.next));
        PayPwdTwoActivity two = follow(PayPwdTwoActivity.class);

        typeOnKeypad(two, "135790");
        assertEquals(View.VISIBLE, two.findViewById(R.id.confirm_pay_pwd_text).getVisibility());
        typeOnKeypad(two, "135790");
        tap(two.findViewById(R.id.confirm));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceUtils.getInt(app, "isSetPayPwd", 0) == 1;
            }
        });
        assertEquals("135790", user.payPassword);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(two.isFinishing());
        assertTrue(one.isFinishing());
        assertTrue(security.isFinishing());
        assertTrue(homeBroadcast(BroadcastConsts.SET_PAYPWD));

        // a backspace removes the last digit typed, not an earlier equal one
        Intent intent = new Intent(two.getIntent()).putExtra("code", state.issueCode(PHONE, "reset_pay_pwd").code);
        PayPwdTwoActivity again = open(PayPwdTwoActivity.class, intent);
        for (int round = 0; round < 2; round++) {
            typeOnKeypad(again, "12341");
            tap(again.findViewById(R.id.key_back));
            typeOnKeypad(again, "56");
        }
        tap(again.findViewById(R.id.confirm));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"135790".equals(user.payPassword);
            }
        });
        assertEquals("123456", user.payPassword);
    }

    /** A session the server no longer accepts opens the security dialog; "退出" leaves MainActivity alone. */
    @Test
    public void displacedSessionOpensSecurityDialogAndExitClearsTheSession() throws Exception {
        StubState.User user = login(server, PHONE);
        state.newSession(user); // the account logs in on another device
        LoginExceptionDialogStyleAvtivity dialog = expiredSessionDialog();

        tap(dialog.findViewById(R.id.left_button));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals("", PreferenceUtils.getString(app, "token", ""));
        assertEquals("", PreferenceUtils.getString(app, "global_token", ""));
    }

    /** "找回密码" clears the session and resets the password; the dialog closes on RESULT_OK. */
    @Test
    public void displacedSessionFindPasswordResetsItAndClosesTheDialog() throws Exception {
        StubState.User user = login(server, PHONE);
        state.newSession(user);
        LoginExceptionDialogStyleAvtivity dialog = expiredSessionDialog();

        tap(dialog.findViewById(R.id.right_button));
        assertEquals("", PreferenceUtils.getString(app, "token", ""));
        Intent intent = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(LoginPwdActivity.class.getName(), intent.getComponent().getClassName());
        LoginPwdActivity reset = open(LoginPwdActivity.class, intent);
        tap(reset.findViewById(R.id.voice_code)); // no number yet: refused on the screen, nothing is sent
        Thread.sleep(1000); // time for a server's answer, which would replace the toast
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.input_phone_hint), AppTestSupport.toastText());
        type(reset, R.id.phone, PHONE); // the session is gone: the user types the number again
        tap(reset.findViewById(R.id.get_code));
        waitUntil(codeSent(PHONE, "reset_pwd"));
        type(reset, R.id.code, state.lastCode(PHONE, "reset_pwd"));
        type(reset, R.id.new_pwd, "new456");
        type(reset, R.id.confirm_pwd, "new456");
        tap(reset.findViewById(R.id.save));
        waitUntil(finished(reset));
        assertEquals("new456", user.password);
        assertFalse(dialog.isFinishing());

        shadowOf(dialog).receiveResult(intent, shadowOf(reset).getResultCode(), null);
        assertTrue(dialog.isFinishing());
    }

    /** Any session request (here the e-mail code) answered with user_login_status 0 opens the dialog. */
    private LoginExceptionDialogStyleAvtivity expiredSessionDialog() throws Exception {
        EmailActivity email = open(EmailActivity.class, null);
        type(email, R.id.new_email, "new@example.com");
        tap(email.findViewById(R.id.code_btn));
        LoginExceptionDialogStyleAvtivity dialog = follow(LoginExceptionDialogStyleAvtivity.class);
        assertEquals("安全提示", text(dialog, R.id.title));
        assertEquals("退出", text(dialog, R.id.left_button));
        assertEquals("找回密码", text(dialog, R.id.right_button));
        assertNull(state.lastCode("new@example.com", "login"));
        return dialog;
    }

    /** Personal info shows the j_index profile masked. */
    @Test
    public void personalInfoShowsTheProfileMasked() throws Exception {
        StubState.User user = login(server, PHONE);
        user.idcard.put("real_name", "张三丰");
        user.idcard.put("idno", "11010519491231002X");
        user.email = "zs@example.com";
        MainActivity main = meTab();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PreferenceUtils.getString(app, "money", "").isEmpty(); // j_index answered
            }
        });
        tap(main.findViewById(R.id.personal_info));
        PersonalInfoActivity info = follow(PersonalInfoActivity.class);
        assertEquals("138****5678", text(info, R.id.cellphone));
        assertEquals("**丰", text(info, R.id.realname));
        assertEquals("1101************2X", text(info, R.id.idno));
        assertEquals("zs@example.com", text(info, R.id.email));
        assertEquals(PHONE, text(info, R.id.nickname));
    }

    /** The e-mail screen sends a code to the new address and saves it. */
    @Test
    public void emailIsChangedWithTheCodeSentToIt() throws Exception {
        final StubState.User user = login(server, PHONE);
        EmailActivity email = open(EmailActivity.class, null);
        type(email, R.id.new_email, "new@example.com");
        tap(email.findViewById(R.id.code_btn));
        waitUntil(codeSent("new@example.com", "login"));
        type(email, R.id.code, state.lastCode("new@example.com", "login"));
        tap(email.findViewById(R.id.save_btn));
        waitUntil(toastShown("邮箱修改成功"));
        assertEquals("new@example.com", user.email);
    }

    // ---------------------------------------------------------------- plumbing

    /** A registered phone as EnterPhoneActivity leaves it: pref user_phone, then the login screen. */
    private LoginActivity loginScreenFor(String phone) {
        PreferenceUtils.putString(app, "user_phone", phone);
        return open(LoginActivity.class, null);
    }


    /** The home tab as the launcher leaves it, with the screens it starts on its own set aside. */
    private MainActivity home() throws Exception {
        // storage and phone state granted at an earlier start, so the home tab asks nothing
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        return main;
    }

    private MainActivity meTab() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.me_layout));
        return main;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent(app, cls);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the next screen the app starts, checks it is cls and opens it with that intent. */
    private <T extends Activity> T follow(Class<T> cls) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }



    private void typeOnKeypad(Activity activity, String digits) {
        int[] keys = {R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four,
                R.id.key_five, R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine};
        for (char c : digits.toCharArray()) {
            tap(activity.findViewById(keys[c - '0']));
        }
    }

    private Callable<Boolean> codeSent(final String mobile, final String purpose) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.lastCode(mobile, purpose) != null;
            }
        };
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** True once a toast (the app's own toast view or a plain one) has shown the text. */
    private Callable<Boolean> toastShown(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Toast toast : shadowOf(app).getShownToasts()) {
                    View view = toast.getView();
                    TextView tv = view == null ? null : (TextView) view.findViewById(R.id.text);
                    if (text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                            || (tv != null && text.contentEquals(tv.getText()))) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private boolean homeBroadcast(String type) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (BroadcastConsts.HOME_VIEW_ACTION.equals(intent.getAction())
                    && type.equals(intent.getStringExtra("type"))) {
                return true;
            }
        }
        return false;
    }
}
