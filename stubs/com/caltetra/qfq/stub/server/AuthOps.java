/*
 * Stand-in for the app server's authentication operations (gaps/backend-api.md 2.3): the auth
 * configuration per loan type, real name, personal, contacts, work and photo data, face, credit
 * card, operator login page, Xuexin captcha and check, the uploads (1.7) and the ID-card OCR act
 * w_ocr_idcard (1.12). No OCR engine stands behind it: the card fields are read from the code cells
 * printed on the card photo (see readCard), so a photo without that code is not recognised.
 */
package com.caltetra.qfq.stub.server;

import com.caltetra.qfq.stub.server.StubServer.Fail;
import com.caltetra.qfq.stub.server.StubServer.Part;
import com.caltetra.qfq.stub.server.StubServer.Req;
import com.caltetra.qfq.stub.server.StubState.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AuthOps {

    static Map<String, Object> handle(Req r) {
        StubState st = r.state;
        switch (r.act) {
            case "j_deal_loan_type_content": {
                r.session();
                return authConfig(loanType(r, r.s("deal_loan_type_id")));
            }
            case "j_save_user_idcard": {
                User u = r.session();
                String name = r.s("real_name").trim();
                String idno = r.s("idno").trim().toUpperCase();
                if (name.isEmpty()) throw new Fail("请填写真实姓名");
                if (!validIdno(idno)) throw new Fail("身份证号码不正确");
                if ("1".equals(u.idcard.get("passed")) && !idno.equals(u.idno())) throw new Fail("实名信息已认证，不可修改");
                for (User other : st.usersByMobile.values()) {
                    if (other != u && idno.equals(other.idno())) throw new Fail("该身份证已被其他账号认证");
                }
                String birth = r.s("byear") + pad(r.s("bmonth")) + pad(r.s("bday"));
                if (birth.length() == 8 && !birth.equals(idno.substring(6, 14))) throw new Fail("出生日期与身份证号码不一致");
                String sex = r.s("sex");
                int sexDigit = idno.charAt(16) - '0';
                if (("0".equals(sex) && sexDigit % 2 == 1) || ("1".equals(sex) && sexDigit % 2 == 0)) {
                    throw new Fail("性别与身份证号码不一致");
                }
                u.idcard.put("real_name", name);
                u.idcard.put("idno", idno);
                u.idcard.put("address", r.s("idcard_address"));
                for (String k : new String[]{"nation", "byear", "bmonth", "bday", "organization", "trem_validity"}) {
                    u.idcardExtra.put(k, r.s(k));
                }
                u.idcardExtra.put("sex", sex.isEmpty() ? String.valueOf(sexDigit % 2) : sex);
                u.idcard.put("passed", "1");
                return StubServer.ok("实名认证成功");
            }
            case "j_save_user_other": {
                User u = r.session();
                String work = r.s("work_info");
                if (!work.trim().isEmpty()) {
                    JsonObject w;
                    try {
                        w = new JsonParser().parse(work).getAsJsonObject();
                    } catch (Exception e) {
                        throw new Fail("工作信息格式错误");
                    }
                    for (String k : new String[]{"company_name", "company_addr", "company_telephone", "company_station"}) {
                        if (!w.has(k) || w.get(k).isJsonNull() || w.get(k).getAsString().trim().isEmpty()) {
                            throw new Fail("请完善工作信息");
                        }
                    }
                    for (Map.Entry<String, JsonElement> e : w.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) u.work.put(e.getKey(), e.getValue().getAsString());
                    }
                    u.work.put("passed", "1");
                }
                boolean any = false;
                for (String k : new String[]{"idCard_url", "idCardOriginalFront_url", "idCardOriginalBack_url",
                        "notice_url", "tuition_url", "studentIdCard_url", "campus_card_url"}) {
                    String url = r.s(k).trim();
                    if (url.isEmpty()) continue; // merge: empty values do not overwrite
                    if (file(r, url, u) == null) throw new Fail("图片未上传或已失效，请重新上传");
                    u.pic.put(k, url);
                    any = true;
                }
                if (!any && work.trim().isEmpty()) throw new Fail("没有需要保存的信息");
                if (!"".equals(u.pic.get("idCard_url")) && !"".equals(u.pic.get("idCardOriginalFront_url"))
                        && !"".equals(u.pic.get("idCardOriginalBack_url"))) {
                    u.pic.put("idCard_url_passed", "1");
                }
                return StubServer.ok("保存成功");
            }
            case "j_save_user_person_info": {
                User u = r.session();
                for (String k : new String[]{"recent_addr", "edu_background", "house_attr", "marriage"}) {
                    if (r.s(k).trim().isEmpty()) throw new Fail("请完善个人信息");
                }
                for (String k : new String[]{"personal_email", "qq", "weixin", "recent_addr", "edu_background",
                        "house_attr", "marriage", "children_num", "family_monthly_income"}) {
                    u.person.put(k, r.s(k));
                }
                u.person.put("passed", "1");
                return StubServer.ok("保存成功");
            }
            case "j_save_user_contacts": {
                User u = r.session();
                JsonArray arr;
                try {
                    JsonElement e = r.data.get("contacts");
                    arr = e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonParser().parse(r.s("contacts")).getAsJsonArray();
                } catch (Exception e) {
                    throw new Fail("联系人信息格式错误");
                }
                if (arr.size() == 0) throw new Fail("请填写联系人");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                List<String> seen = new ArrayList<String>();
                for (JsonElement e : arr) {
                    JsonObject c = e.getAsJsonObject();
                    String name = str(c, "name").trim();
                    String mobile = str(c, "mobile").replaceAll("[^0-9]", "");
                    if (mobile.startsWith("86") && mobile.length() == 13) mobile = mobile.substring(2);
                    if (name.isEmpty()) throw new Fail("请填写联系人姓名");
                    if (!mobile.matches("1\\d{10}")) throw new Fail("联系人" + name + "的手机号码不正确");
                    if (mobile.equals(u.mobile)) throw new Fail("联系人不能是本人");
                    if (seen.contains(mobile)) throw new Fail("联系人手机号码不能重复");
                    seen.add(mobile);
                    Map<String, Object> m = new LinkedHashMap<String, Object>();
                    m.put("name", name);
                    m.put("mobile", mobile);
                    m.put("relationship", str(c, "relationship"));
                    m.put("company", str(c, "company"));
                    list.add(m);
                }
                u.contacts.put("qq", r.s("qq"));
                u.contacts.put("weixin", r.s("weixin"));
                u.contacts.put("contact_list", list);
                u.contacts.put("passed", "1");
                return StubServer.ok("联系人保存成功");
            }
            case "j_save_user_face_info": {
                User u = r.session();
                if (r.s("delta").isEmpty()) throw new Fail("人脸数据缺失");
                if (file(r, r.s("image_best"), u) == null || file(r, r.s("image_env"), u) == null) {
                    throw new Fail("人脸照片未上传");
                }
                u.face.put("delta", r.s("delta"));
                u.face.put("image_best", r.s("image_best"));
                u.face.put("image_env", r.s("image_env"));
                u.face.put("passed", "1");
                return StubServer.ok("人脸认证成功");
            }
            case "j_credit_rong360_tianjibankcard_item_check":
            case "j_save_user_creditcard": {
                User u = r.session();
                String name = r.s("name").trim();
                String card = r.s("credit_card").replace(" ", "");
                String mobile = r.s("mobile").trim();
                if (!"1".equals(u.idcard.get("passed"))) throw new Fail("请先完成实名认证");
                if (!name.equals(u.realName())) throw new Fail("持卡人姓名与实名信息不一致");
                if (!luhn(card)) throw new Fail("信用卡号不正确");
                if (!mobile.matches("1\\d{10}")) throw new Fail("预留手机号不正确");
                if (r.act.equals("j_credit_rong360_tianjibankcard_item_check")) return StubServer.ok("");
                u.creditcard.put("name", name);
                u.creditcard.put("credit_card", card);
                u.creditcard.put("mobile", mobile);
                u.creditcard.put("passed", "1");
                return StubServer.ok("信用卡认证成功");
            }
            case "j_credit_rong360_crawler_mobile_getloginurl": {
                User u = r.session();
                if (!"mobile".equals(r.s("type"))) throw new Fail("不支持的认证类型");
                String url = r.h5(u, "rong360/login");
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("redirect_url", url);
                data.put("unique_id", r.h5Id);
                u.mobileCreditSubmitted = 0;
                Map<String, Object> m = StubServer.ok("");
                m.put("data", data);
                return m;
            }
            case "j_xuexin_verify_code": {
                User u = r.session();
                if (r.s("xuex_account").trim().isEmpty() || r.s("xuex_pwd").isEmpty()) throw new Fail("请输入学信网账号和密码");
                u.captcha = st.randomDigits(4);
                Map<String, Object> m = StubServer.ok("");
                m.put("verify_code", Base64.getEncoder().encodeToString(StubServer.captchaPng(u.captcha)));
                return m;
            }
            case "j_xuexin_verify": {
                User u = r.session();
                if (u.captcha == null) throw new Fail("请先获取验证码");
                if (!u.captcha.equals(r.s("captcha").trim())) {
                    u.captcha = null;
                    throw new Fail("验证码错误，请重新获取");
                }
                u.captcha = null;
                u.xuexin.put("xuex_account", r.s("xuex_account"));
                u.xuexin.put("xuex_pwd", r.s("xuex_pwd"));
                u.xuexin.put("xuex_chk_status", "1");
                u.xuexin.put("passed", "1");
                return StubServer.ok("学信网认证成功");
            }
            case "w_upload_file_new": {
                User u = r.session();
                Part p = r.web.parts.get("file");
                if (p == null || p.bytes.length == 0) throw new Fail("请选择要上传的图片");
                StubState.StoredFile f = st.storeFile(u.id, p.fileName, p.type, p.bytes);
                Map<String, Object> m = StubServer.ok("");
                m.put("url", fileUrl(r, f));
                return m;
            }
            case "w_ocr_idcard": {
                r.session();
                Part p = r.web.parts.get("file");
                if (p == null || p.bytes.length == 0) throw new Fail("请选择要上传的图片");
                Map<String, String> card = readCard(p.bytes);
                if (card == null) throw new Fail("未识别到身份证信息，请重新拍照");
                Map<String, Object> m = StubServer.ok("");
                for (String k : new String[]{"name", "id_card_number", "gender", "race", "address", "issued_by", "valid_date"}) {
                    m.put(k, card.containsKey(k) ? card.get(k) : "");
                }
                String birth = card.get("birthday");
                if (birth != null && birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    String[] ymd = birth.split("-");
                    Map<String, Object> b = new LinkedHashMap<String, Object>();
                    b.put("year", ymd[0]);
                    b.put("month", ymd[1]);
                    b.put("day", ymd[2]);
                    m.put("birthday", b);
                }
                return m;
            }
            default:
                return null;
        }
    }

    static StubState.LoanType loanType(Req r, String id) {
        StubState.LoanType t = null;
        try {
            t = r.state.loanTypes.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            // below
        }
        if (t == null) throw new Fail("借款类型不存在");
        return t;
    }

    private static Map<String, Object> authConfig(StubState.LoanType t) {
        Map<String, Object> identity = new LinkedHashMap<String, Object>();
        identity.put("id_is_effect", 1);
        for (String k : new String[]{"idcard_front", "idcard_name", "idcard_number", "idcard_original_front", "idcard_original_back"}) {
            identity.put(k, 1);
            identity.put(k + "_norequired", 0);
        }
        Map<String, Object> person = new LinkedHashMap<String, Object>();
        person.put("person_is_effect", 1);
        for (String k : new String[]{"personal_email", "qq", "weixin", "recent_addr", "edu_background", "house_attr",
                "marriage", "children_num", "home_monthly_income"}) {
            person.put(k, 1);
            boolean optional = k.equals("personal_email") || k.equals("qq") || k.equals("weixin") || k.equals("children_num");
            person.put(k + "_norequired", optional ? 1 : 0);
        }
        Map<String, Object> relation = new LinkedHashMap<String, Object>();
        relation.put("contact_is_effect", 1);
        List<Map<String, Object>> contacts = new ArrayList<Map<String, Object>>();
        String[][] rows = t.id == 200000004 ? new String[][]{{"父母", "0"}, {"朋友", "0"}}
                : new String[][]{{"父母", "0"}, {"配偶", "0"}, {"同事", "1"}};
        for (String[] row : rows) {
            Map<String, Object> c = new LinkedHashMap<String, Object>();
            c.put("contact", row[0]);
            c.put("company", row[1]);
            contacts.add(c);
        }
        relation.put("contact_info", contacts);
        Map<String, Object> work = new LinkedHashMap<String, Object>();
        work.put("work_is_effect", 1);
        for (String k : new String[]{"company_name", "unit_property", "industry", "company_station", "company_entry_time",
                "company_this_entry_time", "company_addr", "company_telephone", "income_range", "annual_income",
                "company_contact_name", "company_contact_mobile", "month_repay"}) {
            work.put(k, 1);
            boolean optional = k.equals("company_contact_name") || k.equals("company_contact_mobile") || k.equals("month_repay");
            work.put(k + "_norequired", optional ? 1 : 0);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("identity_auth", identity);
        data.put("person_info", person);
        data.put("relation_info", relation);
        data.put("work_info", work);
        Map<String, Object> m = StubServer.ok("");
        m.put("is_mobile_credit_opened", 1);
        m.put("is_zhima_opened", 1);
        m.put("loan_type_data", data);
        return m;
    }

    /** The stored upload an absolute URL of this server names, or null. */
    static StubState.StoredFile file(Req r, String url, User u) {
        String prefix = r.server.getBaseUrl() + "/files/";
        if (url == null || !url.startsWith(prefix)) return null;
        String id = url.substring(prefix.length()).split("/")[0];
        StubState.StoredFile f = r.state.files.get(id);
        return f != null && f.userId.equals(u.id) ? f : null;
    }

    static String fileUrl(Req r, StubState.StoredFile f) {
        return r.server.getBaseUrl() + "/files/" + f.id + "/" + f.name;
    }

    /** GB 11643: 17 digits and a check character. */
    static boolean validIdno(String idno) {
        if (!idno.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idno.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == idno.charAt(17);
    }

    /** Cells per row of the code printed on a card photo. */
    static final int CARD_CODE_COLUMNS = 32;
    /** First line of the code's text. */
    static final String CARD_CODE_MAGIC = "IDCARD";

    /**
     * Reads the card fields from a photo: the whole picture is a grid of square cells,
     * CARD_CODE_COLUMNS a row, read row by row, a dark cell being 1; the first 16 bits give a byte
     * count, the bytes that follow are UTF-8 text: CARD_CODE_MAGIC, then one "key=value" line per
     * field the card side shows (name, gender, race, birthday yyyy-m-d, address, id_card_number;
     * issued_by, valid_date). Null when the picture holds no such code.
     */
    static Map<String, String> readCard(byte[] bytes) {
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
        if (img == null || img.getWidth() < CARD_CODE_COLUMNS) return null;
        double cell = img.getWidth() / (double) CARD_CODE_COLUMNS;
        int total = (int) Math.round(img.getHeight() / cell) * CARD_CODE_COLUMNS;
        if (total < 16) return null;
        boolean[] bits = new boolean[total];
        for (int i = 0; i < total; i++) {
            int x = (int) ((i % CARD_CODE_COLUMNS + 0.5) * cell);
            int y = (int) ((i / CARD_CODE_COLUMNS + 0.5) * cell);
            bits[i] = luminance(img, x, y) < 128;
        }
        int len = bitsValue(bits, 0, 16);
        if (len == 0 || 16 + len * 8 > total) return null;
        byte[] text = new byte[len];
        for (int i = 0; i < len; i++) {
            text[i] = (byte) bitsValue(bits, 16 + i * 8, 8);
        }
        String[] lines = new String(text, StandardCharsets.UTF_8).split("\n");
        if (!CARD_CODE_MAGIC.equals(lines[0])) return null;
        Map<String, String> card = new LinkedHashMap<String, String>();
        for (int i = 1; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            if (eq > 0) card.put(lines[i].substring(0, eq), lines[i].substring(eq + 1));
        }
        return card;
    }

    /** Mean luminance of the 3x3 pixels around (x, y). */
    private static int luminance(BufferedImage img, int x, int y) {
        int sum = 0, n = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                int px = Math.min(img.getWidth() - 1, Math.max(0, x + dx));
                int py = Math.min(img.getHeight() - 1, Math.max(0, y + dy));
                int rgb = img.getRGB(px, py);
                sum += (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                n++;
            }
        }
        return sum / n;
    }

    private static int bitsValue(boolean[] bits, int from, int count) {
        int v = 0;
        for (int i = 0; i < count; i++) {
            v = (v << 1) | (bits[from + i] ? 1 : 0);
        }
        return v;
    }

    static boolean luhn(String n) {
        if (!n.matches("\\d{13,19}")) return false;
        int sum = 0;
        boolean dbl = false;
        for (int i = n.length() - 1; i >= 0; i--) {
            int d = n.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    private static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
