/*
 * Stand-in for the crawler gateway's data (com.bravirel.app.crawler, see GatewayServer): the
 * accounts with their service passwords, the login way of each module, and per session the steps
 * done and the picture and SMS codes issued. In memory only.
 */
package com.bravirel.stub.gateway;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class GatewayState {

    /** One login attempt, created by getLoginWay (or a rule request without a session). */
    static class Session {
        final String id;
        final String module;
        final String loginWay;
        String account;
        boolean passwordOk;
        boolean loggedIn;
        String picCode;
        int picCodesIssued;
        String smsCode;
        final String qrToken;

        Session(String id, String module, String loginWay, String qrToken) {
            this.id = id;
            this.module = module;
            this.loginWay = loginWay;
            this.qrToken = qrToken;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> loginWays = new HashMap<String, String>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, String> resetCodes = new HashMap<String, String>();
    private final Map<String, String> lastSms = new HashMap<String, String>();

    GatewayState() {
        // 运营商走原生表单（3），淘宝走网页登录（2），支付宝走扫码登录（5）
        loginWays.put("mobile", "3");
        loginWays.put("taobao", "2");
        loginWays.put("alipay", "5");
    }

    /** The login way the gateway gives a module ("2" web page, "3" operator form, "5" QR scan). */
    synchronized String loginWay(String module) {
        return loginWays.get(module);
    }

    /** An account of the target site: for operators the phone number and its service password. */
    public synchronized void addAccount(String account, String password) {
        passwords.put(account, password);
    }

    public synchronized String password(String account) {
        return passwords.get(account);
    }

    synchronized void setPassword(String account, String password) {
        passwords.put(account, password);
    }

    synchronized Session newSession(String module, String loginWay) {
        Session s = new Session(token(16), module, loginWay, digits(8));
        sessions.put(s.id, s);
        return s;
    }

    synchronized Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** The picture code last issued in a session (null when none is valid). */
    public synchronized String picCode(String sessionId) {
        Session s = session(sessionId);
        return s == null ? null : s.picCode;
    }

    /** How many picture codes a session has been issued. */
    public synchronized int picCodesIssued(String sessionId) {
        Session s = session(sessionId);
        return s == null ? 0 : s.picCodesIssued;
    }

    public synchronized boolean isLoggedIn(String sessionId) {
        Session s = session(sessionId);
        return s != null && s.loggedIn;
    }

    /** The token a session's QR shows (what the scanning phone reads off it). */
    public synchronized String qrToken(String sessionId) {
        Session s = session(sessionId);
        return s == null ? null : s.qrToken;
    }

    /** The QR login session (way 5) whose QR shows this token, null when none. */
    synchronized Session qrSession(String token) {
        for (Session s : sessions.values()) {
            if ("5".equals(s.loginWay) && s.qrToken.equals(token)) {
                return s;
            }
        }
        return null;
    }

    /** The last SMS code "sent" to a phone (login or reset): no SMS leaves the machine. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    synchronized String issuePicCode(Session s) {
        s.picCode = digits(4);
        s.picCodesIssued++;
        return s.picCode;
    }

    synchronized String issueSmsCode(Session s) {
        s.smsCode = digits(6);
        lastSms.put(s.account, s.smsCode);
        System.out.println("[gateway] SMS code for " + s.account + ": " + s.smsCode);
        return s.smsCode;
    }

    synchronized String issueResetCode(String phone) {
        String code = digits(6);
        resetCodes.put(phone, code);
        lastSms.put(phone, code);
        System.out.println("[gateway] reset SMS code for " + phone + ": " + code);
        return code;
    }

    synchronized String resetCode(String phone) {
        return resetCodes.get(phone);
    }

    synchronized void clearResetCode(String phone) {
        resetCodes.remove(phone);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String token(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
