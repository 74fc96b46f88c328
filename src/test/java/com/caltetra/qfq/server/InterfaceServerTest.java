package com.caltetra.qfq.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.caltetra.qfq.AppTestSupport;
import com.caltetra.qfq.R;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.GetBankCardInfoImpl;
import com.caltetra.qfq.interfacesimplements.LoginInfoImpl;
import com.caltetra.qfq.interfacesimplements.UserInfoImpl;
import com.caltetra.qfq.model.LoginInfoModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.utils.common.CryptAES;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wire protocol the jobs rest on, through the app's own request code (InterfaceServer and the
 * *Impl classes) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InterfaceServerTest {

    private static final String MOBILE = "13912345678";
    private static final String PASSWORD = "abc123";

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        KeyHandler.getInstance().setKey(""); // every test starts on the app's default key
        server.getState().newUser(MOBILE).password = PASSWORD;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A login's new_key becomes the key: the next call is encrypted and read with it. */
    @Test
    public void newKeyChangesTheKeyForTheNextCall() throws Exception {
        LoginInfoModel login = login();
        assertFalse(TextUtils.isEmpty(login.getNew_key()));
        assertEquals(login.getNew_key(), KeyHandler.getInstance().getKey());
        saveSession(login);

        Object index = userInfo();
        assertTrue(String.valueOf(index), index instanceof UserModel);
        assertEquals(MOBILE, ((UserModel) index).getUser_info().getUser_name());

        Map<String, Object> map = new HashMap<>();
        map.put("act", "j_index");
        String sent = InterfaceServer.getInstance(app).createPostParameters(new RequestModel((Object) map)).get("requestData");
        assertTrue(CryptAES.AES_Decrypt(login.getNew_key(), URLDecoder.decode(sent, "UTF-8")).contains("j_index"));
    }

    /** A reply the app cannot parse (a page answers the POST with HTML): "server busy", key kept. */
    @Test
    public void unparsableReply() throws Exception {
        Const.SERVER_API_URL = server.getBaseUrl() + "/about/secrecy.html";
        assertEquals(app.getString(R.string.serve_busy_text), userInfo());
        assertEquals("DEFAULT_KEY_HERE", KeyHandler.getInstance().getKey());
        assertNull(shadowOf(app).getNextStartedActivity());
        // the bank card list reports it once, on the main thread, as its callers' dialogs and toasts need
        final List<String> failures = new ArrayList<String>();
        new GetBankCardInfoImpl().getBankCardInfo(app, new DataCallBack() {
            @Override
            public void onSuccess(Object op) {
                fail();
            }

            @Override
            public void onFailure(String msg) {
                failures.add(Looper.myLooper() == Looper.getMainLooper() ? msg : "off the main thread: " + msg);
            }
        });
        AppTestSupport.waitUntil(() -> !failures.isEmpty());
        assertEquals(Arrays.asList(app.getString(R.string.serve_busy_text)), failures);
    }

    private LoginInfoModel login() throws Exception {
        final LoginInfoModel[] got = new LoginInfoModel[1];
        new LoginInfoImpl().getLoginInfo(app, MOBILE, PASSWORD, new DataCallBack<LoginInfoModel>() {
            @Override
            public void onSuccess(LoginInfoModel op) {
                got[0] = op;
            }

            @Override
            public void onFailure(String msg) {
                fail(msg);
            }
        });
        AppTestSupport.waitUntil(() -> got[0] != null);
        return got[0];
    }

    /** What the login screen keeps of a login, and the session calls send. */
    private void saveSession(LoginInfoModel login) {
        PreferenceUtils.putString(app, "user_name", MOBILE);
        PreferenceUtils.putString(app, "token", login.getToken());
        PreferenceUtils.putString(app, "global_token", login.getGlobal_token());
    }

    /** UserInfoImpl's j_index: the UserModel on success, else the message it reports. */
    private Object userInfo() throws Exception {
        final Object[] got = new Object[1];
        new UserInfoImpl().getUserInfo(app, new DataCallBack<UserModel>() {
            @Override
            public void onSuccess(UserModel op) {
                got[0] = op;
            }

            @Override
            public void onFailure(String msg) {
                got[0] = msg;
            }
        });
        AppTestSupport.waitUntil(() -> got[0] != null);
        return got[0];
    }
}
