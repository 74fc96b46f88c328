package com.caltetra.qfq.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.caltetra.qfq.AppTestSupport;
import com.caltetra.qfq.R;
import com.caltetra.qfq.activity.LoginExceptionDialogStyleAvtivity;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.LoginInfoImpl;
import com.caltetra.qfq.interfacesimplements.UserInfoImpl;
import com.caltetra.qfq.interfacesimplements.UserTypeImpl;
import com.caltetra.qfq.model.LoginInfoModel;
import com.caltetra.qfq.model.RequestModel;
import com.caltetra.qfq.model.UserModel;
import com.caltetra.qfq.model.UserTypeModel;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.utils.common.CryptAES;
import com.caltetra.qfq.utils.common.JsonUtil;
import com.caltetra.qfq.utils.common.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The wire protocol the jobs rest on, through the app's own request code (InterfaceServer and the
 * *Impl classes) against the server stand-in (issue 6).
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

    /** i_type 0 (Base64) and 4 (AES, the default): both answered from the server's users. */
    @Test
    public void requestDataTypes0And4() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "user_mj_type");
        map.put("mobile", MOBILE);
        RequestModel model = new RequestModel((Object) map);
        model.setmRequestDataType(0);
        model.setmResponseDataType(0);
        final Object[] base64 = new Object[1];
        InterfaceServer.getInstance(app).requestInterface(model, new ResponseListener() {
            @Override
            public void onStartInMainThread(Object responseModel) {
            }

            @Override
            public Object onSuccessInRequestThread(int operationType, String content) {
                return JsonUtil.fromJson(content, UserTypeModel.class);
            }

            @Override
            public void onSuccessInMainThread(int operationType, String content, Object responseModel) {
                base64[0] = responseModel;
            }

            @Override
            public void onFinishInMainThread(Object responseModel) {
            }
        });
        AppTestSupport.waitUntil(() -> base64[0] != null);
        assertEquals(1, ((UserTypeModel) base64[0]).getResponse_code());
        assertEquals(5, ((UserTypeModel) base64[0]).getUser_type()); // registered

        assertEquals(0, userType("13900000000").getUser_type()); // unknown number, over AES
        assertEquals(5, userType(MOBILE).getUser_type());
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
    }

    /** A session ended by a login elsewhere: user_login_status 0 opens the account-exception screen. */
    @Test
    public void sessionAnsweredWithLoginStatus0() throws Exception {
        saveSession(login());
        login(); // the same account logs in on another device

        assertEquals("请求失败", userInfo());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(LoginExceptionDialogStyleAvtivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("安全提示", intent.getStringExtra("title"));
        assertFalse(TextUtils.isEmpty(intent.getStringExtra("content")));
        assertEquals("退出", intent.getStringExtra("left"));
        assertEquals("找回密码", intent.getStringExtra("right"));
    }

    private UserTypeModel userType(String mobile) throws Exception {
        final UserTypeModel[] got = new UserTypeModel[1];
        new UserTypeImpl().getUserType(app, mobile, new DataCallBack<UserTypeModel>() {
            @Override
            public void onSuccess(UserTypeModel op) {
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
