/*
 * Stand-in for the app server's borrowing and repaying operations (gaps/backend-api.md 2.4,
 * 2.5): loan terms and fees, the fee check (a billing stand-in: unpaid unless test code sets it),
 * loan submission, the device check that approves it (the lender's decision, by a fixed rule),
 * trustee pay, progress, partner platforms, repayment plans and repayments.
 */
package com.caltetra.qfq.stub.server;

import com.caltetra.qfq.stub.server.StubServer.Fail;
import com.caltetra.qfq.stub.server.StubServer.Req;
import com.caltetra.qfq.stub.server.StubState.Deal;
import com.caltetra.qfq.stub.server.StubState.Instalment;
import com.caltetra.qfq.stub.server.StubState.LoanType;
import com.caltetra.qfq.stub.server.StubState.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LoanOps {

    static Map<String, Object> handle(Req r) {
        StubState st = r.state;
        switch (r.act) {
            case "j_deal_loan_type_info": {
                User u = r.session();
                return loanTypeInfo(st, u, AuthOps.loanType(r, r.s("loan_type_id")));
            }
            case "dd_manage_fee_detail": {
                LoanType t = AuthOps.loanType(r, r.s("deal_loan_type_id"));
                int i = t.termIndex(parseInt(r.s("repay_time")));
                if (i < 0) throw new Fail("借款期限不正确");
                Map<String, String> list = new LinkedHashMap<String, String>();
                for (int k = 1; k <= t.terms[i]; k++) {
                    list.put(String.valueOf(k), String.valueOf(t.manageFees[i]));
                }
                Map<String, Object> m = StubServer.ok("");
                m.put("avg", t.manageFees[i]);
                m.put("manage_fee_list", list);
                m.put("repay_time", String.valueOf(t.terms[i]));
                return m;
            }
            case "user_payment_status": {
                User u = r.session();
                if (!r.s("user_id").isEmpty() && !r.s("user_id").equals(u.id)) throw new Fail("用户信息不一致");
                Map<String, Object> m = StubServer.ok("");
                m.put("already_payment", u.feesPaid.contains(r.s("type")) ? 1 : 0);
                return m;
            }
            case "j_deal_mj_save_ext":
                return saveDeal(r, r.session());
            case "j_deal_check_tongdun": {
                User u = r.session();
                Deal d = ownDeal(r, u, r.s("deal_id"));
                if (r.s("blackBox").trim().isEmpty()) throw new Fail("设备信息获取失败，请重试");
                if (d.status != Deal.AUDIT) throw new Fail("该借款已审核");
                d.blackBox = r.s("blackBox");
                decide(st, u, d);
                return StubServer.ok(d.status == Deal.REJECTED ? "很遗憾，您的借款申请未通过审核" : "借款申请已通过审核");
            }
            case "j_lzx_borrow_condition": {
                User u = r.session();
                Deal active = st.activeDeal(u);
                Map<String, Object> m = StubServer.ok(active != null ? "您有一笔借款尚未结清，暂不能申请" : "");
                m.put("borrow_condition", active == null ? 1 : 0);
                m.put("multy_borrow", 0);
                m.put("target_user_status", "1".equals(u.idcard.get("passed")) ? 1 : 0);
                return m;
            }
            case "j_lzx_trustee_pay": {
                User u = r.session();
                Deal d = ownDeal(r, u, r.s("deal_id"));
                Map<String, Object> m;
                if (d.status == Deal.TRUSTEE && d.trusteeStatus == 0) {
                    m = StubServer.ok("");
                    m.put("trustee_pay_link", r.h5(u, "trustee/pay", "deal_id", String.valueOf(d.id)));
                } else {
                    m = StubServer.fail(d.status == Deal.TRUSTEE || d.trusteeStatus == 1 ? "您已申请受托支付" : "该借款无需受托支付", -1);
                    m.put("trustee_pay_link", "");
                }
                m.put("deal_id", d.id);
                m.put("trustee_pay_status", d.trusteeStatus);
                return m;
            }
            case "j_lfq_deal_progress":
            case "j_deal_progress":
                return progress(r, ownDeal(r, r.session(), r.s("deal_id")));
            case "j_dragon_enjoys_access_conditions": {
                User u = r.session();
                Map<String, Object> m = StubServer.ok("");
                m.put("is_accessed", "1".equals(u.idcard.get("passed")) ? 1 : 0);
                m.put("has_process", st.activeDeal(u) != null ? 1 : 0);
                m.put("need_jump", 0);
                m.put("jump_link", "");
                return m;
            }
            case "getPartnerList": {
                User u = r.session();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                if ("1".equals(u.idcard.get("passed"))) {
                    for (StubState.Partner p : st.partners) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("id", p.id);
                        m.put("name", p.name);
                        m.put("logo", r.server.getBaseUrl() + "/img/partner/" + p.id + ".png");
                        m.put("min_quota", String.valueOf(p.minQuota));
                        m.put("max_quota", String.valueOf(p.maxQuota));
                        m.put("time_limit", p.timeLimit);
                        list.add(m);
                    }
                }
                Map<String, Object> m = StubServer.ok("");
                m.put("list", list);
                m.put("dispose_results", !list.isEmpty());
                return m;
            }
            case "getPartnerDownloadUrl": {
                User u = r.session();
                for (StubState.Partner p : st.partners) {
                    if (p.id.equals(r.s("partner_id"))) {
                        Map<String, Object> m = StubServer.ok("");
                        m.put("url", r.h5(u, "partner", "partner_id", p.id));
                        return m;
                    }
                }
                throw new Fail("合作平台不存在");
            }
            case "j_uc_repay_plan_status":
                return plans(st, r.session());
            case "j_uc_do_quick_refund": {
                User u = r.session();
                Deal d = ownDeal(r, u, r.s("id"));
                if (d.status != Deal.REPAYING) throw new Fail("该借款无需还款");
                List<Instalment> chosen = new ArrayList<Instalment>();
                for (String key : r.s("ids").split(",")) {
                    Instalment i = instalment(d, key.trim());
                    if (i == null || i.status != 0) throw new Fail("还款期数不正确");
                    if (!chosen.contains(i)) chosen.add(i);
                }
                double sum = 0;
                for (Instalment i : chosen) sum += i.total();
                for (Instalment i : d.plan) {
                    if (i.status == 0 && overdue(i) && !chosen.contains(i)) throw new Fail("请先偿还逾期账单");
                }
                if (u.money + 1e-6 < sum) throw new Fail("账户余额不足，请先充值");
                u.money -= sum;
                for (Instalment i : chosen) i.status = 1;
                st.log(u, "还款", -sum);
                return repaid(d);
            }
            case "j_uc_do_inrepay_refund": {
                User u = r.session();
                Deal d = ownDeal(r, u, r.s("id"));
                if (d.status != Deal.REPAYING) throw new Fail("该借款无需还款");
                for (Instalment i : d.plan) {
                    if (i.status == 0 && overdue(i)) throw new Fail("您有逾期账单，暂不能提前还款");
                }
                double sum = advanceAmount(d);
                if (u.money + 1e-6 < sum) throw new Fail("账户余额不足，请先充值");
                u.money -= sum;
                for (Instalment i : d.plan) i.status = 1;
                st.log(u, "提前还款", -sum);
                return repaid(d);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> loanTypeInfo(StubState st, User u, LoanType t) {
        double usable = Math.max(0, st.creditQuota(u) - st.owed(u));
        double max = Math.floor(Math.min(t.maximum, usable) / 100) * 100;
        Map<String, Object> m = StubServer.ok("");
        m.put("id", String.valueOf(t.id));
        m.put("maximum", AccountOps.money(max));
        m.put("minimum", AccountOps.money(t.minimum));
        m.put("credit_quota", AccountOps.money(st.creditQuota(u)));
        m.put("usable_quota", AccountOps.money(usable));
        m.put("quota", AccountOps.money(max));
        m.put("guarantees_amt", "0");
        m.put("manage_fee", String.valueOf(t.manageFees[0]));
        m.put("mult_borrow_amount", "0");
        List<Map<String, Object>> uses = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, String> e : t.uses.entrySet()) {
            Map<String, Object> use = new LinkedHashMap<String, Object>();
            use.put("id", e.getKey());
            use.put("name", e.getValue());
            use.put("is_effect", "1");
            use.put("is_delete", "0");
            uses.add(use);
        }
        m.put("loan_use_list", uses);
        StringBuilder times = new StringBuilder();
        List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> levels = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < t.terms.length; i++) {
            if (i > 0) times.append(',');
            times.append(t.terms[i]);
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("time", String.valueOf(t.terms[i]));
            d.put("timetype", "1");
            d.put("minrate", String.valueOf(t.rates[i]));
            d.put("maxrate", String.valueOf(t.rates[i]));
            d.put("services_fee", "0");
            d.put("guarantees_amt", "0");
            d.put("manage_fee", String.valueOf(t.manageFees[i]));
            details.add(d);
            Map<String, Object> l = new LinkedHashMap<String, Object>();
            l.put("time", String.valueOf(t.terms[i]));
            l.put("timetype", "1");
            l.put("maxrate", String.valueOf(t.rates[i]));
            levels.add(l);
        }
        Map<String, Object> level = new LinkedHashMap<String, Object>();
        level.put("user_level_id", String.valueOf(u.userLevelId));
        level.put("name", "普通用户");
        level.put("point", "0");
        level.put("services_fee", "0");
        level.put("enddate", "");
        level.put("borrow_time", times.toString());
        level.put("repay_time_level_detail_list", details);
        List<Map<String, Object>> levelList = new ArrayList<Map<String, Object>>();
        levelList.add(level);
        m.put("deal_loan_type_userlevel_list", levelList);
        m.put("repay_time_level_list", levels);
        return m;
    }

    private static Map<String, Object> saveDeal(Req r, User u) {
        StubState st = r.state;
        LoanType t = AuthOps.loanType(r, r.s("deal_loan_type_id"));
        int dealId = parseInt(r.s("deal_id"));
        Deal d = st.deal(String.valueOf(dealId));
        if (d != null && (!d.userId.equals(u.id) || d.status != Deal.AUDIT || !d.blackBox.isEmpty())) {
            throw new Fail("该借款已提交，请勿重复提交");
        }
        if (d == null && dealId != u.dealTempId) throw new Fail("借款信息已过期，请刷新后重试");
        Deal active = st.activeDeal(u);
        if (active != null && active != d) throw new Fail("您有一笔借款尚未结清，暂不能申请");
        if (!"1".equals(u.idcard.get("passed"))) throw new Fail("请先完成实名认证");
        String useName = t.uses.get(r.s("use_type"));
        if (useName == null) throw new Fail("请选择借款用途");
        int months = parseInt(r.s("repay_time"));
        int ti = t.termIndex(months);
        if (ti < 0) throw new Fail("借款期限不正确");
        double amount = parseDouble(r.s("borrow_amount"));
        double usable = Math.max(0, st.creditQuota(u) - st.owed(u) + (d == null ? 0 : d.amount));
        if (amount < t.minimum) throw new Fail("借款金额不能低于" + AccountOps.money(t.minimum) + "元");
        if (amount > t.maximum || amount > usable) throw new Fail("借款金额超出可用额度");
        if (d == null) d = st.newDeal(u, dealId);
        d.typeId = t.id;
        d.useName = useName;
        d.amount = amount;
        d.rate = t.rates[ti];
        d.months = months;
        d.manageFee = t.manageFees[ti];
        d.status = Deal.AUDIT;
        d.messages.clear();
        message(d, "1", "您的借款申请已提交，正在审核中");
        Map<String, Object> m = StubServer.ok("借款申请已提交");
        m.put("deal_id", String.valueOf(d.id));
        m.put("tongdun_is_open", 1);
        m.put("use_type_name", useName);
        m.put("borrow_amount", AccountOps.money(amount));
        m.put("repay_time", String.valueOf(months));
        m.put("eve_month_repay_money", AccountOps.money(monthly(d)));
        m.put("referral_mj_name", "");
        m.put("referral_mj_link", "");
        m.put("no_referral_mj_name", "");
        m.put("no_referral_mj_link", "");
        m.put("trustee_pay_link", "");
        m.put("trustee_pay_status", 0);
        m.put("typeId", t.id);
        return m;
    }

    /**
     * The lender's decision, a fixed rule: a loan is refused when the borrower's real name is not
     * approved or a bound card is missing for the payout; otherwise approved. The exclusive loan
     * (200000004) then waits for the trustee-pay signature, the others are paid out at once.
     */
    private static void decide(StubState st, User u, Deal d) {
        if (!"1".equals(u.idcard.get("passed")) || (u.cards.isEmpty() && u.depository.card == null)) {
            d.status = Deal.REJECTED;
            message(d, "3", "很遗憾，您的借款申请未通过审核，请15天后再试");
            return;
        }
        message(d, "2", "您的借款申请已通过审核");
        if (d.typeId == 200000004) {
            d.status = Deal.TRUSTEE;
            d.trusteeStatus = 0;
            message(d, "4", "请完成受托支付签约");
        } else {
            payOut(st, u, d);
        }
    }

    /** The loan paid into the user's account and its repayment plan made. */
    static void payOut(StubState st, User u, Deal d) {
        d.status = Deal.REPAYING;
        u.money += d.amount;
        st.log(u, "借款放款", d.amount);
        d.plan.clear();
        double r = d.rate / 100 / 12;
        double pay = monthlyPrincipalAndInterest(d);
        double left = d.amount;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(d.createTime);
        for (int k = 0; k < d.months; k++) {
            c.add(Calendar.MONTH, 1);
            Instalment i = new Instalment();
            i.key = k;
            i.dueDay = c.getTimeInMillis() / 1000;
            i.interest = round(left * r);
            i.principal = k == d.months - 1 ? round(left) : round(pay - i.interest);
            i.manage = round(d.amount * d.manageFee / 100);
            left -= i.principal;
            d.plan.add(i);
        }
        message(d, "5", "放款成功，" + AccountOps.money(d.amount) + "元已转入您的账户");
    }

    private static Map<String, Object> progress(Req r, Deal d) {
        Map<String, Object> m = StubServer.ok("");
        m.put("use_type_name", d.useName);
        m.put("deal_id", d.id);
        m.put("borrow_amount", AccountOps.money(d.amount));
        m.put("repay_time", String.valueOf(d.months));
        m.put("eve_month_repay_money", AccountOps.money(monthly(d)));
        m.put("type_id", String.valueOf(d.typeId));
        m.put("audit_status", d.status == Deal.AUDIT ? "0" : d.status == Deal.REJECTED ? "2" : "1");
        m.put("user_confirm_status", d.status == Deal.REPAYING || d.status == Deal.CLOSED ? 2 : 1);
        m.put("trustee_pay_status", d.trusteeStatus);
        m.put("referral_mj_name", "");
        m.put("referral_mj_link", "");
        m.put("no_referral_mj_name", "");
        m.put("no_referral_mj_link", "");
        List<Map<String, Object>> msgs = new ArrayList<Map<String, Object>>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < d.messages.size(); i++) {
            String[] msg = d.messages.get(i);
            Map<String, Object> e = new LinkedHashMap<String, Object>();
            e.put("id", String.valueOf(i + 1));
            e.put("deal_id", String.valueOf(d.id));
            e.put("user_id", d.userId);
            e.put("type", msg[0]);
            e.put("create_time", msg[2]);
            e.put("time_format", f.format(new Date(Long.parseLong(msg[2]) * 1000)));
            e.put("msg", msg[1]);
            e.put("is_first", i == 0 ? 1 : 0);
            e.put("is_last", i == d.messages.size() - 1 ? 1 : 0);
            msgs.add(e);
        }
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        list.put("status", d.status);
        list.put("msg_list", msgs);
        m.put("deal_status_list", list);
        return m;
    }

    private static Map<String, Object> plans(StubState st, User u) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (Deal d : st.deals.values()) {
            if (!d.userId.equals(u.id) || d.status != Deal.REPAYING) continue;
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("id", String.valueOf(d.id));
            p.put("type_id", d.typeId);
            p.put("borrow_amount", AccountOps.money(d.amount));
            p.put("repay_time", String.valueOf(d.months));
            p.put("repay_start_time", f.format(new Date(d.plan.get(0).dueDay * 1000)));
            p.put("is_operate_ing", "0");
            p.put("need_all_repay_money", round(advanceAmount(d)));
            int remain = 0;
            double remainManage = 0;
            boolean first = true;
            for (Instalment i : d.plan) {
                if (i.status != 0) continue;
                remain++;
                if (!first) remainManage += i.manage;
                first = false;
            }
            p.put("remain_count", remain);
            p.put("remain_manage_money", AccountOps.money(remainManage));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Instalment i : d.plan) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("l_key", String.valueOf(i.key));
                row.put("l_key_index", (i.key + 1) + "/" + d.months);
                row.put("repay_day", String.valueOf(i.dueDay));
                row.put("repay_day_format", f.format(new Date(i.dueDay * 1000)));
                row.put("repay_money", AccountOps.money(i.principal + i.interest));
                row.put("month_need_repay_money", round(i.total()));
                row.put("month_manage_money", AccountOps.money(i.manage));
                row.put("impose_all_money", "0.00");
                row.put("status_code", i.status == 1 ? 1 : overdue(i) ? 3 : 0);
                rows.add(row);
            }
            p.put("deal_repay_list", rows);
            list.add(p);
        }
        Map<String, Object> m = StubServer.ok("");
        m.put("list", list);
        return m;
    }

    private static Map<String, Object> repaid(Deal d) {
        int done = 0;
        for (Instalment i : d.plan) {
            if (i.status == 1) done++;
        }
        if (done == d.plan.size()) {
            d.status = Deal.CLOSED;
            message(d, "6", "借款已结清");
        }
        Map<String, Object> m = StubServer.ok("还款成功");
        m.put("deal_sn", String.valueOf(d.id));
        m.put("status", 1);
        m.put("repay_time", String.valueOf(d.plan.size()));
        m.put("has_repay_time", String.valueOf(done));
        m.put("app_url", "");
        return m;
    }

    /** Paying off now: the principal left, plus the next instalment's interest and fee. */
    private static double advanceAmount(Deal d) {
        double sum = 0;
        boolean first = true;
        for (Instalment i : d.plan) {
            if (i.status != 0) continue;
            sum += i.principal;
            if (first) sum += i.interest + i.manage;
            first = false;
        }
        return round(sum);
    }

    static boolean overdue(Instalment i) {
        return i.status == 0 && i.dueDay * 1000 < System.currentTimeMillis();
    }

    private static Instalment instalment(Deal d, String key) {
        for (Instalment i : d.plan) {
            if (String.valueOf(i.key).equals(key)) return i;
        }
        return null;
    }

    private static Deal ownDeal(Req r, User u, String id) {
        Deal d = r.state.deal(id);
        if (d == null || !d.userId.equals(u.id)) throw new Fail("借款不存在");
        return d;
    }

    private static void message(Deal d, String type, String msg) {
        d.messages.add(new String[]{type, msg, String.valueOf(System.currentTimeMillis() / 1000)});
    }

    private static double monthlyPrincipalAndInterest(Deal d) {
        double r = d.rate / 100 / 12;
        if (r == 0) return d.amount / d.months;
        double f = Math.pow(1 + r, d.months);
        return d.amount * r * f / (f - 1);
    }

    private static double monthly(Deal d) {
        return monthlyPrincipalAndInterest(d) + d.amount * d.manageFee / 100;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
