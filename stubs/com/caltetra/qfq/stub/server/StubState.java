/*
 * Stand-in for the app server's data (gaps/backend-api.md section 3): everything the stand-in
 * server answers from, kept in memory. Users and passwords, SMS codes issued per phone, tokens,
 * auth data and statuses, bank cards, balances, loans, repayment plans, money log, depository
 * accounts, partner platforms, uploaded files, issued AES keys, and the fixed configuration
 * (loan types, bank catalogue, banners, app version). Tests read and set it directly.
 */
package com.caltetra.qfq.stub.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubState {

    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    public static final String[] SIGNS = {"sign_borrower", "sign_transfer", "sign_authorization",
            "sign_automatic_tightness"};

    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 100001;
    private int nextDealId = 500001;
    private int nextCardId = 1;
    private int nextFileId = 1;
    private int nextOrder = 1;

    /**
     * AES keys handed out as new_key, newest last (the default key is always accepted). Kept for
     * the JVM's life, as a server's key table outlives one start: the app's KeyHandler keeps its
     * key in memory as long as its process lives.
     */
    public static final List<String> issuedKeys = java.util.Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, User> usersByMobile = new LinkedHashMap<String, User>();
    /** mobile + "|" + purpose to the last code issued. */
    public final Map<String, Code> codes = new LinkedHashMap<String, Code>();
    public final Map<String, Deal> deals = new LinkedHashMap<String, Deal>();
    public final Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    public final Map<String, H5Session> h5Sessions = new LinkedHashMap<String, H5Session>();
    public final Map<String, GoldsOrder> goldsOrders = new LinkedHashMap<String, GoldsOrder>();
    /** cid values reported by push without a login. */
    public final Set<String> pushClientIds = new HashSet<String>();

    // configuration, set at start
    public final Map<Integer, LoanType> loanTypes = new LinkedHashMap<Integer, LoanType>();
    public final List<Bank> banks = new ArrayList<Bank>();
    public final List<Partner> partners = new ArrayList<Partner>();
    public final List<String[]> banners = new ArrayList<String[]>();
    public String appVersion = "1.2.9";
    public String appUpgradeText = "修复已知问题";
    public int forcedUpgrade = 0;
    public float withdrawFee = 2f;
    public double creditBase = 3000;

    public StubState() {
        LoanType t = new LoanType(200000008, "随心分期", 1000, 20000, new int[]{3, 6, 12},
                new double[]{18, 18, 18}, new double[]{0.6, 0.5, 0.4});
        t.uses.put("1", "消费购物");
        t.uses.put("2", "教育培训");
        t.uses.put("3", "旅游出行");
        loanTypes.put(t.id, t);
        t = new LoanType(200000004, "龙专享", 1000, 3000, new int[]{1, 3},
                new double[]{15, 15}, new double[]{0.5, 0.5});
        t.uses.put("1", "消费购物");
        t.uses.put("4", "装修");
        loanTypes.put(t.id, t);
        t = new LoanType(200000001, "龙提额", 1000, 50000, new int[]{6, 12},
                new double[]{20, 20}, new double[]{0.6, 0.6});
        t.uses.put("1", "消费购物");
        t.uses.put("5", "其他");
        loanTypes.put(t.id, t);

        banks.add(new Bank("1", "中国工商银行", "0102", "ICBC", new String[]{"622202", "621226", "955880"}));
        banks.add(new Bank("2", "中国农业银行", "0103", "ABC", new String[]{"622848", "955990"}));
        banks.add(new Bank("3", "中国银行", "0104", "BOC", new String[]{"621661", "456351", "601382"}));
        banks.add(new Bank("4", "中国建设银行", "0105", "CCB", new String[]{"621700", "436742", "622700"}));
        banks.add(new Bank("5", "招商银行", "0308", "CMB", new String[]{"622588", "621483", "622575"}));

        partners.add(new Partner("1", "快借宝", 1000, 5000, "7-30天"));
        partners.add(new Partner("2", "易分期", 3000, 20000, "3-12期"));
        partners.add(new Partner("3", "信用钱包", 500, 3000, "14天"));

        banners.add(new String[]{"龙专享", "banner/dragon.png", ""});
        banners.add(new String[]{"随心分期", "banner/fenqi.png?id=200000008", ""});
        banners.add(new String[]{"新手指南", "banner/guide.png", "h5/guide.html"});
    }

    // ---- ids, tokens, codes ----

    public String randomToken(int len) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public String randomDigits(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** A new AES key of the form the app's KeyHandler holds (16 ASCII characters). */
    public String issueKey() {
        String key = randomToken(16);
        issuedKeys.add(key);
        return key;
    }

    public Code issueCode(String mobile, String purpose) {
        Code c = new Code();
        c.code = randomDigits(6);
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(mobile + "|" + purpose, c);
        System.out.println("[stub-server] SMS to " + mobile + " (" + purpose + "): " + c.code);
        return c;
    }

    /** The code last sent to a phone for a purpose, or null: no SMS leaves the machine. */
    public String lastCode(String mobile, String purpose) {
        Code c = codes.get(mobile + "|" + purpose);
        return c == null ? null : c.code;
    }

    /** True and the code used up when it matches the live code sent for that purpose. */
    public boolean useCode(String mobile, String purpose, String code) {
        Code c = codes.get(mobile + "|" + purpose);
        if (c == null || code == null || !c.code.equals(code.trim())
                || c.expires < System.currentTimeMillis()) {
            return false;
        }
        codes.remove(mobile + "|" + purpose);
        return true;
    }

    // ---- users ----

    public User newUser(String mobile) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.createTime = System.currentTimeMillis();
        u.dealTempId = nextDealId++;
        usersByMobile.put(mobile, u);
        return u;
    }

    public User userById(String id) {
        for (User u : usersByMobile.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** A new login: fresh token and global token, the old ones no longer valid. */
    public void newSession(User u) {
        u.token = randomToken(32);
        u.globalToken = randomToken(32);
    }

    /** Billing stand-in: only test code sets a fee paid; nothing the app sends does. */
    public void setFeePaid(String mobile, String feeType) {
        usersByMobile.get(mobile).feesPaid.add(feeType);
    }

    // ---- cards, deals, files ----

    public Bank bankOfCard(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        String n = cardNo.replace(" ", "");
        if (!n.matches("\\d{15,19}")) {
            return null;
        }
        for (Bank b : banks) {
            for (String p : b.prefixes) {
                if (n.startsWith(p)) {
                    return b;
                }
            }
        }
        return null;
    }

    public BankCard newCard(User u, Bank b, String number) {
        BankCard c = new BankCard();
        c.id = String.valueOf(nextCardId++);
        c.bank = b;
        c.number = number.replace(" ", "");
        u.cards.add(c);
        return c;
    }

    public Deal newDeal(User u, int id) {
        Deal d = new Deal();
        d.id = id;
        d.userId = u.id;
        d.createTime = System.currentTimeMillis();
        deals.put(String.valueOf(id), d);
        u.dealTempId = nextDealId++;
        return d;
    }

    public Deal deal(String id) {
        return id == null ? null : deals.get(id.trim());
    }

    /** The user's deal under review, awaiting trustee pay or being repaid; null if none. */
    public Deal activeDeal(User u) {
        Deal found = null;
        for (Deal d : deals.values()) {
            if (d.userId.equals(u.id) && (d.status == Deal.AUDIT || d.status == Deal.TRUSTEE
                    || d.status == Deal.REPAYING)) {
                found = d;
            }
        }
        return found;
    }

    public Deal lastDeal(User u) {
        Deal found = null;
        for (Deal d : deals.values()) {
            if (d.userId.equals(u.id)) {
                found = d;
            }
        }
        return found;
    }

    public StoredFile storeFile(String userId, String name, String mime, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = String.valueOf(nextFileId++);
        f.userId = userId;
        f.name = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        f.mime = mime == null || mime.isEmpty() ? "application/octet-stream" : mime;
        f.bytes = bytes;
        files.put(f.id, f);
        return f;
    }

    public H5Session newH5Session(User u, String action) {
        H5Session s = new H5Session();
        s.id = randomToken(24);
        s.userId = u.id;
        s.action = action;
        h5Sessions.put(s.id, s);
        return s;
    }

    public String newOrderNo() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date()) + (100000 + nextOrder++);
    }

    /** Credit granted: a base amount plus a share for each approved profile section. */
    public double creditQuota(User u) {
        double q = creditBase;
        if ("1".equals(u.idcard.get("passed"))) q += 2000;
        if ("1".equals(u.person.get("passed"))) q += 1000;
        if ("1".equals(u.contacts.get("passed"))) q += 1000;
        if ("1".equals(u.work.get("passed"))) q += 2000;
        if ("1".equals(u.face.get("passed"))) q += 1000;
        if ("1".equals(u.creditcard.get("passed"))) q += 3000;
        if (u.mobileCreditPassed == 1) q += 2000;
        if ("1".equals(u.xuexin.get("passed"))) q += 1000;
        return q;
    }

    /** Principal not yet repaid on all the user's loans. */
    public double owed(User u) {
        double sum = 0;
        for (Deal d : deals.values()) {
            if (!d.userId.equals(u.id)) continue;
            if (d.status == Deal.AUDIT || d.status == Deal.TRUSTEE) {
                sum += d.amount;
            } else if (d.status == Deal.REPAYING) {
                for (Instalment i : d.plan) {
                    if (i.status == 0) sum += i.principal;
                }
            }
        }
        return sum;
    }

    public void log(User u, String title, double money) {
        MoneyLog l = new MoneyLog();
        l.title = title;
        l.time = System.currentTimeMillis();
        l.money = money;
        u.moneyLog.add(l);
    }

    // ---- records ----

    public static class User {
        public String id;
        public String mobile;
        public String password;
        public String payPassword;
        public String token = "";
        public String globalToken = "";
        public int pid;
        public int userLevelId = 1;
        public long createTime;
        public String email = "";
        public String imei = "";
        public String appInfo = "";
        public String zmOpenid = "";
        public int dealTempId;
        public double money;
        public double lockMoney;
        public boolean fuiouOpened;
        /** entrusted recharge signed (its H5 page) */
        public boolean entrustedSigned;
        public final List<BankCard> cards = new ArrayList<BankCard>();
        public final Set<String> feesPaid = new HashSet<String>();
        public final List<MoneyLog> moneyLog = new ArrayList<MoneyLog>();
        public String captcha;
        public int mobileCreditSubmitted;
        public int mobileCreditPassed;
        public Map<String, Object> idcard = section("real_name", "idno", "region_lv2", "region_lv3", "region_lv4", "address");
        public Map<String, Object> person = section("personal_email", "qq", "weixin", "edu_background", "house_attr",
                "family_monthly_income", "marriage", "children_num", "recent_addr");
        public Map<String, Object> contacts = section("qq", "weixin");
        public Map<String, Object> work = section("industry", "company_attr", "company_name", "company_station",
                "company_entry_time", "company_this_entry_time", "company_addr", "company_telephone", "month_repay",
                "income_range", "annual_income", "company_contact_name", "company_contact_mobile");
        public Map<String, Object> pic = picSection();
        public Map<String, Object> xuexin = section("xuex_account", "xuex_pwd", "xuex_chk_status");
        public Map<String, Object> edu = section();
        public Map<String, Object> face = section("delta", "image_best", "image_env");
        public Map<String, Object> region = section();
        public Map<String, Object> mobilebook = section();
        public Map<String, Object> creditcard = section("name", "credit_card", "mobile");
        public final Map<String, String> idcardExtra = new LinkedHashMap<String, String>();
        public final Depository depository = new Depository();

        {
            // the app parses xuex_chk_status as a number: 0 until checked
            xuexin.put("xuex_chk_status", "0");
        }

        public String realName() {
            return (String) idcard.get("real_name");
        }

        public String idno() {
            return (String) idcard.get("idno");
        }

        private static Map<String, Object> section(String... keys) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("passed", "-1");
            for (String k : keys) {
                m.put(k, "");
            }
            return m;
        }

        private static Map<String, Object> picSection() {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"idCard_url_passed", "idCard_url", "idCardOriginalFront_url",
                    "idCardOriginalBack_url", "studentIdCard_url", "notice_url", "tuition_url", "campus_card_url"}) {
                m.put(k, "");
            }
            m.put("idCard_url_passed", "-1");
            return m;
        }
    }

    public static class Depository {
        /** 0 not opened, 1 opened */
        public int opened;
        public String accountNo = "";
        public String mobile = "";
        public BankCard card;
        /** 0 not set, 1 set */
        public int setPwd;
        public String tradePassword;
        /** sign name to {status, valid}: status 0 unsigned, 1 signed; valid 1, 0 expired */
        public final Map<String, int[]> signs = new LinkedHashMap<String, int[]>();

        public Depository() {
            for (String s : SIGNS) {
                signs.put(s, new int[]{0, 1});
            }
        }
    }

    public static class Code {
        public String code;
        public long expires;
    }

    public static class BankCard {
        public String id;
        public Bank bank;
        public String number;
        public String holder = "";
        public String idno = "";
        public String city = "";
        public String bankCity = "";
        public String branch = "";
        public String regionId = "";
        public String mobile = "";
    }

    public static class Bank {
        public final String id;
        public final String name;
        public final String fuiouCode;
        public final String code;
        public final String[] prefixes;

        public Bank(String id, String name, String fuiouCode, String code, String[] prefixes) {
            this.id = id;
            this.name = name;
            this.fuiouCode = fuiouCode;
            this.code = code;
            this.prefixes = prefixes;
        }

        /** Icon path, valid under the image host and the H5 host alike. */
        public String icon() {
            return "/img/bank/" + code + ".png";
        }
    }

    public static class LoanType {
        public final int id;
        public final String name;
        public final double minimum;
        public final double maximum;
        public final int[] terms;
        /** year rate in % per term */
        public final double[] rates;
        /** monthly management fee in % of the contract amount per term */
        public final double[] manageFees;
        public final Map<String, String> uses = new LinkedHashMap<String, String>();

        public LoanType(int id, String name, double minimum, double maximum, int[] terms, double[] rates,
                        double[] manageFees) {
            this.id = id;
            this.name = name;
            this.minimum = minimum;
            this.maximum = maximum;
            this.terms = terms;
            this.rates = rates;
            this.manageFees = manageFees;
        }

        public int termIndex(int months) {
            for (int i = 0; i < terms.length; i++) {
                if (terms[i] == months) return i;
            }
            return -1;
        }
    }

    public static class Deal {
        public static final int AUDIT = 1, TRUSTEE = 2, REPAYING = 3, REJECTED = 4, CLOSED = 5;
        public int id;
        public String userId;
        public int typeId;
        public String useName;
        public double amount;
        public double rate;
        public int months;
        public double manageFee;
        public int status;
        /** trustee pay: 0 to sign, 1 signed */
        public int trusteeStatus;
        public String blackBox = "";
        public long createTime;
        public final List<String[]> messages = new ArrayList<String[]>();
        public final List<Instalment> plan = new ArrayList<Instalment>();
    }

    public static class Instalment {
        public int key;
        public long dueDay;
        public double principal;
        public double interest;
        public double manage;
        /** 0 due, 1 repaid */
        public int status;

        public double total() {
            return principal + interest + manage;
        }
    }

    public static class MoneyLog {
        public String title;
        public long time;
        public double money;
    }

    public static class StoredFile {
        public String id;
        public String userId;
        public String name;
        public String mime;
        public byte[] bytes;
    }

    public static class H5Session {
        public String id;
        public String userId;
        public String action;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public boolean done;
    }

    public static class GoldsOrder {
        public String orderNo;
        public String uid;
        public String from;
        public String money;
    }

    public static class Partner {
        public final String id;
        public final String name;
        public final int minQuota;
        public final int maxQuota;
        public final String timeLimit;

        public Partner(String id, String name, int minQuota, int maxQuota, String timeLimit) {
            this.id = id;
            this.name = name;
            this.minQuota = minQuota;
            this.maxQuota = maxQuota;
            this.timeLimit = timeLimit;
        }
    }
}
