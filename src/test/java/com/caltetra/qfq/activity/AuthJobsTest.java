package com.caltetra.qfq.activity;

import static com.caltetra.qfq.AppTestSupport.idleFor;
import static com.caltetra.qfq.AppTestSupport.installEventBusInArtOrder;
import static com.caltetra.qfq.AppTestSupport.launch;
import static com.caltetra.qfq.AppTestSupport.login;
import static com.caltetra.qfq.AppTestSupport.next;
import static com.caltetra.qfq.AppTestSupport.nextStarted;
import static com.caltetra.qfq.AppTestSupport.startServer;
import static com.caltetra.qfq.AppTestSupport.tap;
import static com.caltetra.qfq.AppTestSupport.toastText;
import static com.caltetra.qfq.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.RealNameImageAdapter;
import com.caltetra.qfq.constant.BroadcastConsts;
import com.caltetra.qfq.constant.Const;
import com.caltetra.qfq.eventBus.events.AuthInfoConfigModelEvent;
import com.caltetra.qfq.eventBus.events.UserModelEvent;
import com.caltetra.qfq.stub.server.StubServer;
import com.caltetra.qfq.stub.server.StubState;
import com.caltetra.qfq.utils.common.PreferenceUtils;
import com.megvii.demo.BankCardScanActivity;
import com.megvii.idcardlib.IDCardScanActivity;
import com.caltetra.qfq.view.cascadingview.WheelView;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.livenesslib.LivenessActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The loan hub, the credit-data steps and the increase-limit authentications, each run
 * from where the app opens it,
 * against the server stand-in in-process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthJobsTest {

    private StubServer server;
    private StubState.User user;
    private Application app;

    @Before
    public void setUp() throws Exception {
        installEventBusInArtOrder();
        server = startServer();
        user = login(server, "13912340012");
        app = RuntimeEnvironment.getApplication();
        // allowed at the first start (MainActivity asks for them)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // a phone's IMEI: without one the home tab's device upload is refused, and its toast can land over a job's
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home › borrow opens the hub with the steps the loan type needs; all passed → the loan screen. */
    @Test
    public void hubListsStepsAndOpensLoanScreen() throws Exception {
        AuthInfoActivity hub = openHub();
        assertEquals(200000008, PreferenceUtils.getInt(app, "loan_type_id_preference", 0));
        int[] steps = {R.id.real_name_status, R.id.person_info_status, R.id.contacts_status, R.id.work_info_status, R.id.operator_status};
        for (int id : steps) {
            assertTrue(hub.findViewById(id).isShown());
            assertEquals(hub.getString(R.string.auth_status_unfilled), ((TextView) hub.findViewById(id)).getText().toString());
        }
        tap(hub.findViewById(R.id.borrow_now));
        assertEquals(hub.getString(R.string.auth_info_unfinished), toastText());

        synchronized (server.getState()) {
            for (Map<String, Object> section : Arrays.asList(user.idcard, user.person, user.contacts, user.work)) {
                section.put("passed", "1");
            }
            user.mobileCreditPassed = 1;
        }
        hub.sendBroadcast(new Intent(BroadcastConsts.AUTHINFO_VIEW_ACTION).putExtra("type", BroadcastConsts.REFRESH_AUTHINFO));
        final TextView operator = (TextView) hub.findViewById(R.id.operator_status);
        waitUntil(() -> operator.getText().toString().equals(hub.getString(R.string.auth_status_passed)));
        tap(hub.findViewById(R.id.borrow_now));
        assertEquals(DragonLoanActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
    }

    /** Leaving a step by back sends close_auth, and the hub closes with it. */
    @Test
    public void hubClosesWhenAStepIsLeft() throws Exception {
        AuthInfoActivity hub = openHub();
        tap(hub.findViewById(R.id.contacts_linear));
        AuthContactInfoActivity page = next(hub, AuthContactInfoActivity.class);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertTrue(hub.isFinishing());
    }

    /** Error: the product card with a recent 200000008 loan rejected: "retry in 15 days", no hub. */
    @Test
    public void productCardAfterRejectedLoan() throws Exception {
        synchronized (server.getState()) {
            StubState.Deal rejected = server.getState().newDeal(user, 9012);
            rejected.typeId = 200000008;
            rejected.status = StubState.Deal.REJECTED;
        }
        MainActivity main = launch();
        final RecyclerView products = (RecyclerView) main.findViewById(R.id.biz_rv);
        waitUntil(() -> products.findViewHolderForAdapterPosition(0) != null);
        tap(products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lfq_tv));
        assertEquals("您最近一笔贷款审核不通过，请15天后再试。", toastText());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Real name: both ID sides (scan stops at the licence refusal, the scanner's result handed on), hand-held photo by the camera. */
    @Test
    public void realNameWithBothSidesAndHandPhoto() throws Exception {
        AuthInfoActivity hub = openHub();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(hub.findViewById(R.id.real_name_linear));
        RealNameInfoActivity page = next(hub, RealNameInfoActivity.class);
        final RecyclerView photos = (RecyclerView) page.findViewById(R.id.act_real_name_rccv_photo_list);
        waitUntil(() -> photos.getAdapter().getItemCount() == 3);

        tapItem(photos, 0);
        waitUntil(() -> "face++联网授权失败".equals(toastText()));
        assertNull(shadowOf(page).getNextStartedActivity());
        scanCard(page, 0, cardPhoto("name=张三丰", "gender=男", "race=汉", "birthday=1990-3-7",
                "address=北京市朝阳区建国路1号", "id_card_number=110105199003070017"));
        final EditText name = (EditText) page.findViewById(R.id.act_real_name_edt_name);
        final EditText idno = (EditText) page.findViewById(R.id.act_real_name_edt_idcard_num);
        waitUntil(() -> "张三丰".equals(name.getText().toString()));
        assertEquals("110105199003070017", idno.getText().toString());
        scanCard(page, 1, cardPhoto("issued_by=北京市公安局朝阳分局", "valid_date=2010.01.01-2030.01.01"));
        // the back's OCR reads the saved photo, whose name counts seconds: the hand photo comes after it
        waitUntil(() -> ((RealNameImageAdapter) photos.getAdapter()).getList().get(1).getImageUrlWaitForSubmit() != null);

        tapItem(photos, 2);
        Intent camera = nextStarted(page);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(page.getExternalFilesDir("idcard_img"), output.getLastPathSegment()), cardPhoto("hand"));
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        final View submit = page.findViewById(R.id.act_real_name_tv_next);
        waitUntil(() -> submit.isEnabled());

        tap(submit);
        ZMWebViewActivity zhima = next(page, ZMWebViewActivity.class);
        assertEquals("110105199003070017", zhima.getIntent().getStringExtra("id_no"));
        assertEquals("张三丰", PreferenceUtils.getString(app, "real_name", ""));
        assertEquals("110105199003070017", PreferenceUtils.getString(app, "idno", ""));
        synchronized (server.getState()) {
            assertEquals("张三丰", user.realName());
            assertEquals("110105199003070017", user.idno());
            assertEquals("北京市公安局朝阳分局", user.idcardExtra.get("organization"));
            for (String k : new String[]{"idCard_url", "idCardOriginalFront_url", "idCardOriginalBack_url"}) {
                assertTrue(k, ((String) user.pic.get(k)).startsWith(server.getBaseUrl() + "/files/"));
            }
        }
        final TextView status = (TextView) hub.findViewById(R.id.real_name_status);
        waitUntil(() -> status.getText().toString().equals(hub.getString(R.string.auth_status_passed)));
    }

    /** Opened before any auth config was fetched: the page loads once the config comes after the user. */
    @Test
    public void realNameLoadsWhenTheConfigComesAfterTheUser() throws Exception {
        AuthInfoActivity hub = openHub();
        EventBus.getDefault().removeStickyEvent(AuthInfoConfigModelEvent.class);
        tap(hub.findViewById(R.id.real_name_linear));
        RealNameInfoActivity page = next(hub, RealNameInfoActivity.class);
        final RecyclerView photos = (RecyclerView) page.findViewById(R.id.act_real_name_rccv_photo_list);
        waitUntil(() -> photos.getAdapter().getItemCount() == 3);
    }

    /** A user with no stored pictures (no pic_info): the front alone is asked for, and its address is saved. */
    @Test
    public void realNameWithoutStoredPictures() throws Exception {
        synchronized (server.getState()) {
            user.pic = null;
        }
        AuthInfoActivity hub = openHub();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(hub.findViewById(R.id.real_name_linear));
        RealNameInfoActivity page = next(hub, RealNameInfoActivity.class);
        final RecyclerView photos = (RecyclerView) page.findViewById(R.id.act_real_name_rccv_photo_list);
        waitUntil(() -> photos.getAdapter().getItemCount() == 1);
        synchronized (server.getState()) {
            user.pic = new LinkedHashMap<String, Object>();
        }
        scanCard(page, 0, cardPhoto("name=张三丰", "gender=男", "race=汉", "birthday=1990-3-7",
                "address=北京市朝阳区建国路1号", "id_card_number=110105199003070017"));
        final View submit = page.findViewById(R.id.act_real_name_tv_next);
        waitUntil(() -> submit.isEnabled());
        tap(submit);
        next(page, ZMWebViewActivity.class);
        synchronized (server.getState()) {
            assertTrue(((String) user.pic.get("idCardOriginalFront_url")).startsWith(server.getBaseUrl() + "/files/"));
        }
    }

    /** Errors: a second incomplete front result lets the number be typed; a photo without a card is not read. */
    @Test
    public void realNameRejectsIncompleteFront() throws Exception {
        AuthInfoActivity hub = openHub();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(hub.findViewById(R.id.real_name_linear));
        RealNameInfoActivity page = next(hub, RealNameInfoActivity.class);
        final RecyclerView photos = (RecyclerView) page.findViewById(R.id.act_real_name_rccv_photo_list);
        waitUntil(() -> photos.getAdapter().getItemCount() == 3);
        EditText idno = (EditText) page.findViewById(R.id.act_real_name_edt_idcard_num);
        assertFalse(idno.isEnabled());

        scanCard(page, 0, cardPhoto("name=张三丰"));
        waitUntil(() -> "身份证正面上传有误，请再次拍照上传~".equals(toastText()));
        scanCard(page, 0, cardPhoto("name=张三丰"));
        waitUntil(() -> "无法识别身份证，您可手动填写身份证号，也可再次拍照上传~".equals(toastText()));
        assertTrue(idno.isEnabled());
        scanCard(page, 0, Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        waitUntil(() -> "无法识别身份证号，您可手动填写身份证号，也可再次拍照上传~".equals(toastText()));
    }

    /** Credit authorisation: the page's form goes to the server, its success URL closes the screen with RESULT_OK. */
    @Test
    public void zhimaAuthorisation() throws Exception {
        realNamed();
        IdCardaCcreditActivity start = Robolectric.buildActivity(IdCardaCcreditActivity.class).setup().get();
        tap(start.findViewById(R.id.next));
        ZMWebViewActivity page = next(start, ZMWebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL html = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(Const.ZHIMA_SERVER_API_URL_PEIZHI, html.baseUrl);
        assertTrue(html.data.contains("real_name: '张三丰'"));

        JSONObject reply = new JSONObject(pagePost(Const.ZHIMA_SERVER_API_URL, zhimaForm("张三丰")));
        assertEquals(1, reply.getInt("response_code"));
        ((ZMWebViewActivity.JsInterface) shadowOf(web).getJavascriptInterface("mJsInterface")).loadUrl(reply.getString("url"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reply.getString("url"), shadowOf(web).getLastLoadedUrl());
        String success = server.getBaseUrl() + pagePost(reply.getString("url"), "t=" + Uri.parse(reply.getString("url")).getQueryParameter("t"));
        shadowOf(web).getWebViewClient().onPageFinished(web, success);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(sent(BroadcastConsts.HOME_VIEW_ACTION, BroadcastConsts.ZM_SHOUQUAN));
        assertFalse(user.zmOpenid.isEmpty());
    }

    /** Error: a name that is not the real-named one is refused; the page's failDialog shows show_err. */
    @Test
    public void zhimaRefusesOtherName() throws Exception {
        realNamed();
        IdCardaCcreditActivity start = Robolectric.buildActivity(IdCardaCcreditActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.input_name)).setText("李四");
        tap(start.findViewById(R.id.next));
        ZMWebViewActivity page = next(start, ZMWebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        JSONObject reply = new JSONObject(pagePost(Const.ZHIMA_SERVER_API_URL, zhimaForm("李四")));
        ((ZMWebViewActivity.JsInterface) shadowOf(web).getJavascriptInterface("mJsInterface")).failDialog(reply.toString(), reply.getString("show_err"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("姓名与身份证号码不一致", toastText());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertTrue(user.zmOpenid.isEmpty());
    }

    /** Error: the account logged in elsewhere; the page hands the reply to failDialog as JSON, which opens the login-exception dialog. */
    @Test
    public void zhimaWithTheSessionUsedElsewhereOpensTheLoginDialog() throws Exception {
        realNamed();
        IdCardaCcreditActivity start = Robolectric.buildActivity(IdCardaCcreditActivity.class).setup().get();
        tap(start.findViewById(R.id.next));
        ZMWebViewActivity page = next(start, ZMWebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("mJsInterface.failDialog(JSON.stringify(objData), objData.show_err)"));
        String form = zhimaForm("张三丰");
        server.getState().newSession(user);
        JSONObject reply = new JSONObject(pagePost(Const.ZHIMA_SERVER_API_URL, form));
        ((ZMWebViewActivity.JsInterface) shadowOf(web).getJavascriptInterface("mJsInterface")).failDialog(reply.toString(), reply.getString("show_err"));
        next(page, LoginExceptionDialogStyleAvtivity.class);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    /** Personal information with the region wheels and pickers; next step contacts. */
    @Test
    public void personalInformation() throws Exception {
        AuthInfoActivity hub = openHub();
        tap(hub.findViewById(R.id.person_info_linear));
        AuthPersonalInfoActivity page = next(hub, AuthPersonalInfoActivity.class);
        ((EditText) page.findViewById(R.id.email)).setText("zhangsan@mail.cn");
        ((EditText) page.findViewById(R.id.qq)).setText("12345678");
        ((EditText) page.findViewById(R.id.weixin)).setText("zhangsan_88");
        pick(page, R.id.degree_level_linear);
        final TextView address = (TextView) page.findViewById(R.id.home_address);
        waitUntil(() -> {
            tap(page.findViewById(R.id.home_address_1_linear));
            return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing();
        });
        chooseRegion(shadowOf(app).getLatestPopupWindow().getContentView(), 7, 1, 1);
        assertEquals("黑龙江 齐齐哈尔市 建华区", address.getText().toString());
        fillPersonalRest(page);

        tap(page.findViewById(R.id.complete));
        next(page, AuthContactInfoActivity.class);
        synchronized (server.getState()) {
            assertEquals("黑龙江 齐齐哈尔市 建华区 科技园1号", user.person.get("recent_addr"));
            assertEquals("初中及以下", user.person.get("edu_background"));
            assertEquals("自购有按揭", user.person.get("house_attr"));
            assertEquals("0", user.person.get("marriage"));
            assertEquals("zhangsan@mail.cn", user.person.get("personal_email"));
            assertEquals("8000", user.person.get("family_monthly_income"));
        }
        assertPassedInHub(hub, R.id.person_info_status);
    }

    /** With contacts and work done and the operator step not yet submitted (-1), personal information goes on to the operator page. */
    @Test
    public void personalInformationThenOperator() throws Exception {
        synchronized (server.getState()) {
            user.contacts.put("passed", "1");
            user.work.put("passed", "1");
            user.mobileCreditSubmitted = -1;
        }
        AuthInfoActivity hub = openHub();
        tap(hub.findViewById(R.id.person_info_linear));
        AuthPersonalInfoActivity page = next(hub, AuthPersonalInfoActivity.class);
        pick(page, R.id.degree_level_linear);
        waitUntil(() -> {
            tap(page.findViewById(R.id.home_address_1_linear));
            return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing();
        });
        chooseRegion(shadowOf(app).getLatestPopupWindow().getContentView(), 7, 1, 1);
        fillPersonalRest(page);
        tap(page.findViewById(R.id.complete));
        next(page, Rong360WebViewActivity.class);
    }

    /** The personal form's fields after the home region. */
    private void fillPersonalRest(AuthPersonalInfoActivity page) {
        ((EditText) page.findViewById(R.id.home_detail_address)).setText("科技园1号");
        pick(page, R.id.house_attribute_linear);
        pick(page, R.id.marry_statuation_linear);
        pick(page, R.id.childs_number_linear);
        ((EditText) page.findViewById(R.id.home_income_monthly)).setText("8000");
    }

    /** Three contacts (relationships from the loan type), phones from the phone book; next step work. */
    @Test
    public void contacts() throws Exception {
        AuthInfoActivity hub = openHub();
        phoneBook();
        tap(hub.findViewById(R.id.contacts_linear));
        AuthContactInfoActivity page = next(hub, AuthContactInfoActivity.class);
        String[][] rows = {{"张大山", "1"}, {"王小花", "2"}, {"赵同事", "3"}};
        int[][] ids = {{R.id.name_1_editText, R.id.contact_phone_1_linear}, {R.id.name_2_editText, R.id.contact_phone_2_linear},
                {R.id.name_3_editText, R.id.contact_phone_3_linear}};
        for (int i = 0; i < 3; i++) {
            ((EditText) page.findViewById(ids[i][0])).setText(rows[i][0]);
            pickContact(page, ids[i][1], rows[i][1]);
        }
        ((EditText) page.findViewById(R.id.work_company_3_editText)).setText("星光科技");

        tap(page.findViewById(R.id.complete));
        next(page, AuthWorkInfoActivity.class);
        assertEquals("联系人保存成功", toastText());
        synchronized (server.getState()) {
            List<?> list = (List<?>) user.contacts.get("contact_list");
            assertEquals(3, list.size());
            assertEquals("{name=王小花, mobile=13698765432, relationship=配偶, company=}", list.get(1).toString());
            assertEquals("星光科技", ((Map<?, ?>) list.get(2)).get("company"));
        }
        assertPassedInHub(hub, R.id.contacts_status);
    }

    /** Error: a phone-book number CellphoneUtil rejects, or no number at all, is not taken. */
    @Test
    public void contactWithLandlineIsRefused() throws Exception {
        AuthInfoActivity hub = openHub();
        phoneBook();
        tap(hub.findViewById(R.id.contacts_linear));
        AuthContactInfoActivity page = next(hub, AuthContactInfoActivity.class);
        pickContact(page, R.id.contact_phone_1_linear, "4");
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast()); // a plain Toast here, not ToastUtil
        assertEquals("", ((TextView) page.findViewById(R.id.contact_phone_1_tv)).getText().toString());

        // a contact without a number leaves the row empty, not with the number picked before
        pickContact(page, R.id.contact_phone_1_linear, "1");
        pickContact(page, R.id.contact_phone_2_linear, "5");
        assertEquals("13800138000", ((TextView) page.findViewById(R.id.contact_phone_1_tv)).getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.contact_phone_2_tv)).getText().toString());
    }

    /** Work information with pickers, dates and the region wheels; next step the operator page. */
    @Test
    public void workInformation() throws Exception {
        AuthInfoActivity hub = openHub();
        AuthWorkInfoActivity page = fillWork(hub, "65521234");
        tap(page.findViewById(R.id.next));
        next(page, Rong360WebViewActivity.class);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (server.getState()) {
            assertEquals("星光科技有限公司", user.work.get("company_name"));
            assertEquals("国有单位", user.work.get("company_attr"));
            assertEquals("法人或股东", user.work.get("company_station"));
            assertEquals(today, user.work.get("company_entry_time"));
            assertEquals("北京 北京 海淀区 建国路88号", user.work.get("company_addr"));
            assertEquals("010 65521234", user.work.get("company_telephone"));
            assertEquals("12000", user.work.get("income_range"));
        }
        assertPassedInHub(hub, R.id.work_info_status);
    }

    /** Error: a company number of six digits is refused with the screen's message, nothing is sent. */
    @Test
    public void workWithShortPhone() throws Exception {
        AuthWorkInfoActivity page = fillWork(openHub(), "655212");
        tap(page.findViewById(R.id.next));
        assertEquals("请填写正确的固话号码", toastText());
        assertEquals("-1", user.work.get("passed"));
    }

    /** A user with no saved work info yet: the page opens with its service button, is filled and sent. */
    @Test
    public void workInformationForAUserWithoutWorkInfo() throws Exception {
        AuthInfoActivity hub = openHub();
        EventBus.getDefault().getStickyEvent(UserModelEvent.class).getUserModel().getUser_info().setWork_info(null);
        AuthWorkInfoActivity page = fillWork(hub, "65521234");
        assertEquals(View.VISIBLE, page.findViewById(R.id.kefu_text).getVisibility());
        tap(page.findViewById(R.id.next));
        next(page, Rong360WebViewActivity.class);
        assertEquals("1", user.work.get("passed"));
    }

    private AuthWorkInfoActivity fillWork(AuthInfoActivity hub, String phone) throws Exception {
        tap(hub.findViewById(R.id.work_info_linear));
        final AuthWorkInfoActivity page = next(hub, AuthWorkInfoActivity.class);
        ((EditText) page.findViewById(R.id.company_name)).setText("星光科技有限公司");
        pick(page, R.id.work_unit_attr_linear);
        ((EditText) page.findViewById(R.id.hangye)).setText("软件开发");
        pick(page, R.id.work_position_linear);
        for (int id : new int[]{R.id.join_work_time_linear, R.id.join_now_work_unit_time_linear}) {
            tap(page.findViewById(id));
            Dialog picker = ShadowDialog.getLatestDialog();
            tap(findByText(picker.getWindow().getDecorView(), "确定"));
        }
        waitUntil(() -> {
            tap(page.findViewById(R.id.company_address_linear));
            return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing();
        });
        chooseRegion(shadowOf(app).getLatestPopupWindow().getContentView(), 0, 0, 5);
        ((EditText) page.findViewById(R.id.detail_address)).setText("建国路88号");
        ((EditText) page.findViewById(R.id.company_phone_area_code)).setText("010");
        ((EditText) page.findViewById(R.id.company_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.edittext_income_monthly)).setText("12000");
        ((EditText) page.findViewById(R.id.edittext_income_year)).setText("150000");
        return page;
    }

    /** Mobile operator: the login page from the server, the carrier login in it; title success → next step. */
    @Test
    public void mobileOperator() throws Exception {
        String title = operatorLogin("123456");
        assertEquals("success", title);
        assertEquals(1, user.mobileCreditPassed);
    }

    /** Error: a wrong service password ends on the page titled fail: "认证失败", the screen closes. */
    @Test
    public void mobileOperatorFails() throws Exception {
        assertEquals("fail", operatorLogin("12"));
        assertEquals("认证失败", toastText());
        assertEquals(0, user.mobileCreditPassed);
    }

    /** From the hub (credit authorisation and contacts done): the operator page, the carrier login posted; its title to the screen. */
    private String operatorLogin(String password) throws Exception {
        Map<String, Object> contact = new LinkedHashMap<String, Object>();
        contact.put("name", "张大山");
        contact.put("mobile", "13800138000");
        contact.put("relationship", "父母");
        contact.put("company", "");
        synchronized (server.getState()) {
            user.zmOpenid = "zm20180101";
            user.contacts.put("passed", "1");
            user.contacts.put("contact_list", Collections.singletonList(contact));
        }
        final AuthInfoActivity hub = openHub();
        tap(hub.findViewById(R.id.operator_linear));
        Rong360WebViewActivity page = next(hub, Rong360WebViewActivity.class);
        final WebView web = (WebView) page.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        Uri login = Uri.parse(shadowOf(web).getLastLoadedUrl());
        String result = pagePost(login.toString(), "t=" + login.getQueryParameter("t") + "&mobile=" + user.mobile + "&password=" + password);
        String title = result.substring(result.indexOf("<title>") + 7, result.indexOf("</title>"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        idleFor(6000);
        assertTrue(page.isFinishing());
        if ("success".equals(title)) {
            next(page, RealNameInfoActivity.class);
            assertPassedInHub(hub, R.id.operator_status);
        }
        return title;
    }

    /** Xuexin proof: the captcha fetched on tap (the code the image shows), account, password; success closes. */
    @Test
    public void xuexinProof() throws Exception {
        XueXinProveActivity page = Robolectric.buildActivity(XueXinProveActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.xuexin_account)).setText("zhangsan1990");
        ((EditText) page.findViewById(R.id.xuexin_pwd)).setText("xx123456");
        tap(page.findViewById(R.id.xuexin_confirm));
        assertEquals("请填写验证码", toastText());
        final ImageView captcha = (ImageView) page.findViewById(R.id.img_code);
        tap(captcha);
        waitUntil(() -> captcha.getDrawable() != null);
        ((EditText) page.findViewById(R.id.xuexin_code)).setText(user.captcha);

        tap(page.findViewById(R.id.xuexin_confirm));
        waitUntil(() -> page.isFinishing());
        assertEquals("学信网认证成功", toastText());
        assertTrue(sent(BroadcastConsts.HOME_VIEW_ACTION, BroadcastConsts.XXW_SHOUQUAN));
        assertEquals("1", user.xuexin.get("passed"));
        assertEquals("zhangsan1990", user.xuexin.get("xuex_account"));
    }

    /** Error: a wrong captcha is refused with the server's message; the screen stays. */
    @Test
    public void xuexinWrongCaptcha() throws Exception {
        XueXinProveActivity page = Robolectric.buildActivity(XueXinProveActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.xuexin_account)).setText("zhangsan1990");
        ((EditText) page.findViewById(R.id.xuexin_pwd)).setText("xx123456");
        tap(page.findViewById(R.id.img_code));
        waitUntil(() -> user.captcha != null);
        ((EditText) page.findViewById(R.id.xuexin_code)).setText("0000".equals(user.captcha) ? "1111" : "0000");
        tap(page.findViewById(R.id.xuexin_confirm));
        waitUntil(() -> "验证码错误，请重新获取".equals(toastText()));
        assertFalse(page.isFinishing());
        assertEquals("-1", user.xuexin.get("passed"));
    }

    /** Increase-limit tab › face: the liveness check stops at the licence refusal; the liveness stand-in's result handed on. */
    @Test
    public void faceLiveness() throws Exception {
        MainActivity main = increaseLimitTab();
        tap(topCard(main).findViewById(R.id.increase_limit_item_llyt_frame_second));
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onActivityResult(11, Activity.RESULT_OK, livenessResult(main));
        // the app's answer, not the server's state, which is set before the answer arrives
        waitUntil(() -> "1".equals(PreferenceUtils.getString(app, "face_auth", "")));
        assertEquals(main.getString(R.string.verify_success), toastText());
        assertEquals("1", user.face.get("passed"));
        synchronized (server.getState()) {
            assertTrue(((String) user.face.get("image_best")).startsWith(server.getBaseUrl() + "/files/"));
            assertFalse(((String) user.face.get("delta")).isEmpty());
        }
    }

    /** Error: a failed liveness result opens the failure screen, whose retry goes back to the check. */
    @Test
    public void faceLivenessFails() throws Exception {
        MainActivity main = increaseLimitTab();
        Intent failed = livenessResult(main);
        JSONObject result = new JSONObject(failed.getStringExtra("result"));
        failed.putExtra("result", result.put("resultcode", 0).toString()); // any code but verify_success: not alive
        main.onActivityResult(11, Activity.RESULT_OK, failed);
        FaceIdMegLiveFailActivity fail = next(main, FaceIdMegLiveFailActivity.class);
        tap(fail.findViewById(R.id.act_face_fail_tv_retry));
        assertEquals(Activity.RESULT_OK, shadowOf(fail).getResultCode());
        assertEquals("-1", user.face.get("passed"));
    }

    /** Increase-limit tab › credit card: the number from the card scan (checked and typed on its result screen), then checked and saved. */
    @Test
    public void creditCard() throws Exception {
        realNamed();
        MainActivity main = increaseLimitTab();
        tap(topCard(main).findViewById(R.id.increase_limit_item_llyt_frame_third));
        BindCreditCardActivity page = next(main, BindCreditCardActivity.class);
        assertEquals("张三丰", ((EditText) page.findViewById(R.id.act_bind_credit_card_edt_cardholder)).getText().toString());

        tap(page.findViewById(R.id.act_bind_credit_card_iv_camera));
        Intent scan = nextStarted(page);
        BankCardScanActivity scanner = Robolectric.buildActivity(BankCardScanActivity.class, scan).setup().get();
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));
        ScanBankCardResultActivity check = next(scanner, ScanBankCardResultActivity.class);
        ((EditText) check.findViewById(R.id.act_scan_bankcard_result_edt_card_num)).setText("4111111111111111");
        tap(check.findViewById(R.id.act_scan_bankcard_result_tv_confirm));
        shadowOf(page).receiveResult(scan, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent()); // forwarded result
        assertEquals("4111111111111111", ((EditText) page.findViewById(R.id.act_bind_credit_card_edt_card_num)).getText().toString());
        ((EditText) page.findViewById(R.id.act_bind_credit_card_edt_phone)).setText("13912340012");

        tap(page.findViewById(R.id.act_bind_credit_card_tv_next));
        waitUntil(() -> page.isFinishing());
        assertEquals("信用卡认证成功", toastText());
        assertEquals("1", user.creditcard.get("passed"));
        assertEquals("4111111111111111", user.creditcard.get("credit_card"));
    }

    /** Error: a holder other than the real-named one is refused by the card check; nothing saved. */
    @Test
    public void creditCardOtherHolder() throws Exception {
        realNamed();
        MainActivity main = increaseLimitTab();
        tap(topCard(main).findViewById(R.id.increase_limit_item_llyt_frame_third));
        BindCreditCardActivity page = next(main, BindCreditCardActivity.class);
        ((EditText) page.findViewById(R.id.act_bind_credit_card_edt_cardholder)).setText("李四");
        ((EditText) page.findViewById(R.id.act_bind_credit_card_edt_card_num)).setText("4111111111111111");
        ((EditText) page.findViewById(R.id.act_bind_credit_card_edt_phone)).setText("13912340012");
        tap(page.findViewById(R.id.act_bind_credit_card_tv_next));
        waitUntil(() -> "持卡人姓名与实名信息不一致".equals(toastText()));
        assertFalse(page.isFinishing());
        assertEquals("-1", user.creditcard.get("passed"));
    }

    /** MainActivity from the launcher, its increase-limit tab with the card deck. */
    private MainActivity increaseLimitTab() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = launch();
        // j_index answered: the product list is set with the user (the borrow button has a default text)
        final RecyclerView products = (RecyclerView) main.findViewById(R.id.biz_rv);
        waitUntil(() -> products.getAdapter() != null);
        tap(main.findViewById(R.id.add_limit_layout));
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitUntil(() -> cards.findViewHolderForAdapterPosition(0) != null);
        return main;
    }

    private static View topCard(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** The liveness stand-in run on the camera's picture: its result intent. */
    private static Intent livenessResult(Activity from) {
        LivenessActivity liveness = Robolectric.buildActivity(LivenessActivity.class, new Intent(from, LivenessActivity.class)).setup().get();
        shadowOf(liveness).receiveResult(shadowOf(liveness).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", cardPhoto("face")));
        assertEquals(Activity.RESULT_OK, shadowOf(liveness).getResultCode());
        return shadowOf(liveness).getResultIntent();
    }

    /** The state the real-name step leaves: real-named on the server and in the preferences. */
    private void realNamed() {
        synchronized (server.getState()) {
            user.idcard.put("real_name", "张三丰");
            user.idcard.put("idno", "110105199003070017");
            user.idcard.put("passed", "1");
        }
        PreferenceUtils.putString(app, "real_name", "张三丰");
        PreferenceUtils.putString(app, "idno", "110105199003070017");
    }

    /** The fields the credit authorisation page posts (ZMWebViewActivity.getAuthContent), as jQuery sends them. */
    private String zhimaForm(String name) throws Exception {
        return "is_pc=1&token=" + user.token + "&email=" + user.mobile + "&real_name=" + URLEncoder.encode(name, "UTF-8")
                + "&id_no=110105199003070017&identity_type=2&auth_code=M_H5";
    }

    /** What a page does in the WebView (no script runs under Robolectric): a form POST; the reply body, or the redirect target. */
    private static String pagePost(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() / 100 == 3) {
            return c.getHeaderField("Location");
        }
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    private boolean sent(String action, String type) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction()) && type.equals(i.getStringExtra("type"))) {
                return true;
            }
        }
        return false;
    }

    private void assertPassedInHub(final AuthInfoActivity hub, int statusId) throws Exception {
        final TextView status = (TextView) hub.findViewById(statusId);
        waitUntil(() -> status.getText().toString().equals(hub.getString(R.string.auth_status_passed)));
    }

    /** Opens a one-column picker and takes its first entry (PopupWindowUtils posts the choice after 100 ms). */
    private void pick(Activity page, int row) {
        tap(page.findViewById(row));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.complete));
        idleFor(200);
    }

    /** Turns the province, city and district wheels to these entries and confirms. */
    private static void chooseRegion(View picker, int province, int city, int district) {
        ((WheelView) picker.findViewById(R.id.province)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(city);
        ((WheelView) picker.findViewById(R.id.qu)).setCurrentItem(district);
        tap(picker.findViewById(R.id.complete));
    }

    private static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone book the contacts screen reads, with READ_CONTACTS allowed. */
    private void phoneBook() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** Taps a row's phone field, then picks that contact in the system's contact picker. */
    private static void pickContact(Activity page, int phoneRow, String contactId) {
        tap(page.findViewById(phoneRow));
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Contacts provider stand-in: five contacts, the fourth with a landline, the fifth with no number. */
    public static class PhoneBook extends ContentProvider {
        private static final String[][] PEOPLE = {{"1", "张大山", "138 0013 8000"}, {"2", "王小花", "+86 136-9876-5432"},
                {"3", "赵同事", "15012345678"}, {"4", "钱座机", "010-6552 1234"}, {"5", "孙无号"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            MatrixCursor c = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME});
            for (String[] p : PEOPLE) {
                if (phones && p.length > 2 && selection.endsWith("= " + p[0])) {
                    c.addRow(new Object[]{p[2]});
                } else if (!phones && p[0].equals(uri.getLastPathSegment())) {
                    c.addRow(new Object[]{p[0], p[1]});
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The ID-card scanner stand-in takes the camera's picture; its result goes to the page as it would come back. */
    private void scanCard(RealNameInfoActivity page, int position, Bitmap picture) throws Exception {
        Intent scan = new Intent(page, IDCardScanActivity.class).putExtra("side", position == 0
                ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK);
        IDCardScanActivity scanner = Robolectric.buildActivity(IDCardScanActivity.class, scan).setup().get();
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", picture));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        page.onActivityResult(100 + position, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    }

    /** A tap on a list row, as touch events. */
    private static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A card side's photo. No OCR engine stands behind the server: it reads the fields from code cells
     * printed on the card (AuthOps.readCard): 32 square cells a row, dark = 1, a 16-bit byte count,
     * then the UTF-8 text "IDCARD" and one key=value line per field.
     */
    private static Bitmap cardPhoto(String... fields) {
        byte[] text = ("IDCARD\n" + TextUtils.join("\n", fields)).getBytes(StandardCharsets.UTF_8);
        int cols = 32, cell = 15, bits = 16 + text.length * 8;
        Bitmap card = Bitmap.createBitmap(cols * cell, (bits + cols - 1) / cols * cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint dark = new Paint();
        dark.setColor(Color.BLACK);
        for (int i = 0; i < bits; i++) {
            int bit = i < 16 ? text.length >> (15 - i) : text[(i - 16) / 8] >> (7 - (i - 16) % 8);
            if ((bit & 1) == 1) {
                int x = i % cols * cell, y = i / cols * cell;
                canvas.drawRect(x, y, x + cell, y + cell, dark);
            }
        }
        return card;
    }

    private static void writeJpeg(File file, Bitmap picture) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** From the start: MainActivity's home tab, borrow button, the hub with its steps shown. */
    private AuthInfoActivity openHub() throws Exception {
        MainActivity main = launch();
        // j_index answered: the product list is set with the user (the borrow button has a default text)
        final RecyclerView products = (RecyclerView) main.findViewById(R.id.biz_rv);
        waitUntil(() -> products.getAdapter() != null);
        tap(main.findViewById(R.id.borrow_now_layout));
        AuthInfoActivity hub = next(main, AuthInfoActivity.class);
        final TextView status = (TextView) hub.findViewById(R.id.real_name_status);
        waitUntil(() -> status.getText().length() > 0);
        return hub;
    }
}
