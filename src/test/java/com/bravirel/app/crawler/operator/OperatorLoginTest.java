package com.bravirel.app.crawler.operator;

import static com.caltetra.qfq.AppTestSupport.clearSingleton;
import static com.caltetra.qfq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rong360.crawler.R;

/**
 * The operator login through the library's public call, against the gateway stand-in: the native
 * forms (phone, service password, picture code, SMS code), wrong picture and SMS codes, a wrong
 * password and the find-password form, which leads back to the operator screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorLoginTest {

    private static final String PHONE = "13800138000";

    private GatewayServer gateway;
    private CrawlerStatus status;
    private final List<Integer> reported = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        // the task and the socket are process singletons; each test has its own application and gateway
        clearSingleton(CrawlerOperatorTask.class, "sInstance");
        clearSingleton(websocket.WebSocketManager.class, "sInstance");
        gateway = GatewayServer.start(0, 0);
        gateway.useAsGateway();
        gateway.getState().addAccount(PHONE, "123456");
        status = new CrawlerStatus();
        status.type = "mobile";
        status.taskid = "task-operator";
        status.phonenum = PHONE;
    }

    @After
    public void tearDown() {
        gateway.stop();
        System.clearProperty(GatewayServer.KEY_GATEWAY_URL);
        System.clearProperty(GatewayServer.KEY_WEBSOCKET_URL);
    }

    @Test
    public void operatorLoginThroughTheFormsEndsInSuccess() throws Exception {
        final CrawlerOperatorVerifyActivity activity = openCodeForm();
        inputBeside(activity, R.id.img_code_container).setText(gateway.getState().picCode(status.sessionid));
        inputBeside(activity, R.id.get_sms_code).setText(gateway.getState().lastSmsCode(PHONE));
        activity.findViewById(R.id.begin_verify).performClick();

        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reported.contains(CrawlerStatus.STATUS_SUCCESS_LOGIN) && gateway.webSocketConnections() > 0;
            }
        });
        assertTrue(activity.isFinishing());
        assertTrue(gateway.getState().isLoggedIn(status.sessionid));
        // the gateway's push after the login reaches the caller: the crawl has started
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reported.contains(CrawlerStatus.STATUS_CRAWLER_START);
            }
        });
    }

    @Test
    public void wrongCodesAreClearedAndThePictureRefreshed() throws Exception {
        final CrawlerOperatorVerifyActivity activity = openCodeForm();
        String issued = gateway.getState().picCode(status.sessionid);
        EditText picInput = inputBeside(activity, R.id.img_code_container);
        picInput.setText("0000".equals(issued) ? "1111" : "0000");
        inputBeside(activity, R.id.get_sms_code).setText(gateway.getState().lastSmsCode(PHONE));
        final ImageCodeLabel label = (ImageCodeLabel) activity.findViewById(R.id.img_code_container);
        final Drawable oldPicture = label.codeImageView.getDrawable();
        activity.findViewById(R.id.begin_verify).performClick();

        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.getState().picCodesIssued(status.sessionid) == 2 && label.codeImageView.getDrawable() != oldPicture;
            }
        });
        assertEquals("", picInput.getText().toString());
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotSame(oldPicture, label.codeImageView.getDrawable());

        // the new picture code with a wrong SMS code: both inputs are cleared, a third picture comes
        picInput.setText(gateway.getState().picCode(status.sessionid));
        EditText smsInput = inputBeside(activity, R.id.get_sms_code);
        smsInput.setText("000000".equals(gateway.getState().lastSmsCode(PHONE)) ? "111111" : "000000");
        activity.findViewById(R.id.begin_verify).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.getState().picCodesIssued(status.sessionid) == 3;
            }
        });
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", smsInput.getText().toString());
        assertEquals("", picInput.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(reported.contains(CrawlerStatus.STATUS_SUCCESS_LOGIN));
    }

    @Test
    public void wrongPasswordOffersFindPasswordWhichResetsItAndLeadsBackToTheForm() throws Exception {
        CrawlerOperatorVerifyActivity activity = openPasswordForm();
        ((EditText) activity.findViewById(R.id.mobilePwd)).setText("000000");
        activity.findViewById(R.id.begin_verify).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shownAlert() != null;
            }
        });
        AlertDialog alert = shownAlert();
        assertEquals("服务密码错误，请重新输入或找回密码", shadowOf(alert).getMessage().toString());
        assertEquals("重新登录", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OperatorFindPwdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PHONE, intent.getStringExtra("phone_num"));
        final OperatorFindPwdActivity reset = Robolectric.buildActivity(OperatorFindPwdActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return reset.findViewById(R.id.get_sms_code) != null;
            }
        });
        // a wrong code first: the gateway's message, the code cleared
        String code = gateway.getState().lastSmsCode(PHONE);
        EditText codeInput = inputBeside(reset, R.id.get_sms_code);
        codeInput.setText("000000".equals(code) ? "111111" : "000000");
        ViewGroup form = (ViewGroup) reset.findViewById(R.id.view_content);
        for (int i = 0; i < form.getChildCount(); i++) {
            View password = form.getChildAt(i).findViewById(R.id.mobilePwd);
            if (password != null) {
                ((EditText) password).setText("654321");
            }
        }
        reset.findViewById(R.id.begin_verify).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shownAlert() != null;
            }
        });
        assertEquals("", codeInput.getText().toString());
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        codeInput.setText(code);
        reset.findViewById(R.id.begin_verify).performClick();

        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shownAlert() != null;
            }
        });
        assertEquals("恭喜你密码重置成功", shadowOf(shownAlert()).getTitle().toString());
        assertEquals("654321", gateway.getState().password(PHONE));
        List<String> alerts = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                alerts.add(shadowOf((AlertDialog) dialog).getMessage().toString());
            }
        }
        assertEquals(Arrays.asList("服务密码错误，请重新输入或找回密码", "短信验证码错误", "请重新登录认证运营商"), alerts);

        // 去认证: the operator screen again, with the phone and password form
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.isFinishing());
        openVerifyScreen(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Starts the library as a caller would and opens the operator screen it asks for, once its phone and password form is final. */
    private CrawlerOperatorVerifyActivity openPasswordForm() throws Exception {
        new CrawlerLoginLauncher(RuntimeEnvironment.getApplication(), status).start(new CrawlerCallBack() {
            @Override
            public void onStatus(CrawlerStatus s) {
                reported.add(s.status);
            }
        });
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return openVerifyScreen(started[0]);
    }

    private CrawlerOperatorVerifyActivity openVerifyScreen(Intent intent) throws Exception {
        assertEquals(CrawlerOperatorVerifyActivity.class.getName(), intent.getComponent().getClassName());
        final CrawlerOperatorVerifyActivity activity =
                Robolectric.buildActivity(CrawlerOperatorVerifyActivity.class, intent).setup().get();
        // the screen asks for the rule twice (onCreate, then the first phone field); the second answer is the form
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.loginAttempts == 1 && activity.findViewById(R.id.mobilePwd) != null;
            }
        });
        return activity;
    }

    /** The right password, then the picture-code and SMS-code form, and an SMS asked for. */
    private CrawlerOperatorVerifyActivity openCodeForm() throws Exception {
        final CrawlerOperatorVerifyActivity activity = openPasswordForm();
        ((EditText) activity.findViewById(R.id.mobilePwd)).setText("123456");
        activity.findViewById(R.id.begin_verify).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.img_code_container) != null;
            }
        });
        activity.findViewById(R.id.get_sms_code).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return gateway.getState().lastSmsCode(PHONE) != null;
            }
        });
        return activity;
    }

    private static EditText inputBeside(Activity activity, int id) {
        return (EditText) ((View) activity.findViewById(id).getParent()).findViewById(R.id.input_code);
    }

    /** The alert on screen, not the loading dialog. */
    private static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
            return (AlertDialog) dialog;
        }
        return null;
    }

}
