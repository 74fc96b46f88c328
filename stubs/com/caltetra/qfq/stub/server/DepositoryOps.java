/*
 * Stand-in for the app server's depository (custody account) operations, the XsApi calls of
 * the melo client (gaps/backend-api.md 2.7): account status and details, the H5 page URLs for
 * opening, signing, password, recharge and withdraw (each reply with exactly one session
 * cookie), SMS codes, reserved-mobile change, card unbinding and the withdraw configuration.
 */
package com.caltetra.qfq.stub.server;

import com.caltetra.qfq.stub.server.StubServer.Fail;
import com.caltetra.qfq.stub.server.StubServer.Req;
import com.caltetra.qfq.stub.server.StubState.Depository;
import com.caltetra.qfq.stub.server.StubState.User;

import java.util.Map;

class DepositoryOps {

    static Map<String, Object> handle(Req r) {
        StubState st = r.state;
        switch (r.act) {
            case "j_depository_query_create_account": {
                User u = r.session();
                Map<String, Object> m = StubServer.ok("");
                m.put("is_depository_opened", u.depository.opened);
                return m;
            }
            case "j_depository_query_account":
                return account(r.session());
            case "j_depository_create_account": {
                User u = r.session();
                if (u.depository.opened == 1) throw new Fail("您已开通存管账户");
                if (!"1".equals(u.idcard.get("passed"))) throw new Fail("请先完成实名认证");
                return url(r.h5WithCookie(u, "depository/create_account"));
            }
            case "j_depository_sign_borrower":
            case "j_depository_sign_transfer":
            case "j_depository_sign_authorization":
            case "j_depository_sign_automatic_tightness": {
                User u = r.session();
                opened(u);
                String sign = r.act.substring("j_depository_".length());
                int[] s = u.depository.signs.get(sign);
                if (s[0] == 1 && s[1] == 1) throw new Fail("您已签约，无需重复签约");
                return url(r.h5WithCookie(u, "depository/" + sign));
            }
            case "j_depository_set_password": {
                User u = r.session();
                opened(u);
                return url(r.h5WithCookie(u, "depository/set_password"));
            }
            case "j_depository_query_set_password": {
                User u = r.session();
                Map<String, Object> m = StubServer.ok("");
                m.put("is_depository_setpwd", u.depository.setPwd);
                return m;
            }
            case "j_depository_send_verify_code": {
                String mobile = AccountOps.mobile(r.s("mobile"));
                st.issueCode(mobile, "depository");
                return StubServer.ok("验证码已发送");
            }
            case "j_depository_change_mobile": {
                User u = r.session();
                opened(u);
                String mobile = AccountOps.mobile(r.s("mobile"));
                if (u.password == null || !u.password.equals(r.s("password"))) throw new Fail("登录密码错误");
                if (mobile.equals(u.depository.mobile)) throw new Fail("新手机号与原手机号相同");
                if (!st.useCode(mobile, "depository", r.s("mobile_code"))) throw new Fail("验证码错误或已过期");
                u.depository.mobile = mobile;
                if (u.depository.card != null) u.depository.card.mobile = mobile;
                return StubServer.ok("预留手机号修改成功");
            }
            case "j_depository_unbind_bank": {
                User u = r.session();
                opened(u);
                Depository d = u.depository;
                if (d.card == null) throw new Fail("您尚未绑定银行卡");
                String mobile = AccountOps.mobile(r.s("mobile"));
                if (!mobile.equals(d.mobile)) throw new Fail("手机号与银行预留手机号不一致");
                if (!st.useCode(mobile, "depository", r.s("mobile_code"))) throw new Fail("验证码错误或已过期");
                d.card = null;
                return StubServer.ok("银行卡解绑成功");
            }
            case "j_depository_withdraw_config": {
                User u = r.session();
                Depository d = u.depository;
                Map<String, Object> m = StubServer.ok(d.opened == 1 && d.card != null ? "" : "请先开通存管账户并绑定银行卡");
                m.put("fee", st.withdrawFee);
                m.put("allow_withdraw", d.opened == 1 && d.card != null && d.setPwd == 1 ? 1 : 0);
                m.put("code_url", r.server.getBaseUrl() + "/h5/bank_branch_code.html");
                m.put("tips_url", r.server.getBaseUrl() + "/h5/withdraw_tips.html");
                return m;
            }
            case "j_depository_withdraw": {
                User u = r.session();
                opened(u);
                Depository d = u.depository;
                if (d.card == null) throw new Fail("请先绑定银行卡");
                if (d.setPwd != 1) throw new Fail("请先设置交易密码");
                double money = LoanOps.parseDouble(r.s("money"));
                double fee = MoneyOps.withdrawFee(st, money);
                if (money <= fee) throw new Fail("提现金额须大于手续费" + AccountOps.money(fee) + "元");
                if (money > u.money + 1e-6) throw new Fail("提现金额超出可用余额");
                if (money > 50000 && r.s("bank_no").trim().isEmpty()) throw new Fail("请填写开户行联行号");
                return url(r.h5WithCookie(u, "depository/withdraw", "money", String.valueOf(money),
                        "fee", String.valueOf(fee), "bank_no", r.s("bank_no")));
            }
            case "j_depository_recharge": {
                User u = r.session();
                opened(u);
                if (u.depository.card == null) throw new Fail("请先绑定银行卡");
                double money = LoanOps.parseDouble(r.s("money"));
                if (money <= 0) throw new Fail("请输入正确的充值金额");
                double fee = LoanOps.parseDouble(r.s("fee"));
                return url(r.h5WithCookie(u, "depository/recharge", "money", String.valueOf(money), "fee", String.valueOf(fee)));
            }
            default:
                return null;
        }
    }

    private static void opened(User u) {
        if (u.depository.opened != 1) throw new Fail("请先开通存管账户");
    }

    private static Map<String, Object> url(String url) {
        Map<String, Object> m = StubServer.ok("");
        m.put("url", url);
        return m;
    }

    private static Map<String, Object> account(User u) {
        Depository d = u.depository;
        Map<String, Object> m = StubServer.ok("");
        m.put("name", d.opened == 1 ? u.realName() : "");
        m.put("idno", d.opened == 1 ? u.idno() : "");
        m.put("mobile", d.mobile);
        m.put("card_no", d.accountNo);
        m.put("bank_name", d.card == null ? "" : d.card.bank.name);
        m.put("bank_icon4", d.card == null ? "" : d.card.bank.icon());
        m.put("bank_icon5", d.card == null ? "" : d.card.bank.icon());
        m.put("bank_card_no", d.card == null ? "" : d.card.number);
        m.put("user_money", AccountOps.money(u.money));
        m.put("user_money_format", String.format(java.util.Locale.US, "%,.2f", u.money));
        m.put("is_depository_opened", d.opened);
        m.put("is_depository_binded", d.card == null ? 0 : 1);
        m.put("is_depository_setpwd", d.setPwd);
        for (Map.Entry<String, int[]> e : d.signs.entrySet()) {
            m.put(e.getKey() + "_status", e.getValue()[0]);
            m.put(e.getKey() + "_valid", e.getValue()[1]);
        }
        return m;
    }
}
