/*
 * Stand-in for the app server's money and card operations (gaps/backend-api.md 2.6): bank
 * cards and the bank catalogue, card-number lookup, withdraw data, the money log, and the Fuiou
 * payment-account opening (plain form POST).
 */
package com.caltetra.qfq.stub.server;

import com.caltetra.qfq.stub.server.StubServer.Fail;
import com.caltetra.qfq.stub.server.StubServer.Req;
import com.caltetra.qfq.stub.server.StubState.Bank;
import com.caltetra.qfq.stub.server.StubState.BankCard;
import com.caltetra.qfq.stub.server.StubState.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MoneyOps {

    /** Withdraw fee table: up to 50000 a fixed fee, above it a percentage. */
    static double withdrawFee(StubState st, double amount) {
        return amount > 50000 ? LoanOps.round(amount * 0.001) : st.withdrawFee;
    }

    static Map<String, Object> handle(Req r) {
        StubState st = r.state;
        switch (r.act) {
            case "j_uc_get_userbanklist": {
                User u = r.session();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (BankCard c : u.cards) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("id", c.id);
                    m.put("bank_id", c.bank.id);
                    m.put("bankname", c.bank.name);
                    // the full number travels as bankcode (BankCardListActivity opens the payment
                    // account with it), the shown one masked, as is the ID number
                    m.put("bankcode", c.number);
                    m.put("bankicon", c.bank.icon());
                    m.put("bankcard", maskCard(c.number));
                    m.put("real_name", c.holder);
                    m.put("idno", maskId(c.idno));
                    m.put("city", c.city);
                    m.put("bank_city", c.bankCity);
                    m.put("bankzone", c.branch);
                    m.put("parent_bank_id", c.bank.id);
                    m.put("region_id", c.regionId);
                    list.add(m);
                }
                Map<String, Object> m = StubServer.ok("");
                m.put("bankcard_list", list);
                return m;
            }
            case "j_uc_get_banklist": {
                r.session();
                int page = Math.max(1, LoanOps.parseInt(r.s("page")));
                int size = LoanOps.parseInt(r.s("page_size"));
                if (size <= 0) size = st.banks.size();
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (int i = (page - 1) * size; i < Math.min(st.banks.size(), page * size); i++) {
                    Bank b = st.banks.get(i);
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("bank_id", b.id);
                    m.put("name", b.name);
                    m.put("fuiou_bank_code", b.fuiouCode);
                    list.add(m);
                }
                Map<String, Object> m = StubServer.ok("");
                m.put("bank_list", list);
                return m;
            }
            case "l_uc_check_bankfromcard": {
                r.session();
                Bank b = st.bankOfCard(r.s("bank_card"));
                if (b == null) throw new Fail("暂不支持该银行卡，请更换");
                Map<String, Object> m = StubServer.ok("");
                m.put("bid", b.id);
                m.put("bank_name", b.name);
                m.put("fuiou_bank_code", b.fuiouCode);
                return m;
            }
            case "j_depository_bind_bank": {
                User u = r.session();
                if (u.depository.opened != 1) throw new Fail("请先开通存管账户");
                if (u.depository.card != null) throw new Fail("您已绑定银行卡");
                // the bind page URL travels in show_err (BindBankCardImpl)
                return StubServer.ok(r.h5(u, "depository/bind_bank", "suc_url", r.s("suc_url"), "fail_url", r.s("fail_url")));
            }
            case "j_uc_carry_money": {
                User u = r.session();
                Map<String, Object> m = StubServer.ok("");
                m.put("user_money", AccountOps.money(u.money));
                m.put("withdraw_balance", AccountOps.money(u.money));
                List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
                BankCard c = u.depository.card != null ? u.depository.card : u.cards.isEmpty() ? null : u.cards.get(0);
                if (c != null) {
                    Map<String, Object> card = new LinkedHashMap<String, Object>();
                    card.put("id", c.id);
                    card.put("bank_name", c.bank.name);
                    card.put("bankcard", c.number);
                    cards.add(card);
                }
                m.put("bankcard_list", cards);
                List<Map<String, Object>> fees = new ArrayList<Map<String, Object>>();
                Map<String, Object> f1 = new LinkedHashMap<String, Object>();
                f1.put("fee", String.valueOf(st.withdrawFee));
                f1.put("fee_format", AccountOps.money(st.withdrawFee) + "元");
                f1.put("fee_type", "0");
                f1.put("min_price", "0");
                f1.put("max_price", 50000);
                fees.add(f1);
                Map<String, Object> f2 = new LinkedHashMap<String, Object>();
                f2.put("fee", "0.1");
                f2.put("fee_format", "0.1%");
                f2.put("fee_type", "1");
                f2.put("min_price", "50000");
                f2.put("max_price", 1000000);
                fees.add(f2);
                m.put("fee_config", fees);
                return m;
            }
            case "j_uc_money_log": {
                User u = r.session();
                int page = Math.max(1, LoanOps.parseInt(r.s("page")));
                int size = LoanOps.parseInt(r.s("page_size"));
                if (size <= 0) size = 10;
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                int n = u.moneyLog.size();
                for (int i = (page - 1) * size; i < Math.min(n, page * size); i++) {
                    StubState.MoneyLog l = u.moneyLog.get(n - 1 - i);
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("type_title", l.title);
                    m.put("create_time", f.format(new Date(l.time)));
                    m.put("money", (l.money >= 0 ? "+" : "") + AccountOps.money(l.money));
                    list.add(m);
                }
                Map<String, Object> m = StubServer.ok("");
                m.put("fund_list", list);
                return m;
            }
            default:
                return null;
        }
    }

    /** Fuiou payment-account opening: the plain form of FuiouAccountOpenImpl. */
    static Map<String, Object> fuiouOpen(Req r) {
        StubState st = r.state;
        User u = r.session();
        if (u.fuiouOpened) throw new Fail("您已开通支付账户");
        if (!"1".equals(u.idcard.get("passed"))) throw new Fail("请先完成实名认证");
        if (!r.s("real_name").trim().equals(u.realName()) || !r.s("id_no").trim().equalsIgnoreCase(u.idno())) {
            throw new Fail("开户信息与实名信息不一致");
        }
        Bank b = st.bankOfCard(r.s("card_no"));
        if (b == null) throw new Fail("暂不支持该银行卡，请更换");
        if (!r.s("bank_id").isEmpty() && !b.id.equals(r.s("bank_id")) && !b.id.equals(r.s("parent_bank_id"))) {
            throw new Fail("卡号与所选银行不一致");
        }
        // the app sends -1 when no city was chosen
        String city = bankCityName(r.s("bank_city"));
        if (city == null || LoanOps.parseInt(r.s("region_id")) <= 0) {
            throw new Fail("请选择开户行所在地");
        }
        BankCard c = null;
        for (BankCard existing : u.cards) {
            if (existing.number.equals(r.s("card_no").replace(" ", ""))) c = existing;
        }
        if (c == null) c = st.newCard(u, b, r.s("card_no"));
        c.holder = u.realName();
        c.idno = u.idno();
        c.regionId = r.s("region_id");
        c.bankCity = r.s("bank_city");
        c.city = city;
        c.branch = r.s("bank_name").isEmpty() ? b.name : r.s("bank_name");
        u.fuiouOpened = true;
        Map<String, Object> m = StubServer.ok("支付账户开通成功");
        m.put("is_opened_fuiou", 1);
        return m;
    }

    /**
     * The city's name for a bank_city code, from the list the app sends it from (its asset, read
     * from the project's folder, where the server starts); null for a code the list does not hold.
     */
    static String bankCityName(String code) {
        try {
            byte[] list = Files.readAllBytes(Paths.get("src/main/assets/xssd_fuyou_bank_t_area.json"));
            for (JsonElement e : new JsonParser().parse(new String(list, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("address")) {
                if (e.getAsJsonObject().get("bankCity").getAsString().equals(code)) return e.getAsJsonObject().get("areaName").getAsString();
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 6222 **** **** 1234: the first and last four digits. */
    static String maskCard(String n) {
        if (n == null || n.length() < 8) return n;
        return n.substring(0, 4) + " **** **** " + n.substring(n.length() - 4);
    }

    static String maskId(String idno) {
        if (idno == null || idno.length() < 8) return idno;
        return idno.substring(0, 4) + "**********" + idno.substring(idno.length() - 4);
    }
}
