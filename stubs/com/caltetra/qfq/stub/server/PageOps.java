/*
 * Stand-in for the app server's web side and the other hosts the app's code names
 * (gaps/backend-api.md 1.6 to 1.10): the H5 pages the app opens (depository opening, signing,
 * password, card binding, recharge, withdraw, operator login, credit authorisation, trustee pay,
 * partner pages), whose result reaches the app as the page title or URL the code reads; the fee
 * pages (a billing stand-in: they take no payment and mark nothing paid); the golds fee check and
 * report; the Fuiou and credit-authorisation form posts; agreements and help pages; images,
 * uploaded files and the APK download.
 */
package com.caltetra.qfq.stub.server;

import com.caltetra.qfq.stub.server.StubServer.Fail;
import com.caltetra.qfq.stub.server.StubServer.Req;
import com.caltetra.qfq.stub.server.StubServer.Web;
import com.caltetra.qfq.stub.server.StubState.BankCard;
import com.caltetra.qfq.stub.server.StubState.Deal;
import com.caltetra.qfq.stub.server.StubState.H5Session;
import com.caltetra.qfq.stub.server.StubState.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.caltetra.qfq.stub.server.StubServer.esc;

class PageOps {

    private static final String[][] AGREEMENTS = {{"sqxy", "授权协议"}, {"jkxy", "借款协议"},
            {"wljdfw", "网络借贷服务协议"}, {"dbht", "担保合同"}, {"xebzht", "小额保证合同"},
            {"grzx", "个人征信查询授权书"}, {"wljk", "网络借款协议"}, {"zcxy", "注册服务协议"}};
    private static final String[][] HELP = {{"basic_question", "基本问题"}, {"application_help", "申请帮助"},
            {"verifying_help", "认证帮助"}, {"repayment_help", "还款帮助"}, {"introduction", "随心分期介绍"},
            {"secrecy", "授权及保密协议"}, {"guide", "新手指南"}};

    static void handle(Web w) throws IOException {
        String path = w.path;
        StubServer server = w.server;
        StubState st = server.getState();
        if (path.endsWith(".apk")) {
            w.bytes("application/vnd.android.package-archive", apk(path));
        } else if ("mapi".equals(w.query.get("m")) && "qpay".equals(w.query.get("c"))) {
            qpay(w, st);
        } else if (path.contains("/img/") && path.endsWith(".png")) {
            String name = path.substring(path.indexOf("/img/") + 5);
            int width = name.startsWith("banner/") ? 345 : 64, height = name.startsWith("banner/") ? 140 : 64;
            w.bytes("image/png", StubServer.png(name, width, height));
        } else if (path.startsWith("/files/")) {
            StubState.StoredFile f = st.files.get(path.substring(7).split("/")[0]);
            if (f == null) notFound(w);
            else w.bytes(f.mime, f.bytes);
        } else if (path.endsWith("/home/pay/zkd_tonglianh5")) {
            goldsFee(w, st);
        } else if (path.endsWith("/gapi/medical/lists")) {
            goldsReport(w, st);
        } else if (path.endsWith("/fuiou/open") && w.post()) {
            w.json(200, formApi(w, "fuiou_open"));
        } else if (path.endsWith("/zhima/auth") && !path.startsWith("/h5/") && w.post()) {
            StubServer.send(w.ex, 200, "text/plain; charset=utf-8",
                    server.toJson(formApi(w, "zhima")).getBytes(StandardCharsets.UTF_8), null);
        } else if (path.contains("/resource/xy/") && path.endsWith(".html")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            String title = lookup(AGREEMENTS, name);
            if (title == null) notFound(w);
            else w.html(200, title, "<h3>" + title + "</h3><p>本协议由借款人与平台签订，借款人同意按照借款合同约定的期限和金额按时还款。</p>");
        } else if (path.contains("/about/") || (path.startsWith("/h5/") && path.endsWith(".html"))) {
            staticPage(w, st, path.substring(path.lastIndexOf('/') + 1).replace(".html", ""));
        } else if (path.contains("/flow-vest")) {
            w.html(200, "随心分期", "<h3>随心分期</h3><p>您的好友邀请您注册随心分期，最高可借"
                    + AccountOps.money(AccountOps.maxQuota(st)) + "元。</p>");
        } else if (path.startsWith("/h5/")) {
            h5(w, st, path.substring(4));
        } else {
            notFound(w);
        }
    }

