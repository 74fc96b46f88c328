/*
 * Stand-in for the app server's account operations (gaps/backend-api.md 2.1 and 2.2): phone
 * type, SMS codes, registration, the two logins, password resets, pay password, e-mail, device
 * and push info, the j_index overview, banners and the version check.
 */
package com.caltetra.qfq.stub.server;

import com.caltetra.qfq.stub.server.StubServer.Fail;
import com.caltetra.qfq.stub.server.StubServer.Req;
import com.caltetra.qfq.stub.server.StubState.Deal;
import com.caltetra.qfq.stub.server.StubState.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountOps {

    static Map<String, Object> handle(Req r) {
        StubState st = r.state;
        String act = r.act;
        switch (act) {
            case "user_mj_type": {
                String mobile = mobile(r.s("mobile"));
                Map<String, Object> m = StubServer.ok("");
                m.put("user_type", st.usersByMobile.containsKey(mobile) ? 5 : 0);
                return m;
            }
            case "j_send_register_code":
            case "j_send_register_code_voice": {
                String mobile = mobile(r.s("mobile"));
                if (st.usersByMobile.containsKey(mobile)) throw new Fail("该手机号已注册，请直接登录");
                st.issueCode(mobile, "register");
                return StubServer.ok(act.endsWith("_voice") ? "语音验证码已发送，请注意接听" : "验证码已发送");
            }
            case "j_send_login_code":
            case "j_send_login_code_voice": {
                if (r.has("new_email")) {
                    // the e-mail form (GetEmailCodeIImpl): code for the logged-in account
                    User u = r.session();
                    String email = r.s("new_email");
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("邮箱格式不正确");
                    st.issueCode(email, "login");
                    return StubServer.ok("验证码已发送至" + email);
                }
                String mobile = mobile(r.s("mobile"));
                st.issueCode(mobile, "login");
                return StubServer.ok(act.endsWith("_voice") ? "语音验证码已发送，请注意接听" : "验证码已发送");
            }
            case "j_send_reset_pwd_code":
            case "j_send_reset_pwd_code_voice": {
                String mobile = mobile(r.s("mobile"));
                if (!st.usersByMobile.containsKey(mobile)) throw new Fail("该手机号未注册");
                st.issueCode(mobile, "reset_pwd");
                return StubServer.ok(act.endsWith("_voice") ? "语音验证码已发送，请注意接听" : "验证码已发送");
            }
            case "j_send_reset_pay_pwd_code":
            case "j_send_reset_pay_pwd_code_voice": {
                String mobile = mobile(r.s("mobile"));
                if (!st.usersByMobile.containsKey(mobile)) throw new Fail("该手机号未注册");
                st.issueCode(mobile, "reset_pay_pwd");
                return StubServer.ok(act.endsWith("_voice") ? "语音验证码已发送，请注意接听" : "验证码已发送");
            }
            case "j_register": {
                String mobile = mobile(r.s("mobile"));
                if (st.usersByMobile.containsKey(mobile)) throw new Fail("该手机号已注册，请直接登录");
                checkPassword(r.s("user_pwd"), r.s("user_pwd_confirm"));
                if (!st.useCode(mobile, "register", r.s("mobile_code"))) throw new Fail("验证码错误或已过期");
                User u = st.newUser(mobile);
                u.password = r.s("user_pwd");
                return login(r, u, "注册成功");
            }
            case "j_mj_login": {
                User u = st.usersByMobile.get(r.s("email").trim());
                if (u == null || u.password == null || !u.password.equals(r.s("pwd"))) {
                    throw new Fail("账号或密码错误");
                }
                return login(r, u, "登录成功");
            }
            case "j_mj_login_with_code": {
                String mobile = mobile(r.s("mobile"));
                if (!st.useCode(mobile, "login", r.s("mobile_code"))) throw new Fail("验证码错误或已过期");
                User u = st.usersByMobile.get(mobile);
                boolean isNew = u == null;
                if (isNew) u = st.newUser(mobile);
                Map<String, Object> m = login(r, u, isNew ? "欢迎注册，初始账号为" + mobile + "，请设置交易密码" : "登录成功");
                m.put("is_new", isNew ? 1 : 0);
                return m;
            }
            case "j_save_referer": {
                User u = r.session();
                String referer = r.s("referer").trim();
                User ref = st.usersByMobile.get(referer);
                if (!referer.matches("1\\d{10}")) throw new Fail("推荐人手机号格式不正确");
                if (referer.equals(u.mobile)) throw new Fail("推荐人不能是自己");
                if (ref != null) u.pid = Integer.parseInt(ref.id);
                return StubServer.ok("推荐人保存成功");
            }
            case "j_save_reset_pwd": {
                String mobile = mobile(r.s("mobile"));
                User u = st.usersByMobile.get(mobile);
                if (u == null) throw new Fail("该手机号未注册");
                checkPassword(r.s("user_pwd"), r.s("user_pwd_confirm"));
                if (!st.useCode(mobile, "reset_pwd", r.s("mobile_code"))) throw new Fail("验证码错误或已过期");
                u.password = r.s("user_pwd");
                return login(r, u, "密码重置成功");
            }
            case "j_uc_save_pay_pwd": {
                User u = r.session();
                String pwd = r.s("n_paypassword");
                if (!pwd.matches("\\d{6}")) throw new Fail("交易密码须为6位数字");
                if (!pwd.equals(r.s("n_paypassword_confirm"))) throw new Fail("两次输入的交易密码不一致");
                if (!st.useCode(u.mobile, "reset_pay_pwd", r.s("mobile_code"))) throw new Fail("验证码错误或已过期");
                u.payPassword = pwd;
                return StubServer.ok("交易密码设置成功");
            }
            case "j_uc_save_email": {
                User u = r.session();
                String email = r.s("new_email");
                if (!st.useCode(email, "login", r.s("code"))) throw new Fail("验证码错误或已过期");
                u.email = email;
                return StubServer.ok("邮箱修改成功");
            }
            case "j_save_user_device_info": {
                User u = r.session();
                if (r.s("imei").isEmpty()) throw new Fail("设备信息缺失");
                u.imei = r.s("imei");
                u.appInfo = r.s("app_info");
                return StubServer.ok("");
            }
            case "j_ge_tui_info": {
                String cid = r.s("cid");
                if (cid.isEmpty()) throw new Fail("cid为空");
                st.pushClientIds.add(cid);
                return StubServer.ok("");
            }
            case "j_index":
                return index(r, r.session());
            case "j_mj_index_banner": {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (String[] b : st.banners) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("name", b[0]);
                    m.put("img", r.server.getBaseUrl() + "/img/" + b[1]);
                    m.put("data", b[2].isEmpty() ? "" : r.server.getBaseUrl() + "/" + b[2]);
                    list.add(m);
                }
                Map<String, Object> m = StubServer.ok("");
                m.put("adv_list", list);
                return m;
            }
            case "j_lfq_version":
                return version(r);
            default:
                return null;
        }
    }

    /** A phone number as the app types it: 11 digits starting with 1. */
    static String mobile(String s) {
        String m = s.trim();
        if (!m.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        return m;
    }

    private static void checkPassword(String pwd, String confirm) {
        if (pwd.length() < 6 || pwd.length() > 16) throw new Fail("密码长度须为6-16位");
        if (!pwd.equals(confirm)) throw new Fail("两次输入的密码不一致");
    }

    /** A new session for the user; the reply carries it and a new AES key. */
    private static Map<String, Object> login(Req r, User u, String message) {
        r.state.newSession(u);
        Map<String, Object> m = StubServer.ok(message);
        m.put("token", u.token);
        m.put("global_token", u.globalToken);
        m.put("user_id", u.id);
        m.put("user_name", u.mobile);
        m.put("new_key", r.state.issueKey());
        return m;
    }

    static Map<String, Object> index(Req r, User u) {
        StubState st = r.state;
        Map<String, Object> m = StubServer.ok("");
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("id", u.id);
        info.put("pid", u.pid);
        info.put("user_name", u.mobile);
        info.put("age", age(u.idno()));
        info.put("zm_openid", u.zmOpenid);
        info.put("create_time_format", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(u.createTime)));
        info.put("borrower", 1);
        info.put("mobile", u.mobile);
        info.put("user_level_id", u.userLevelId);
        info.put("email", u.email);
        info.put("sex", "".equals(u.idcardExtra.get("sex")) || u.idcardExtra.get("sex") == null ? -1
                : Integer.parseInt(u.idcardExtra.get("sex")));
        info.put("is_paypassword", u.payPassword == null ? 0 : 1);
        info.put("is_n_paypassword", u.payPassword == null ? 0 : 1);
        info.put("is_multy_borrow", 0);
        info.put("is_bind_bankCard", u.cards.isEmpty() ? 0 : 1);
        info.put("is_wtcz_opened", 0);
        info.put("money", money(u.money));
        info.put("lock_money", money(u.lockMoney));
        info.put("is_fu_signed", u.fuiouOpened || u.entrustedSigned ? 1 : 0);
        info.put("is_opened_fuiou", u.fuiouOpened ? 1 : 0);
        info.put("idcard_info", u.idcard);
        info.put("person_info", u.person);
        Map<String, Object> contacts = new LinkedHashMap<String, Object>(u.contacts);
        if (!contacts.containsKey("contact_list")) contacts.put("contact_list", new ArrayList<Object>());
        info.put("contacts_info", contacts);
        info.put("work_info", u.work);
        info.put("pic_info", u.pic);
        info.put("xx_info", u.xuexin);
        info.put("edu_info", u.edu);
        info.put("face_info", sectionOnly(u.face));
        info.put("region_info", sectionOnly(u.region));
        info.put("mobilebook_info", sectionOnly(u.mobilebook));
        info.put("creditcard_info", sectionOnly(u.creditcard));
        Map<String, Object> mobileInfo = new LinkedHashMap<String, Object>();
        mobileInfo.put("is_mobile_credit_opened", 1);
        mobileInfo.put("is_mobile_credit_submited", u.mobileCreditSubmitted);
        mobileInfo.put("is_mobile_credit_passed", u.mobileCreditPassed);
        info.put("mobile_info", mobileInfo);
        m.put("user_info", info);

        double quota = st.creditQuota(u);
        double usable = Math.max(0, quota - st.owed(u));
        Deal active = st.activeDeal(u);
        Deal last = st.lastDeal(u);
        m.put("bid_status", last != null && last.status == Deal.REJECTED ? 0 : 5);
        m.put("recent_loan_type_id", last == null ? 0 : last.typeId);
        m.put("pay_jump", false);
        m.put("max_credit_quota", maxQuota(st));
        m.put("credit_quota", quota);
        m.put("no_repay_money", st.owed(u));
        m.put("usable_quota", usable);
        m.put("deal_temp_id", u.dealTempId);
        m.put("deal_progress_id", active == null ? 0 : active.id);
        m.put("deal_button_type", active == null ? 1 : active.status == Deal.REPAYING ? 3 : 2);
        m.put("deal_loan_type_id", active != null ? active.typeId : 200000008);
        m.put("dragon_stage_display", active == null);
        return m;
    }

    static double maxQuota(StubState st) {
        double max = 0;
        for (StubState.LoanType t : st.loanTypes.values()) {
            max = Math.max(max, t.maximum);
        }
        return max;
    }

    private static Map<String, Object> sectionOnly(Map<String, Object> section) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("passed", section.get("passed"));
        return m;
    }

    private static int age(String idno) {
        if (idno == null || idno.length() != 18) return 0;
        int year = Integer.parseInt(idno.substring(6, 10));
        return Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - year;
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    private static Map<String, Object> version(Req r) {
        StubState st = r.state;
        Map<String, Object> m = StubServer.ok("");
        m.put("serverVersion", st.appVersion);
        m.put("filename", r.server.getBaseUrl() + "/download/qfq_" + st.appVersion + ".apk");
        m.put("android_upgrade", st.appUpgradeText);
        m.put("forced_upgrade", st.forcedUpgrade);
        m.put("hasfile", 1);
        Map<String, Object> channels = new LinkedHashMap<String, Object>();
        String[][] names = {{"anzhi", "安智"}, {"huawei", "华为"}, {"lenovo", "lenovo"}, {"meizu", "魅族"},
                {"oppo", "oppo"}, {"other", "other"}, {"qihu360", "360"}, {"sougou", "sougou"}, {"sxfq", "sxfq"},
                {"vivo", "vivo"}, {"wandoujia", "豌豆荚"}, {"xiaomi", "小米"}, {"yingyongbao", "应用宝"}};
        for (String[] n : names) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("name", n[1]);
            c.put("is_effect", st.forcedUpgrade);
            channels.put(n[0], c);
        }
        m.put("android_channel_config", channels);
        Map<String, Object> share = new LinkedHashMap<String, Object>();
        share.put("title", "随心分期");
        share.put("content", "随心分期，借款快至当天到账");
        share.put("image_url", r.server.getBaseUrl() + "/img/share/logo.png");
        share.put("url", r.server.getBaseUrl() + "/flow-vest");
        m.put("share_code", share);
        return m;
    }
}