    /** Pages, files and images: answered as such whatever a POST carries. */
    static boolean isPage(Web w) {
        String path = w.path;
        return path.endsWith(".apk") || path.endsWith(".html") || path.endsWith(".png") || path.startsWith("/h5/")
                || path.startsWith("/files/") || path.contains("/resource/xy/") || path.contains("/about/")
                || path.contains("/flow-vest") || path.contains("/gapi/medical/") || path.endsWith("/home/pay/zkd_tonglianh5")
                || ("mapi".equals(w.query.get("m")) && "qpay".equals(w.query.get("c")));
    }

    private static void notFound(Web w) throws IOException {
        w.html(404, "404", "<p>页面不存在</p>");
    }

    private static String lookup(String[][] table, String key) {
        for (String[] row : table) {
            if (row[0].equals(key)) return row[1];
        }
        return null;
    }

    /** A plain form POST answered like an API act (no AES): session from email and token. */
    private static Map<String, Object> formApi(Web w, String what) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : w.form.entrySet()) {
            data.addProperty(e.getKey(), e.getValue());
        }
        Req r = new Req(w.server, w, data);
        try {
            User u = r.session();
            Map<String, Object> m;
            if (what.equals("fuiou_open")) {
                m = MoneyOps.fuiouOpen(r);
            } else {
                if (!"1".equals(u.idcard.get("passed"))) throw new Fail("请先完成实名认证");
                if (!r.s("real_name").trim().equals(u.realName()) || !r.s("id_no").trim().equalsIgnoreCase(u.idno())) {
                    throw new Fail("姓名与身份证号码不一致");
                }
                m = StubServer.ok("");
                m.put("url", r.h5(u, "zhima/auth"));
            }
            m.put("user_login_status", 1);
            return m;
        } catch (Fail f) {
            return StubServer.fail(f.getMessage(), f.loginStatus);
        }
    }

    // ---------------------------------------------------------------- H5 pages with a session

    private static H5Session session(Web w, StubState st) {
        String id = w.p("t");
        if (id.isEmpty()) id = w.cookie(StubServer.COOKIE_NAME);
        return id == null ? null : st.h5Sessions.get(id);
    }

    private static void h5(Web w, StubState st, String action) throws IOException {
        if (action.equals("zhima/zmxy-authSuccess")) {
            w.html(200, "授权成功", "<p>芝麻信用授权成功</p>");
            return;
        }
        if (action.equals("entrusted_recharge") && w.p("t").isEmpty()) {
            entrustedRecharge(w);
            return;
        }
        H5Session s = session(w, st);
        if (s == null || !s.action.equals(action)) {
            w.html(403, "页面已失效", "<p>页面已失效，请返回重试</p>");
            return;
        }
        User u = st.userById(s.userId);
        if (s.done) {
            w.html(200, "已处理", "<p>该请求已处理完成</p>");
            return;
        }
        String form = "<form method=\"post\" action=\"/h5/" + action + "\"><input type=\"hidden\" name=\"t\" value=\""
                + esc(s.id) + "\">";
        if (action.startsWith("depository/")) {
            depository(w, st, s, u, action.substring(11), form);
        } else if (action.equals("rong360/login")) {
            if (!w.post()) {
                w.html(200, "运营商认证", "<h3>运营商认证</h3>" + form
                        + "<p>手机号 <input name=\"mobile\" value=\"" + esc(u.mobile) + "\"></p>"
                        + "<p>服务密码 <input name=\"password\" type=\"password\"></p><button type=\"submit\">认证</button></form>");
                return;
            }
            s.done = true;
            boolean okLogin = w.p("mobile").trim().equals(u.mobile) && w.p("password").matches("\\d{6,8}");
            u.mobileCreditSubmitted = 1;
            if (okLogin) u.mobileCreditPassed = 1;
            w.html(200, okLogin ? "success" : "fail", okLogin ? "<p>认证成功</p>" : "<p>手机号或服务密码错误</p>");
        } else if (action.equals("trustee/pay")) {
            Deal d = st.deal(s.params.get("deal_id"));
            if (!w.post()) {
                w.html(200, "受托支付", "<h3>受托支付签约</h3><p>借款金额：" + AccountOps.money(d.amount) + "元</p>"
                        + form + "<label><input type=\"checkbox\" name=\"agree\" value=\"1\">同意受托支付协议</label>"
                        + "<button type=\"submit\">确认签约</button></form>");
                return;
            }
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            if (d.status != Deal.TRUSTEE || d.trusteeStatus != 0) {
                t.put("code", 0);
                t.put("msg", "该借款无需受托支付");
            } else if (!"1".equals(w.p("agree"))) {
                t.put("code", 0);
                t.put("msg", "请同意受托支付协议");
            } else {
                s.done = true;
                d.trusteeStatus = 1;
                LoanOps.payOut(st, u, d);
                t.put("code", 1);
                t.put("msg", "受托支付签约成功");
            }
            w.html(200, w.server.toJson(t), "<p>" + esc((String) t.get("msg")) + "</p>");
        } else if (action.equals("partner")) {
            String id = s.params.get("partner_id");
            StubState.Partner p = null;
            for (StubState.Partner x : st.partners) if (x.id.equals(id)) p = x;
            w.html(200, p.name, "<h3>" + esc(p.name) + "</h3><p>额度" + p.minQuota + "-" + p.maxQuota + "元，期限"
                    + esc(p.timeLimit) + "</p><a href=\"/download/partner_" + p.id + ".apk\">下载APP</a>");
        } else if (action.equals("zhima/auth")) {
            if (!w.post()) {
                w.html(200, "芝麻信用授权", "<h3>芝麻信用授权</h3><p>" + esc(mask(u.realName())) + "</p>" + form
                        + "<button type=\"submit\">同意授权</button></form>");
                return;
            }
            s.done = true;
            u.zmOpenid = st.randomToken(20);
            w.redirect("/h5/zhima/zmxy-authSuccess?t=" + s.id);
        } else if (action.equals("entrusted_recharge")) {
            if (!w.post()) {
                w.html(200, "委托充值", entrustedForm(form));
                return;
            }
            if ("1".equals(w.p("agree"))) u.entrustedSigned = true;
            result(w, s, new LinkedHashMap<String, Object>(), "entrusted_recharge_sign",
                    "1".equals(w.p("agree")) ? null : "请同意委托充值协议", "委托充值开通成功");
        } else if (action.equals("golds/pay")) {
            golds(w, st, s, form);
        } else {
            notFound(w);
        }
    }

    /**
     * The entrusted-recharge page opened by the app with a form POST of email and token (no API act
     * hands out its URL): a session check, then a one-time page with the agreement to sign.
     */
    private static void entrustedRecharge(Web w) throws IOException {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : w.form.entrySet()) {
            data.addProperty(e.getKey(), e.getValue());
        }
        Req r = new Req(w.server, w, data);
        User u;
        try {
            u = r.session();
        } catch (Fail f) {
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("act", "entrusted_recharge_sign_fail");
            t.put("show_err", f.getMessage());
            w.html(200, w.server.toJson(t), "<p>" + esc(f.getMessage()) + "</p>");
            return;
        }
        r.h5(u, "entrusted_recharge");
        w.html(200, "委托充值", entrustedForm("<form method=\"post\" action=\"/h5/entrusted_recharge\">"
                + "<input type=\"hidden\" name=\"t\" value=\"" + esc(r.h5Id) + "\">"));
    }

    private static String entrustedForm(String form) {
        return "<h3>委托充值协议</h3><p>授权存管银行在还款日从您绑定的银行卡划扣应还金额至存管账户。</p>" + form
                + "<label><input type=\"checkbox\" name=\"agree\" value=\"1\">同意委托充值协议</label>"
                + "<button type=\"submit\">确认开通</button></form>";
    }

    private static void depository(Web w, StubState st, H5Session s, User u, String what, String form) throws IOException {
        StubState.Depository d = u.depository;
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        String err = null;
        if (what.equals("create_account")) {
            if (!w.post()) {
                String card = u.cards.isEmpty() ? "" : u.cards.get(0).number;
                w.html(200, "开通存管账户", "<h3>开通存管账户</h3><p>" + esc(mask(u.realName())) + " " + esc(MoneyOps.maskId(u.idno()))
                        + "</p>" + form + "<p>银行卡号 <input name=\"card_no\" value=\"" + esc(card) + "\"></p>"
                        + "<p>银行预留手机号 <input name=\"mobile\" value=\"" + esc(u.mobile) + "\"></p>"
                        + "<p>交易密码 <input name=\"password\" type=\"password\"></p>"
                        + "<p>确认交易密码 <input name=\"password_confirm\" type=\"password\"></p>"
                        + "<button type=\"submit\">开户</button></form>");
                return;
            }
            StubState.Bank bank = st.bankOfCard(w.p("card_no"));
            if (d.opened == 1) err = "您已开通存管账户";
            else if (bank == null) err = "暂不支持该银行卡";
            else if (!w.p("mobile").trim().matches("1\\d{10}")) err = "请输入正确的手机号码";
            else if (!w.p("password").matches("\\d{6}")) err = "交易密码须为6位数字";
            else if (!w.p("password").equals(w.p("password_confirm"))) err = "两次输入的交易密码不一致";
            if (err == null) {
                d.opened = 1;
                d.accountNo = "9" + u.id + st.randomDigits(8);
                d.mobile = w.p("mobile").trim();
                d.card = cardOf(st, u, bank, w.p("card_no"), d.mobile);
                d.setPwd = 1;
                d.tradePassword = w.p("password");
            }
            result(w, s, t, "depository_create_account", err, "存管账户开通成功");
        } else if (what.startsWith("sign_")) {
            if (!w.post()) {
                w.html(200, "签约", "<h3>" + esc(signTitle(what)) + "</h3>" + form
                        + "<p>交易密码 <input name=\"password\" type=\"password\"></p>"
                        + "<button type=\"submit\">同意并签约</button></form>");
                return;
            }
            if (d.tradePassword != null && !d.tradePassword.equals(w.p("password"))) err = "交易密码错误";
            if (err == null) {
                int[] sign = d.signs.get(what);
                sign[0] = 1;
                sign[1] = 1;
            }
            result(w, s, t, "depository_" + what, err, signTitle(what) + "成功");
        } else if (what.equals("set_password")) {
            if (!w.post()) {
                w.html(200, "设置交易密码", "<h3>设置交易密码</h3>" + form
                        + "<p>交易密码 <input name=\"password\" type=\"password\"></p>"
                        + "<p>确认交易密码 <input name=\"password_confirm\" type=\"password\"></p>"
                        + "<button type=\"submit\">确定</button></form>");
                return;
            }
            if (!w.p("password").matches("\\d{6}")) err = "交易密码须为6位数字";
            else if (!w.p("password").equals(w.p("password_confirm"))) err = "两次输入的交易密码不一致";
            if (err == null) {
                d.setPwd = 1;
                d.tradePassword = w.p("password");
            }
            result(w, s, t, "depository_set_password", err, "交易密码设置成功");
        } else if (what.equals("bind_bank")) {
            if (!w.post()) {
                w.html(200, "绑定银行卡", "<h3>绑定银行卡</h3>" + form + "<p>银行卡号 <input name=\"card_no\"></p>"
                        + "<p>银行预留手机号 <input name=\"mobile\" value=\"" + esc(d.mobile) + "\"></p>"
                        + "<button type=\"submit\">绑定</button></form>");
                return;
            }
            StubState.Bank bank = st.bankOfCard(w.p("card_no"));
            if (d.card != null) err = "您已绑定银行卡";
            else if (bank == null) err = "暂不支持该银行卡";
            else if (!w.p("mobile").trim().matches("1\\d{10}")) err = "请输入正确的手机号码";
            if (err == null) d.card = cardOf(st, u, bank, w.p("card_no"), w.p("mobile").trim());
            result(w, s, t, "depository_bind_bank", err, "银行卡绑定成功");
        } else if (what.equals("recharge") || what.equals("withdraw")) {
            boolean withdraw = what.equals("withdraw");
            double money = Double.parseDouble(s.params.get("money"));
            double fee = Double.parseDouble(s.params.get("fee"));
            if (!w.post()) {
                w.html(200, withdraw ? "提现" : "充值", "<h3>" + (withdraw ? "提现" : "充值") + "</h3><p>金额："
                        + AccountOps.money(money) + "元" + (fee > 0 ? "，手续费：" + AccountOps.money(fee) + "元" : "")
                        + "</p><p>" + esc(d.card == null ? "" : d.card.bank.name + " 尾号"
                        + d.card.number.substring(d.card.number.length() - 4)) + "</p>" + form
                        + "<p>交易密码 <input name=\"password\" type=\"password\"></p><button type=\"submit\">确认</button></form>");
                return;
            }
            if (d.tradePassword == null || !d.tradePassword.equals(w.p("password"))) err = "交易密码错误";
            else if (d.card == null) err = "请先绑定银行卡";
            else if (withdraw && money > u.money + 1e-6) err = "提现金额超出可用余额";
            if (err == null) {
                if (withdraw) {
                    u.money -= money;
                    st.log(u, "提现", -(money - fee));
                    st.log(u, "提现手续费", -fee);
                } else {
                    u.money += money;
                    st.log(u, "充值", money);
                }
            }
            t.put("response_code", err == null ? 1 : 0);
            t.put("status", err == null ? "success" : "fail");
            result(w, s, t, "depository_" + what, err, withdraw ? "提现成功，预计1个工作日内到账" : "充值成功");
        } else {
            notFound(w);
        }
    }

    /** The result page: its title is the JSON the app's WebChromeClient parses. */
    private static void result(Web w, H5Session s, Map<String, Object> t, String act, String err, String okText)
            throws IOException {
        if (err == null) s.done = true;
        t.put("act", act + (err == null ? "_success" : "_fail"));
        t.put("show_err", err == null ? okText : err);
        w.html(200, w.server.toJson(t), "<p>" + esc(err == null ? okText : err) + "</p>");
    }

    private static BankCard cardOf(StubState st, User u, StubState.Bank bank, String number, String mobile) {
        String n = number.replace(" ", "");
        for (BankCard c : u.cards) {
            if (c.number.equals(n)) {
                c.mobile = mobile;
                return c;
            }
        }
        BankCard c = st.newCard(u, bank, n);
        c.holder = u.realName();
        c.idno = u.idno();
        c.mobile = mobile;
        return c;
    }

    private static String signTitle(String what) {
        if (what.equals("sign_borrower")) return "借款人缴费及还款授权签约";
        if (what.equals("sign_transfer")) return "结算转账手续费签约";
        if (what.equals("sign_authorization")) return "业务授权签约";
        return "自动投标签约";
    }

    // ---------------------------------------------------------------- fees (billing stand-in)

    /** The fixed pay page of LoanActivity/DragonLoanActivity: takes no payment, answers status 0. */
    private static void qpay(Web w, StubState st) throws IOException {
        User u = st.usersByMobile.get(w.p("email"));
        if (u == null || !u.token.equals(w.p("token")) || u.token.isEmpty()) {
            w.html(403, "登录已失效", "<p>登录已失效，请重新登录</p>");
            return;
        }
        String amount = esc(w.p("amount"));
        if (!w.post()) {
            w.html(200, "支付", "<h3>支付" + amount + "元</h3><form method=\"post\" action=\"/?m=mapi&amp;c=qpay&amp;a=h5\">"
                    + "<input type=\"hidden\" name=\"email\" value=\"" + esc(u.mobile) + "\">"
                    + "<input type=\"hidden\" name=\"token\" value=\"" + esc(u.token) + "\">"
                    + "<input type=\"hidden\" name=\"amount\" value=\"" + amount + "\">"
                    + "<input type=\"hidden\" name=\"type\" value=\"" + esc(w.p("type")) + "\">"
                    + "<button type=\"submit\">立即支付</button></form>");
            return;
        }
        Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("status", "0");
        t.put("msg", "支付通道未开通，支付未完成");
        w.html(200, w.server.toJson(t), "<p>支付通道未开通，支付未完成</p>");
    }

    /** home/pay/zkd_tonglianh5: unpaid unless test code has set the fee paid. */
    private static void goldsFee(Web w, StubState st) throws IOException {
        JsonObject req = goldsRequest(w.p("token"), StubServer.goldsFeeKey);
        User u = req == null ? null : st.userById(str(req, "uid"));
        if (u == null) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("pay_result", "");
            m.put("pay_url", "");
            m.put("show_err", "参数错误");
            w.json(400, m);
            return;
        }
        String from = str(req, "from");
        boolean paid = u.feesPaid.contains("golds_" + from);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("pay_result", paid ? "1" : "0");
        if (paid) {
            m.put("pay_url", "");
        } else {
            StubState.GoldsOrder o = new StubState.GoldsOrder();
            o.orderNo = st.newOrderNo();
            o.uid = u.id;
            o.from = from;
            o.money = str(req, "money");
            st.goldsOrders.put(o.orderNo, o);
            H5Session s = st.newH5Session(u, "golds/pay");
            s.params.put("order_no", o.orderNo);
            m.put("pay_url", w.server.getBaseUrl() + "/h5/golds/pay?t=" + s.id);
        }
        w.json(200, m);
    }

    private static void golds(Web w, StubState st, H5Session s, String form) throws IOException {
        StubState.GoldsOrder o = st.goldsOrders.get(s.params.get("order_no"));
        String yuan = AccountOps.money(LoanOps.parseDouble(o.money) / 100);
        if (!w.post()) {
            w.html(200, "会员费支付", "<h3>会员费 " + yuan + "元</h3><p>订单号：" + esc(o.orderNo) + "</p>" + form
                    + "<button type=\"submit\">立即支付</button></form>");
            return;
        }
        w.html(200, "支付未完成", "<p>支付通道未开通，订单" + esc(o.orderNo) + "未支付</p>");
    }

    /** gapi/medical/lists: the report page GoldsReportActivity loads. */
    private static void goldsReport(Web w, StubState st) throws IOException {
        JsonObject req = goldsRequest(w.p("det"), StubServer.goldsReportKey);
        User u = req == null ? null : st.userById(str(req, "uid"));
        if (u == null) {
            w.html(400, "参数错误", "<p>参数错误</p>");
            return;
        }
        int loans = 0, overdue = 0;
        for (Deal d : st.deals.values()) {
            if (!d.userId.equals(u.id)) continue;
            loans++;
            for (StubState.Instalment i : d.plan) if (LoanOps.overdue(i)) overdue++;
        }
        double quota = st.creditQuota(u);
        w.html(200, "借款健康报告", "<h3>借款健康报告</h3><p>" + esc(mask(u.realName())) + "</p>"
                + "<p>信用额度：" + AccountOps.money(quota) + "元</p><p>待还本金：" + AccountOps.money(st.owed(u)) + "元</p>"
                + "<p>借款笔数：" + loans + "</p><p>逾期期数：" + overdue + "</p><p>健康评级：" + (overdue > 0 ? "差" : quota >= 8000 ? "优" : "良") + "</p>");
    }

    private static JsonObject goldsRequest(String value, String key) {
        try {
            return new JsonParser().parse(StubAes.decrypt(key, value.replace(' ', '+'))).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ---------------------------------------------------------------- plain pages

    private static void staticPage(Web w, StubState st, String name) throws IOException {
        if (name.equals("withdraw_tips")) {
            w.html(200, "提现说明", "<p>单笔5万元（含）以下手续费" + AccountOps.money(st.withdrawFee)
                    + "元，5万元以上按0.1%收取；超过5万元须填写开户行联行号。</p>");
        } else if (name.equals("bank_branch_code")) {
            StringBuilder sb = new StringBuilder("<h3>联行号查询</h3><ul>");
            for (StubState.Bank b : st.banks) {
                sb.append("<li>").append(esc(b.name)).append("：").append(esc(b.fuiouCode)).append("</li>");
            }
            w.html(200, "联行号查询", sb.append("</ul>").toString());
        } else if (name.equals("fuiou_agreement")) {
            w.html(200, "资金存管须知", "<p>您的资金由存管银行独立存管，平台不触碰用户资金。</p>");
        } else {
            String title = lookup(HELP, name);
            if (title == null) notFound(w);
            else w.html(200, title, "<h3>" + title + "</h3><p>如有疑问请联系客服。</p>");
        }
    }

    private static String mask(String name) {
        if (name == null || name.isEmpty()) return "";
        return name.charAt(0) + "**";
    }

    /**
     * Download bytes for an APK path: 4 MiB derived from the path, an app's size, so that the
     * thousandth MyIntentService keeps (reading 1 KiB at a time) holds a few KiB.
     */
    private static byte[] apk(String path) {
        try {
            byte[] out = new byte[4 * 1024 * 1024];
            byte[] seed = MessageDigest.getInstance("SHA-256").digest(path.getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) (seed[i % seed.length] ^ i);
            }
            out[0] = 'P';
            out[1] = 'K';
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
